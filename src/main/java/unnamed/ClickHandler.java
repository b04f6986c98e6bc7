/*
 * Dialog click listener that picks its action by type: type 0 finishes the activity held by the
 * target, and any other type passes the target, the dialog and the clicked button to xg0.a.
 */
package unnamed;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

import yads.xg0;

public final class ClickHandler implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Its runtime type must match type, an ActivityHolder for 0 and a Function0 otherwise, or
     * onClick throws ClassCastException.
     */
    public final Object target;

    public ClickHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                ((ActivityHolder) this.target).activity.finish();
                break;
            default:
                xg0.a((Function0) this.target, dialogInterface, which);
                break;
        }
    }
}
