package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.gofetch.subscriptions.PortraitCaptureActivity;
import com.example.gofetch.subscriptions.SubscriptionDetailsActivity;
import com.gofetchsecure.app.R;
import com.journeyapps.barcodescanner.ScanOptions;

/**
 * Clicks of the devices section: 0 rename dialog, 1 remove confirmation, 2 reload the list,
 * 3 add-device dialog (type, paste or scan a device ID).
 */
public final class DeviceClickListener implements View.OnClickListener {
    public final SubscriptionDetailsActivity activity;
    public final DeviceEntry device;
    public final int kind;

    public DeviceClickListener(SubscriptionDetailsActivity activity, DeviceEntry device, int kind) {
        this.activity = activity;
        this.device = device;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Clicks can arrive while the activity is closing. Showing a dialog on a finishing or
        // destroyed window fails, so the click is dropped.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Any kind other than 0, 1 or 2 opens the add-device dialog.
        switch (kind) {
            case 0:
                showRenameDialog();
                return;
            case 1:
                showRemoveConfirm();
                return;
            case 2:
                activity.loadDevices();
                return;
            default:
                showAddDialog();
        }
    }

    /**
     * The custom name comes first. Otherwise the model is used, or devices_unknown_model when the
     * model string is empty.
     */
    private String displayName() {
        String name = DeviceNames.getCustomName(device.refHash);
        if (name != null) {
            return name;
        }
        return device.model.length() == 0 ? activity.getString(R.string.devices_unknown_model) : device.model;
    }

    /** Save stores the trimmed name (empty clears it), reset goes back to the model name. */
    private void showRenameDialog() {
        final AppDialog dialog = new AppDialog(activity);
        View content = activity.getLayoutInflater().inflate(R.layout.dialog_device_rename, null);
        dialog.setContentView(content);
        final EditText input = content.findViewById(R.id.etDeviceName);
        String custom = DeviceNames.getCustomName(device.refHash);
        // Prefilled with the custom name, else the model. Unlike displayName, an empty model stays
        // empty here.
        input.setText(custom != null ? custom : device.model);
        // Puts the cursor at the end, so typing appends to the prefilled name.
        input.setSelection(input.getText().length());
        content.findViewById(R.id.btnDeviceRenameSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns a name of only spaces into an empty one.
                SubscriptionDetailsActivity.saveCustomDeviceName(device, dialog, activity, input.getText().toString().trim());
            }
        });
        content.findViewById(R.id.btnDeviceRenameReset).setOnClickListener(new ClickActionHandler(device, dialog, activity, 4));
        content.findViewById(R.id.btnDeviceRenameCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Stored on the activity before show, so they are in place before any dialog callback
        // runs.
        activity.sheetDialog = dialog;
        activity.deviceAction = device;
        // Dismiss listener kind 1 belongs to the rename dialog and kind 0 to the add dialog.
        dialog.setOnDismissListener(new SubscriptionDismissListener(activity, 1));
        dialog.show();
    }

    private void showRemoveConfirm() {
        // While devicesLoading is true the click does nothing and shows no message.
        if (activity.devicesLoading) {
            return;
        }
        // Only the positive button acts, through DialogClickListener kind 2. Cancel just closes.
        // The message names the device via displayName().
        new AlertDialog.Builder(activity)
                .setTitle(R.string.devices_remove_title)
                .setMessage(activity.getString(R.string.devices_remove_confirm, displayName()))
                .setPositiveButton(R.string.devices_remove_action, new DialogClickListener(activity, device, 2))
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    private void showAddDialog() {
        // A non-null addDeviceDialog means one is already open, so a second click does nothing.
        if (activity.addDeviceDialog != null) {
            return;
        }
        final AppDialog dialog = new AppDialog(activity);
        View content = activity.getLayoutInflater().inflate(R.layout.dialog_add_device, null);
        dialog.setContentView(content);
        final EditText input = content.findViewById(R.id.etAddDeviceToken);
        final TextView error = content.findViewById(R.id.tvAddDeviceError);
        final Button cancel = content.findViewById(R.id.btnAddDeviceCancel);
        final Button confirm = content.findViewById(R.id.btnAddDeviceConfirm);
        final Button paste = content.findViewById(R.id.btnAddDevicePaste);
        final Button scan = content.findViewById(R.id.btnAddDeviceScan);
        // Starts with progress off (false), before any submission.
        SubscriptionDetailsActivity.setAddDialogInProgress(dialog, input, cancel, confirm, paste, scan, false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current text is parsed on every click. The parsed result and
                // err_device_invalid_id are both handed to submitNewDevice.
                SubscriptionDetailsActivity.submitNewDevice(activity, error, dialog, input, cancel, confirm, paste, scan,
                        DeviceIdParser.parseDeviceId(input.getText().toString()), R.string.err_device_invalid_id);
            }
        });
        paste.setOnClickListener(new ClickActionHandler(activity, error, input, 3));
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans QR codes only, in a portrait-locked capture screen with no beep. The
                // result comes back through activityResultLauncher.
                activity.activityResultLauncher.launch(new ScanOptions()
                        .setDesiredBarcodeFormats(ScanOptions.QR_CODE)
                        .setCaptureActivity(PortraitCaptureActivity.class)
                        .setOrientationLocked(true)
                        .setBeepEnabled(false)
                        .setPrompt(activity.getString(R.string.devices_scan_prompt)));
            }
        });
        // Recorded before show, so a repeated click sees it and returns early.
        activity.addDeviceDialog = dialog;
        dialog.setOnDismissListener(new SubscriptionDismissListener(activity, 0));
        dialog.show();
    }
}
