/*
 * Vertical masonry grid layout manager that replaces RecyclerView's default arrow-key focus
 * movement with a search over the children currently laid out. Each of the three focus hooks finds
 * the item view holding the focused view and asks findAdjacentFocusView for its neighbour. That
 * method records every attached child's adapter position, span index and decorated top and bottom,
 * then passes the list to o53.a. When the neighbour is a yq1 whose j() returns a view, that view
 * gets focus instead. Horizontal orientation, and focus outside any item, fall through to the grid
 * superclass.
 */
package com.quarilin.ads.core.divkit;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l;
import androidx.recyclerview.widget.r;

import java.util.ArrayList;

import unnamed.IntInterval;
import unnamed.IntRangeIterator;
import unnamed.RangeUtils;
import unnamed.RecyclerState;
import unnamed.SpanLayoutParams;

import yads.f51;
import yads.f53;
import yads.g53;
import yads.ng1;
import yads.o53;
import yads.yq1;
import yads.yt;

public final class AdsDivMasonryLayoutManager extends AdsDivGridLayoutManager {
    /**
     * All arguments, including the span count, are forwarded unchanged to the grid superclass.
     */
    public AdsDivMasonryLayoutManager(yt bindingContext, ng1 layoutResolver, f51 divMasonryView, int spanCount) {
        super(bindingContext, layoutResolver, divMasonryView, spanCount);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public final View onFocusSearchFailed(View focused, int direction, l recycler, RecyclerState state) {
        if (getOrientation() != RecyclerView.VERTICAL) {
            return super.onFocusSearchFailed(focused, direction, recycler, state);
        }
        View itemView = c().findContainingItemView(focused);
        if (itemView == null) {
            return super.onFocusSearchFailed(focused, direction, recycler, state);
        }
        // The superclass still runs, but its return value is discarded; only the neighbour lookup
        // below decides the result.
        super.onFocusSearchFailed(focused, direction, recycler, state);
        View view = findAdjacentFocusView(itemView, direction);
        if (view != null) {
            yq1 focusHost = view instanceof yq1 ? (yq1) view : null;
            if (focusHost != null) {
                View focusTarget = focusHost.j();
                return focusTarget == null ? view : focusTarget;
            }
            return view;
        } else if (direction != View.FOCUS_LEFT) {
            if (direction != View.FOCUS_RIGHT) {
                if (direction != View.FOCUS_DOWN) {
                    return null;
                }
                return focused;
            }
            return focused;
        } else {
            return focused;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public final View onInterceptFocusSearch(View focused, int direction) {
        if (getOrientation() != RecyclerView.VERTICAL) {
            return super.onInterceptFocusSearch(focused, direction);
        }
        View containerItemView = c().findContainingItemView(focused);
        if (containerItemView == null) {
            return super.onInterceptFocusSearch(focused, direction);
        }
        // Unlike onFocusSearchFailed, only left and right are pinned when no neighbour exists; up
        // and down are left to the superclass search.
        View view = findAdjacentFocusView(containerItemView, direction);
        if (view != null) {
            yq1 focusHost = view instanceof yq1 ? (yq1) view : null;
            if (focusHost != null) {
                View focusTarget = focusHost.j();
                return focusTarget == null ? view : focusTarget;
            }
            return view;
        } else if (direction != View.FOCUS_LEFT) {
            if (direction != View.FOCUS_RIGHT) {
                return super.onInterceptFocusSearch(focused, direction);
            }
            return focused;
        } else {
            return focused;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.LayoutManager
    public final boolean onAddFocusables(RecyclerView recyclerView, ArrayList views, int direction, int focusableMode) {
        if (getOrientation() != RecyclerView.VERTICAL) {
            return super.onAddFocusables(recyclerView, views, direction, focusableMode);
        }
        // Only the four arrow directions map to an f53 value; forward and backward focus get null
        // and use the superclass.
        f53 focusDirection = direction != View.FOCUS_LEFT ? direction != View.FOCUS_UP ? direction != View.FOCUS_RIGHT ? direction != View.FOCUS_DOWN ? null : f53.DOWN : f53.RIGHT : f53.UP : f53.LEFT;
        if (focusDirection != null) {
            View focusedChild = recyclerView.findFocus();
            if (focusedChild == null) {
                return super.onAddFocusables(recyclerView, views, direction, focusableMode);
            }
            View itemView = recyclerView.findContainingItemView(focusedChild);
            if (itemView == null) {
                return super.onAddFocusables(recyclerView, views, direction, focusableMode);
            }
            View adjacentView = findAdjacentFocusView(itemView, direction);
            if (adjacentView != null) {
                yq1 focusHost = adjacentView instanceof yq1 ? (yq1) adjacentView : null;
                if (focusHost != null) {
                    View focusTarget = focusHost.j();
                    if (focusTarget != null) {
                        adjacentView = focusTarget;
                    }
                }
                // At most one view is added, the neighbour or the view its j() returns.
                views.add(adjacentView);
            }
            // Returning true tells RecyclerView the layout manager handled the request, so the
            // children's own focusables are not collected; if no neighbour was found the list gets
            // nothing from here.
            return true;
        }
        return super.onAddFocusables(recyclerView, views, direction, focusableMode);
    }

    /**
     * Same direction mapping as onAddFocusables; returns null for forward, backward or any unknown
     * direction.
     */
    private final View findAdjacentFocusView(View itemView, int direction) {
        f53 focusDirection;
        if (direction != View.FOCUS_LEFT) {
            if (direction != View.FOCUS_UP) {
                if (direction != View.FOCUS_RIGHT) {
                    focusDirection = direction != View.FOCUS_DOWN ? null : f53.DOWN;
                } else {
                    focusDirection = f53.RIGHT;
                }
            } else {
                focusDirection = f53.UP;
            }
        } else {
            focusDirection = f53.LEFT;
        }
        if (focusDirection == null) {
            return null;
        }
        int position = getPosition(itemView);
        IntInterval visibleItems = RangeUtils.range(0, getChildCount());
        ArrayList items = new ArrayList();
        // Only attached children, indexed by child order rather than adapter position, are
        // candidates, so a neighbour that is scrolled off screen cannot be found.
        IntRangeIterator iterator = visibleItems.iterator();
        while (iterator.hasNextValue) {
            View child = getChildAt(iterator.nextInt());
            g53 entry = null;
            if (child != null) {
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                // Children whose layout params are not SpanLayoutParams are skipped.
                SpanLayoutParams spanParams = layoutParams instanceof SpanLayoutParams ? (SpanLayoutParams) layoutParams : null;
                if (spanParams != null) {
                    int childPosition = getPosition(child);
                    Integer boundPosition = Integer.valueOf(childPosition);
                    // A child reporting NO_POSITION has no adapter position to report, so it is
                    // left out.
                    if (!(childPosition != RecyclerView.NO_POSITION)) {
                        boundPosition = null;
                    }
                    if (boundPosition != null) {
                        int itemPosition = boundPosition.intValue();
                        r span = spanParams.span;
                        // A missing span is recorded as span index -1.
                        int spanIndex = span == null ? -1 : span.e;
                        // Decorated edges include item decorations; for example, a child at
                        // position 7 in span 1 laid out from 300 to 520 pixels becomes g53(7, 1,
                        // 300, 520).
                        entry = new g53(itemPosition, spanIndex, getDecoratedTop(child), getDecoratedBottom(child));
                    }
                }
            }
            if (entry != null) {
                items.add(entry);
            }
        }
        // The search also receives whether the recycler lays out right to left.
        Integer targetPosition = o53.a(items, position, focusDirection, c().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
        if (targetPosition != null) {
            // findViewByPosition yields null if the chosen position has no attached view.
            return findViewByPosition(targetPosition);
        }
        return null;
    }
}
