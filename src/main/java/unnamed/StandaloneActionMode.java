/*
 * Action mode that draws into the parent action bar's context view and owns its own menu model,
 * with itself registered as that menu's callback. Title, subtitle, custom view and the
 * title-optional hint are pushed to the context view, and menu selections go to the wrapped
 * callback's delegate. finish and invalidate act only while this mode is the bar's current action
 * mode. finish clears the callback, so afterwards menu clicks return false and menu mode changes
 * are ignored.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class StandaloneActionMode extends ActionModeBase implements MenuCallback {
    public final Context context;
    public final MenuModel menu;
    public final ActionBarImpl parent;
    /**
     * Set to null in finish; the menu callbacks treat null as "this mode has finished".
     */
    public ActionModeCallbackWrapper callback;
    /**
     * Held weakly so the mode does not keep the custom view alive; getCustomView returns null once
     * the view has been collected.
     */
    public WeakReference customViewRef;

    public StandaloneActionMode(ActionBarImpl parent, Context context, ActionModeCallbackWrapper callback) {
        this.parent = parent;
        this.context = context;
        this.callback = callback;
        MenuModel menuModel = new MenuModel(context);
        menuModel.showAsActionDefault = 1;
        this.menu = menuModel;
        // Registering as the menu callback routes item selections and mode changes to
        // onMenuItemSelected and onMenuModeChange.
        menuModel.callback = this;
    }

    @Override // unnamed.ActionModeBase
    public final void finish() {
        ActionBarImpl actionBar = this.parent;
        // A mode that has already been replaced or finished must not tear down the bar's current
        // mode.
        if (actionBar.actionMode != this) {
            return;
        }
        // When the bar defers finishing, the callback is handed to the bar to run later instead of
        // being destroyed now.
        if (actionBar.deferFinish) {
            actionBar.deferredMode = this;
            actionBar.deferredCallback = this.callback;
        } else {
            this.callback.onDestroyActionMode(this);
        }
        // Cleared only after both branches above have read it, either storing it or calling it.
        this.callback = null;
        actionBar.animateToMode(false);
        ActionBarContextView actionBarContextView = actionBar.contextView;
        if (actionBarContextView.m == null) {
            actionBarContextView.e();
        }
        actionBar.overlayLayout.setHideOnContentScrollEnabled(actionBar.hideOnContentScroll);
        // Cleared last; from here on the guards in finish and invalidate reject this mode.
        actionBar.actionMode = null;
    }

    @Override // unnamed.ActionModeBase
    public final View getCustomView() {
        WeakReference weakReference = this.customViewRef;
        if (weakReference != null) {
            return (View) weakReference.get();
        }
        return null;
    }

    @Override // unnamed.ActionModeBase
    public final MenuModel getMenu() {
        return this.menu;
    }

    @Override // unnamed.MenuCallback
    public final boolean onMenuItemSelected(MenuModel menuModel, MenuItem menuItem) {
        ActionModeCallbackWrapper wrapper = this.callback;
        if (wrapper != null) {
            // The selection goes to the wrapper's delegate, cast to the listener type, rather than
            // to the wrapper itself.
            return ((ActionModeListener) wrapper.delegate).onActionItemClicked(this, menuItem);
        }
        return false;
    }

    @Override // unnamed.ActionModeBase
    public final MenuInflater getMenuInflater() {
        // Builds a new inflater on every call, bound to this mode's context.
        return new MenuInflaterImpl(this.context);
    }

    @Override // unnamed.ActionModeBase
    public final CharSequence getSubtitle() {
        return this.parent.contextView.getSubtitle();
    }

    @Override // unnamed.ActionModeBase
    public final CharSequence getTitle() {
        return this.parent.contextView.getTitle();
    }

    @Override // unnamed.ActionModeBase
    public final void invalidate() {
        if (this.parent.actionMode != this) {
            return;
        }
        MenuModel menuModel = this.menu;
        // Pauses change dispatch while the callback prepares the menu; the finally block resumes
        // it even if the callback throws, so dispatch is never left paused.
        menuModel.stopDispatchingChanges();
        try {
            this.callback.onPrepareActionMode(this, menuModel);
        } finally {
            menuModel.startDispatchingChanges();
        }
    }

    @Override // unnamed.ActionModeBase
    public final boolean isTitleOptional() {
        return this.parent.contextView.u;
    }

    @Override // unnamed.ActionModeBase
    public final void setCustomView(View view) {
        this.parent.contextView.setCustomView(view);
        // The view is handed to the context view first; the weak reference only serves
        // getCustomView.
        this.customViewRef = new WeakReference(view);
    }

    @Override // unnamed.MenuCallback
    public final void onMenuModeChange(MenuModel menuModel) {
        // Ignored after finish; otherwise the menu is prepared again and the overflow menu is
        // shown if the context view has a presenter.
        if (this.callback != null) {
            invalidate();
            OverflowMenuPresenter presenter = this.parent.contextView.f;
            if (presenter != null) {
                presenter.showOverflowMenu();
            }
        }
    }

    @Override // unnamed.ActionModeBase
    public final void setSubtitle(int resId) {
        // Resolves the string through the parent's context, not this mode's own context.
        setSubtitle(this.parent.context.getResources().getString(resId));
    }

    @Override // unnamed.ActionModeBase
    public final void setSubtitle(CharSequence charSequence) {
        this.parent.contextView.setSubtitle(charSequence);
    }

    @Override // unnamed.ActionModeBase
    public final void setTitle(int resId) {
        setTitle(this.parent.context.getResources().getString(resId));
    }

    @Override // unnamed.ActionModeBase
    public final void setTitle(CharSequence charSequence) {
        this.parent.contextView.setTitle(charSequence);
    }

    @Override // unnamed.ActionModeBase
    public final void setTitleOptionalHint(boolean optional) {
        // Stored in the inherited field as well as on the context view, although isTitleOptional
        // reads the value back from the context view.
        this.titleOptionalHint = optional;
        this.parent.contextView.setTitleOptional(optional);
    }
}
