package unnamed;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.gofetch.subscriptions.SubscriptionDetailsActivity;

/** Result of the add-device request: handed to DeviceAddTask on the UI thread with the dialog's views. */
public final class SubmitCallback implements ResultCallback {
    public final EditText input;
    public final SubscriptionDetailsActivity activity;
    public final TextView errorView;
    public final AppDialog dialog;
    public final Button cancelButton;
    public final Button confirmButton;
    public final Button otherAppButton;
    public final Button scanButton;

    public SubmitCallback(EditText input, SubscriptionDetailsActivity activity, TextView errorView, AppDialog dialog,
            Button cancelButton, Button confirmButton, Button otherAppButton, Button scanButton) {
        this.input = input;
        this.activity = activity;
        this.errorView = errorView;
        this.dialog = dialog;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.otherAppButton = otherAppButton;
        this.scanButton = scanButton;
    }

    @Override
    public final Object invoke(Object success, Object devicesJson, Object errorCode) {
        // The result may arrive off the main thread, so the view work is posted with
        // runOnUiThread. Only Boolean.TRUE counts as success; null or any other value is failure.
        activity.runOnUiThread(new DeviceAddTask(activity, Boolean.TRUE.equals(success), (String) devicesJson, dialog,
                (String) errorCode, input, cancelButton, confirmButton, otherAppButton, scanButton, errorView));
        return kotlin.Unit.INSTANCE;
    }
}
