/*
 * Runs an action mode whose title, subtitle, custom view and menu live in an ActionBarContextView,
 * while lifecycle calls go back to the owner object. finish asks the owner to destroy the mode,
 * invalidate asks it to prepare the menu again, and menu clicks are forwarded to the owner's
 * callback. The class declares no constructor of its own, so its public fields must be assigned
 * before these methods are called.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * Action mode shown in an {@link ActionBarContextView}.
 */
public final class ToolbarActionMode extends ActionModeBase implements MenuItemCallback {
    public ActionBarContextView actionBarView;
    public Context context;
    public MenuBuilder menu;
    public BigTextStyle owner;
    /**
     * Holds the custom view weakly, so the view can be collected, after which getCustomView
     * returns null.
     */
    public WeakReference customViewRef;
    public boolean finished;

    @Override
    public final void finish() {
        // The finished flag makes finish idempotent: the owner hears about it only once, however
        // often finish is called.
        if (!this.finished) {
            this.finished = true;
            this.owner.destroyActionMode(this);
        }
    }

    @Override
    public final View getCustomView() {
        return this.customViewRef != null ? (View) this.customViewRef.get() : null;
    }

    @Override
    public final MenuBuilder getMenu() {
        return this.menu;
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // Casts the owner's callback to EventDispatcher, so a callback of any other type fails
        // here with a ClassCastException.
        return ((EventDispatcher) this.owner.callback).onActionItemClicked(this, item);
    }

    @Override
    public final MenuInflater getMenuInflater() {
        // Builds a new inflater on each call, using the context view's context rather than the
        // stored context field.
        return new ContextMenuInflater(this.actionBarView.getContext());
    }

    @Override
    public final CharSequence getSubtitle() {
        return this.actionBarView.getSubtitle();
    }

    @Override
    public final CharSequence getTitle() {
        return this.actionBarView.getTitle();
    }

    @Override
    public final void invalidate() {
        this.owner.prepareActionMode(this, this.menu);
    }

    @Override
    public final boolean isTitleOptional() {
        return this.actionBarView.u;
    }

    @Override
    public final void setCustomView(View view) {
        this.actionBarView.setCustomView(view);
        // A null view clears the reference instead of wrapping null.
        this.customViewRef = view != null ? new WeakReference(view) : null;
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menu) {
        // Prepares the menu again, then opens the overflow only if the context view has a
        // presenter.
        this.invalidate();
        OverflowPresenter presenter = this.actionBarView.f;
        if (presenter != null) {
            presenter.showOverflowMenu();
        }
    }

    @Override
    public final void setSubtitle(int resId) {
        // Resolves the resource id through the stored context, then reuses the CharSequence
        // overload.
        this.setSubtitle(this.context.getString(resId));
    }

    @Override
    public final void setSubtitle(CharSequence subtitle) {
        this.actionBarView.setSubtitle(subtitle);
    }

    @Override
    public final void setTitle(int resId) {
        this.setTitle(this.context.getString(resId));
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.actionBarView.setTitle(title);
    }

    @Override
    public final void setTitleOptionalHint(boolean titleOptional) {
        // Keeps the inherited flag and the view's own setting in step.
        this.titleOptional = titleOptional;
        this.actionBarView.setTitleOptional(titleOptional);
    }
}
