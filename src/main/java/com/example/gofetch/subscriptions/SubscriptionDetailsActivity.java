/*
 * Shows one subscription's plan, traffic and detail rows from the locally stored subscriptions,
 * and lets its owner list, add, rename and remove devices through server requests. onCreate reads
 * the subscription id, wires the buttons and registers the VPN state receiver. On each onResume,
 * populateDetails rebuilds the screen and sets deviceLimit, canManageDevices and
 * addBlockReasonRes. loadDevices, updateAddDeviceButton and the add dialog read those fields, so
 * populateDetails must run before them. The shared fields devices and devicesLoading link the
 * device list, the add dialog and the buttons: devicesLoading is set before each request, which
 * blocks a second one, and showDevices stores the latest list.
 */
package com.example.gofetch.subscriptions;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gofetchsecure.app.R;
import com.journeyapps.barcodescanner.ScanContract;

import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import miragebridge.Miragebridge;

import org.json.JSONObject;

import unnamed.ActionClickListener;
import unnamed.AmountFormatter;
import unnamed.ApiCallback;
import unnamed.ApiErrorCode;
import unnamed.AppContext;
import unnamed.AppDialog;
import unnamed.BaseActivity;
import unnamed.ClickRouter;
import unnamed.DetailAction;
import unnamed.DeviceClickListener;
import unnamed.DeviceEntry;
import unnamed.DeviceNames;
import unnamed.DevicesCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.LogFormatter;
import unnamed.ResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.SubscriptionBadge;
import unnamed.SubscriptionTypes;
import unnamed.StringMatcher;
import unnamed.SubmitCallback;
import unnamed.AvatarHelpers;
import unnamed.SubscriptionEntry;
import unnamed.VpnDataManager;
import androidx.appcompat.app.ActionBar;
import unnamed.VpnStateReceiver;

/**
 * Écran « Détails de l'abonnement » : plan, trafic, lignes de détails
 * et gestion des appareils rattachés.
 */
public final class SubscriptionDetailsActivity extends BaseActivity {

    /**
     * Set once in onCreate from the intent extra; populateDetails matches it against stored
     * entries, and both device requests send it.
     */
    public String subscriptionId;
    /**
     * Copied from the subscription's owner flag in populateDetails; while false, no device list is
     * loaded and the add button stays hidden.
     */
    public boolean canManageDevices;
    /**
     * String resource explaining why adding is blocked (expired or exhausted), or null;
     * updateAddDeviceButton can still block for a full list when this is null.
     */
    public Integer addBlockReasonRes;
    /**
     * Null until showDevices first runs; a null list hides the add button and skips the duplicate
     * check in submitNewDevice.
     */
    public List devices;
    /**
     * True while a device request is in flight; loadDevices and submitNewDevice return early on
     * it, so at most one request runs from these paths at a time.
     */
    public boolean devicesLoading;
    /**
     * Set true in onDestroy; volatile so a write from the main thread is visible to any other
     * thread that reads it.
     */
    public volatile boolean destroyed;

    /** Kotlin companion default-flag constant read by the dialog helpers; it carries no state. */
    public static final int DEFAULT_FLAG = 0;
    /**
     * Dismissed in onDestroy; while it is non-null, onResume does not start a device reload.
     */
    public AppDialog addDeviceDialog;
    public AppDialog sheetDialog;
    public DeviceEntry deviceAction;

    /**
     * Copie locale de la limite d'appareils de l'abonnement courant.
     */
    public int deviceLimit = 1;

    /**
     * Lanceur de résultat d'activité (scanner).
     */
    public final ActivityResultLauncher activityResultLauncher;

    /**
     * Récepteur local des changements d'état VPN.
     */
    public final VpnStateReceiver vpnStateReceiver;

    /**
     * Both objects are built at construction: AndroidX requires result launchers to be registered
     * before the activity is started, and the receiver must be the same instance in onCreate and
     * onDestroy.
     */
    public SubscriptionDetailsActivity() {
        activityResultLauncher = registerForActivityResult(new ScanContract(), new DevicesCallback(3, this));
        vpnStateReceiver = new VpnStateReceiver(4, this);
    }

    /**
     * Ajoute une ligne libellé/valeur. Le masque désactive les paramètres
     * optionnels : 8 = sans couleur, 0x10 = sans action au clic.
     */
    public static void addDetailRow(SubscriptionDetailsActivity activity, LinearLayout container, String label,
            String value, Integer valueColor, DetailAction onValueClick, int defaultsMask) {
        // Mask bits override even non-null arguments; for example, 24 (8|0x10) drops both color
        // and click, 16 keeps the color and 8 keeps the click, which is how populateDetails picks
        // rows.
        if ((defaultsMask & 8) != 0) {
            valueColor = null;
        }
        if ((defaultsMask & 0x10) != 0) {
            onValueClick = null;
        }
        // Inflated with attachToRoot false so the row gets the container's layout params and is
        // attached only by the explicit addView below.
        View row = LayoutInflater.from(activity)
                .inflate(R.layout.item_detail_row, container, false);
        ((TextView) row.findViewById(R.id.tvDetailRowLabel)).setText(label);
        TextView tvValue = (TextView) row.findViewById(R.id.tvDetailRowValue);
        tvValue.setText(value);
        if (valueColor != null) tvValue.setTextColor(valueColor.intValue());
        if (onValueClick != null) row.setOnClickListener(onValueClick);
        container.addView(row);
    }

    /**
     * Empreinte du token propre de cette console, null sans token.
     */
    public static String getDeviceRefHash() {
        // With no saved token the result is null, and submitNewDevice's own-token check then never
        // matches.
        String token = LogFormatter.getPref(Context.MODE_PRIVATE, "VPN_SETTINGS", "token", null);
        if (token == null) return null;
        // Any Throwable from the bridge yields a fixed six-character string instead of null, so
        // callers always compare against some value once a token exists.
        try {
            return Miragebridge.purchaseRefHash(token);
        } catch (Throwable ignored) {
            return "000000";
        }
    }

    /**
     * Active ou non le mode « en cours » du dialog d'ajout : fermeture,
     * saisie et boutons sont bloqués pendant la requête.
     */
    public static final void setAddDialogInProgress(AppDialog dialog,
            EditText etTokens, Button cancelButton, Button confirmButton, Button otherAppButton,
            Button scanButton, boolean inProgress) {
        // The dialog is not cancelable while the request runs, so back or outside taps cannot
        // close it mid-request; passing false restores everything and the confirm label.
        dialog.setCancelable(!inProgress);
        etTokens.setEnabled(!inProgress);
        cancelButton.setEnabled(!inProgress);
        confirmButton.setEnabled(!inProgress);
        otherAppButton.setEnabled(!inProgress);
        scanButton.setEnabled(!inProgress);
        confirmButton.setText(inProgress ? R.string.devices_add_in_progress
                : R.string.devices_add_confirm);
    }

    /**
     * Affiche une ressource texte dans un TextView et le rend visible.
     */
    public static final void showTextResource(TextView tv, int resId) {
        tv.setText(resId);
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * Contrôles client du token (invalide, token propre, déjà ajouté), puis
     * blocage du dialog et envoi de la requête d'ajout.
     */
    public static final void submitNewDevice(SubscriptionDetailsActivity activity, TextView tvError,
            AppDialog dialog, EditText etTokens, Button cancelButton, Button confirmButton,
            Button otherAppButton, Button scanButton, String token, int invalidMessageRes) {
        // Returns silently while any device request runs, so a repeated tap cannot send a second
        // add request.
        if (activity.devicesLoading) {
            return;
        }
        // A null token means the caller could not read one; the caller picks which message
        // explains why.
        if (token == null) {
            showTextResource(tvError, invalidMessageRes);
            return;
        }
        // Case-insensitive comparison against this device's own hash; if that hash is null,
        // equalsIgnoreCase returns false and the check passes.
        if (token.equalsIgnoreCase(getDeviceRefHash())) {
            showTextResource(tvError, R.string.err_device_own_token);
            return;
        }
        // Checks only the list last shown; before the first load the list is null and only the
        // server can reject a duplicate.
        List devices = activity.devices;
        if (devices != null) {
            for (DeviceEntry device : (Iterable<DeviceEntry>) devices) {
                if (device.refHash.equalsIgnoreCase(token)) {
                    showTextResource(tvError, R.string.err_device_already_added);
                    return;
                }
            }
        }
        // Hides any error left from an earlier attempt before the request starts.
        tvError.setVisibility(View.GONE);
        // The dialog is locked and devicesLoading set before the request starts, so a second
        // submit during the request returns at the first check.
        setAddDialogInProgress(dialog, etTokens, cancelButton, confirmButton, otherAppButton, scanButton, true);
        activity.setDevicesLoading(true);
        AvatarHelpers.startConnection("/api/v2/subscription/devices/add", activity.subscriptionId, token,
                new ApiCallback(activity, 0),
                new SubmitCallback(etTokens, activity, tvError, dialog, cancelButton, confirmButton,
                        otherAppButton, scanButton));
    }

    /**
     * Enregistre (ou efface si vide) le nom personnalisé d'un appareil,
     * puis ferme le dialog et redessine la liste.
     */
    public static final void saveCustomDeviceName(DeviceEntry device, AppDialog dialog,
            SubscriptionDetailsActivity activity, String name) {
        // The whole body is wrapped so the checked JSONException that put can throw is rethrown
        // unchecked through sneakyThrow.
        try {
            String refHash = device.refHash;
            JSONObject names;
            // A missing value starts from an empty object; unparsable stored JSON also falls back
            // to an empty object, which drops the earlier names on the next save.
            try {
                String stored = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                        .getString("DEVICE_CUSTOM_NAMES_JSON", null);
                names = new JSONObject(stored == null ? "{}" : stored);
            } catch (Exception e) {
                names = new JSONObject();
            }
            // Keys are lowercased with Locale.ROOT so hashes that differ only in case share one
            // entry, whatever the device locale is.
            String key = refHash.toLowerCase(Locale.ROOT);
            // A null or empty name removes the entry, so showDevices falls back to the model name
            // or the generic label.
            if (name != null && name.length() != 0) {
                names.put(key, name);
            } else {
                names.remove(key);
            }
            // The whole map is rewritten under one key; apply() persists asynchronously, but the
            // in-memory preferences update at once, before the redraw below.
            LogFormatter.getEditor(Context.MODE_PRIVATE, "VPN_SETTINGS").putString("DEVICE_CUSTOM_NAMES_JSON", names.toString()).apply();
            dialog.dismiss();
            // The redraw happens only once a list has been loaded; otherwise the new name appears
            // on the next showDevices.
            List devices = activity.devices;
            if (devices != null) {
                activity.showDevices(devices);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Règle le bouton « ajouter » et son indication :
     * - masqués si non propriétaire, moins de 2 places ou liste pas encore chargée ;
     * - indication seule si l'ajout est bloqué (expiré, épuisé ou complet) ;
     * - sinon bouton visible, actif hors chargement.
     */
    public final void updateAddDeviceButton() {
        Button btnAdd = (Button) findViewById(R.id.btnAddDevice);
        TextView tvHint = (TextView) findViewById(R.id.tvAddDeviceHint);
        List devices = this.devices;

        // A limit of 1 or less leaves nothing to share; the same condition hides the whole devices
        // section in populateDetails.
        if (!canManageDevices || deviceLimit <= 1 || devices == null) {
            btnAdd.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);
            return;
        }
        // Example: limit 3 with 3 devices and no stored reason gives the "full" hint; an expired
        // or exhausted reason takes precedence over "full".
        Integer reasonRes = addBlockReasonRes;
        if (reasonRes == null && devices.size() >= deviceLimit) {
            reasonRes = R.string.devices_cant_add_full;
        }
        if (reasonRes != null) {
            btnAdd.setVisibility(View.GONE);
            tvHint.setText(reasonRes.intValue());
            tvHint.setVisibility(View.VISIBLE);
        } else {
            tvHint.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
            // The button is shown but disabled while a request runs; setDevicesLoading calls back
            // here to re-enable it.
            btnAdd.setEnabled(!devicesLoading);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow just finishes this screen instead of navigating to a declared parent.
        finish();
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_details);

        ActionBar titleBar = getSupportActionBar();
        if (titleBar != null) {
            titleBar.setDisplayHomeAsUpEnabled(true);
        }
        titleBar = getSupportActionBar();
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.sub_details_title));
        }

        // Finishing in onCreate skips onResume, so populateDetails and loadDevices never run with
        // a null id; the buttons and receiver are not wired in that case.
        String extraId = getIntent().getStringExtra("EXTRA_SUBSCRIPTION_ID");
        if (extraId == null) {
            finish();
            return;
        }
        subscriptionId = extraId;

        findViewById(R.id.btnRefreshDevices).setOnClickListener(new DeviceClickListener(this, null, 2));
        findViewById(R.id.btnAddDevice).setOnClickListener(new DeviceClickListener(this, null, 3));

        // Registered here and unregistered in onDestroy, so broadcasts are received for the whole
        // created lifetime, including while paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(vpnStateReceiver,
                new IntentFilter("VPN_STATE_CHANGED"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Open dialogs are dismissed so their windows do not outlive the activity's window.
        destroyed = true;
        if (addDeviceDialog != null) addDeviceDialog.dismiss();
        if (sheetDialog != null) sheetDialog.dismiss();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(vpnStateReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume so the details follow the stored subscriptions; if it finishes the
        // screen, loadDevices then returns at its isFinishing check.
        populateDetails();
        // No reload starts while the add dialog reference is held, so the list is not replaced
        // during an add.
        if (addDeviceDialog == null) loadDevices();
    }

    /**
     * Ferme l'écran si le serveur signale un abonnement introuvable.
     */
    public final boolean handleNotFoundError(String errorCode) {
        // Objects.equals makes a null error code a plain mismatch; the return value tells the
        // caller whether the error was handled here.
        if (!Objects.equals(errorCode, ApiErrorCode.SUBSCRIPTION_NOT_FOUND.getCode())) return false;
        Toast.makeText(this, R.string.sub_details_not_found, Toast.LENGTH_SHORT).show();
        finish();
        return true;
    }

    /**
     * Charge la liste des appareils depuis le serveur.
     */
    public final void loadDevices() {
        // Guards against starting a request for a screen that is closing, for example right after
        // populateDetails finished it.
        if (isFinishing() || isDestroyed()) return;
        // Same gating as the add button and the devices section: only owners of multi-device
        // subscriptions fetch the list.
        if (!canManageDevices || deviceLimit <= 1) {
            return;
        }
        // A request already in flight makes this a no-op; setDevicesLoading is set before the
        // request so repeat calls hit this check.
        if (devicesLoading) return;
        setDevicesLoading(true);
        AvatarHelpers.startConnection("/api/v2/subscription/devices", subscriptionId, null,
                new ApiCallback(this, 2),
                new DevicesCallback(1, this));
    }

    /**
     * Renseigne l'écran à partir de l'abonnement enregistré localement.
     */
    public final void populateDetails() {
        if (isFinishing() || isDestroyed()) return;
        SubscriptionEntry subscription = null;
        // The stored subscriptions JSON is parsed again on each call and searched linearly for the
        // current id.
        for (SubscriptionEntry item : (Iterable<SubscriptionEntry>) VpnDataManager.parseSubscriptions(
                AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE).getString("SUBSCRIPTIONS_JSON", null))) {
            if (item.id.equals(subscriptionId)) {
                subscription = item;
                break;
            }
        }

        // The subscription may have disappeared from storage since the screen opened; the screen
        // then closes just as it does for the server's not-found error.
        if (subscription == null) {
            Toast.makeText(this, R.string.sub_details_not_found, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        final SubscriptionEntry sub = subscription;
        final String planCode = sub.planId;
        final long maxSpeedKbps = sub.speed;
        final String expiresAt = sub.expiresAt;
        final long trafficLimit = sub.trafficLimit;
        final long trafficUsed = sub.trafficUsed;

        // ── Titre ──────────────────────────────────────────────────────────
        SubscriptionBadge style = SubscriptionTypes.styleFor(this, planCode);
        TextView tvTitle = (TextView) findViewById(R.id.tvDetailsTitle);
        tvTitle.setText(style.label);
        tvTitle.setTextColor(style.color);

        // ── Statut / expiration ────────────────────────────────────────────
        TextView tvStatus = (TextView) findViewById(R.id.tvDetailsStatus);
        ImageView ivStatus = (ImageView) findViewById(R.id.ivDetailsStatus);

        boolean expired = VpnDataManager.isExpired(expiresAt);
        // Only a positive limit can be exhausted; a limit of 0 or below never marks the plan
        // exhausted.
        boolean exhausted = trafficLimit > 0 && trafficUsed >= trafficLimit;

        // These fields must be set before updateAddDeviceButton below and before onResume's
        // loadDevices, which both read them.
        deviceLimit = sub.maxDevices;
        canManageDevices = sub.isOwner;
        findViewById(R.id.cardSharedNotice).setVisibility(
                canManageDevices ? View.GONE : View.VISIBLE);
        // An expired plan takes precedence over an exhausted one as the block reason, matching the
        // status order below.
        addBlockReasonRes = expired ? Integer.valueOf(R.string.devices_cant_add_expired)
                : exhausted ? Integer.valueOf(R.string.devices_cant_add_exhausted) : null;
        findViewById(R.id.devicesSection).setVisibility(
                (canManageDevices && deviceLimit > 1) ? View.VISIBLE : View.GONE);
        updateAddDeviceButton();

        if (expired) {
            tvStatus.setText(getString(R.string.sub_details_status_expired));
            tvStatus.setTextColor(Color.parseColor("#F44336"));
            ivStatus.setImageResource(R.drawable.ic_status_expired);
        } else if (exhausted) {
            tvStatus.setText(getString(R.string.sub_details_status_exhausted));
            tvStatus.setTextColor(Color.parseColor("#FF9800"));
            ivStatus.setImageResource(R.drawable.ic_status_expired);
        } else {
            tvStatus.setText(getString(R.string.sub_details_status_active));
            tvStatus.setTextColor(Color.parseColor("#4CAF50"));
            ivStatus.setImageResource(R.drawable.ic_status_active);
        }
        // ── Trafic ───────────────────────────────────────────────────────

        int progress = 0;
        // Example: used 750 of 1000 gives 750*100/1000 = 75; an exhausted plan is shown as 100
        // even if usage overshoots.
        if (exhausted) {
            progress = 100;
        } else if (trafficLimit > 0) {
            // Multiplication happens before division in long arithmetic, so small ratios are not
            // truncated to 0 before scaling.
            progress = (int) (trafficUsed * 100 / trafficLimit);
        }

        String usedFmt = AmountFormatter.format(this, trafficUsed);
        String totalFmt = AmountFormatter.format(this, trafficLimit);
        TextView tvSummary = (TextView) findViewById(R.id.tvDetailsTrafficSummary);
        tvSummary.setText(getString(R.string.subscription_traffic_used_format, usedFmt, totalFmt));

        ProgressBar bar = (ProgressBar) findViewById(R.id.detailsProgress);
        bar.setProgress(progress > 100 ? 100 : progress);
        bar.setProgressTintList(ColorStateList.valueOf(
                exhausted ? Color.parseColor("#F44336") : Color.parseColor("#4CAF50")));

        TextView tvPercent = (TextView) findViewById(R.id.tvDetailsPercent);
        tvPercent.setText(progress + "%");

        // ── Détails (ligne par ligne) ────────────────────────────────────
        LinearLayout rowsContainer = (LinearLayout) findViewById(R.id.containerDetailsRows);
        // Rows are cleared because populateDetails reruns on each resume and would otherwise
        // append duplicates.
        rowsContainer.removeAllViews();

        // Clamped at zero: limit 1000 with 1200 used shows 0 remaining rather than a negative
        // amount.
        long trafficRemaining = trafficLimit - trafficUsed;
        if (trafficRemaining < 0) trafficRemaining = 0;
        addDetailRow(this, rowsContainer, getString(R.string.sub_details_remaining),
                AmountFormatter.format(this, trafficRemaining),
                null, null, 24);

        String expiryLabel = expired ? getString(R.string.sub_details_expired_at)
                : getString(R.string.sub_details_expires_at);
        String expiryText;
        // The ISO timestamp with offset is shown in the device's time zone; an unparsable value is
        // shown as the raw string.
        try {
            expiryText = OffsetDateTime.parse(expiresAt).atZoneSameInstant(ZoneId.systemDefault())
                    .format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"));
        } catch (Exception e) {
            expiryText = expiresAt;
        }
        addDetailRow(this, rowsContainer, expiryLabel,
                expiryText,
                expired ? Integer.valueOf(Color.parseColor("#F44336")) : null,
                null, 16);

        // Prochaine réinitialisation du quota, si le serveur la fournit.
        String nextResetAt = sub.resetAt;
        // The reset row appears only when the stored entry has a reset time; a parse failure
        // leaves the raw string in place.
        if (nextResetAt != null) {
            String nextResetLabel = getString(R.string.sub_details_next_reset);
            try {
                nextResetAt = OffsetDateTime.parse(nextResetAt).atZoneSameInstant(ZoneId.systemDefault())
                        .format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"));
            } catch (Exception e) {
            }
            addDetailRow(this, rowsContainer, nextResetLabel,
                    nextResetAt,
                    null, null, 24);
        }

        // Vitesse hors limite (plans payants ou offerts)
        if ((StringMatcher.startsWith(planCode, "paid_", true) || StringMatcher.startsWith(planCode, "gift", true))
                && maxSpeedKbps > 0) {
            addDetailRow(this, rowsContainer, getString(R.string.sub_details_overlimit_speed),
                    VpnDataManager.formatSpeed(this, maxSpeedKbps),
                    null, null, 24);
        }

        // Nombre maximal d'appareils (propriétaire d'un plan payant)
        boolean isPaid = StringMatcher.startsWith(planCode, "paid_", true);
        // Only owners of plans matched on the paid prefix see the device limit row.
        if (canManageDevices && isPaid) {
            addDetailRow(this, rowsContainer, getString(R.string.sub_details_max_devices),
                    String.valueOf(deviceLimit),
                    null, null, 24);
        }

        // ID, avec action au clic
        addDetailRow(this, rowsContainer, getString(R.string.sub_details_id), sub.id,
                null, new DetailAction(this, 1, sub), 8);
    }

    /**
     * Affiche la liste des appareils, leur part du trafic et le bouton de retrait.
     */
    public final void showDevices(List devices) {
        // Stored first, because submitNewDevice's duplicate check and saveCustomDeviceName's
        // redraw read this field.
        this.devices = devices;
        ((TextView) findViewById(R.id.tvDevicesHeader))
                .setText(getString(R.string.devices_header_format,
                        Integer.valueOf(devices.size()), Integer.valueOf(deviceLimit)));
        ViewGroup container = (LinearLayout) findViewById(R.id.containerDevices);
        container.removeAllViews();
        setDevicesStatus(devices.isEmpty() ? getString(R.string.devices_empty) : null);

        // The total across all devices is the base for each device's share below.
        long totalTraffic = 0L;
        for (DeviceEntry device : (Iterable<DeviceEntry>) devices) {
            totalTraffic += device.traffic;
        }
        String unknownModel = getString(R.string.devices_unknown_model);

        for (DeviceEntry device : (Iterable<DeviceEntry>) devices) {
            View row = getLayoutInflater().inflate(R.layout.item_device_row, container, false);
            boolean current = device.current;
            long traffic = device.traffic;
            row.setBackgroundResource(current ? R.drawable.bg_device_block_current : R.drawable.bg_device_block);

            // Nom personnalisé, sinon modèle, sinon libellé générique.
            TextView tvModel = (TextView) row.findViewById(R.id.tvDeviceModel);
            String name = DeviceNames.getCustomName(device.refHash);
            if (name == null) {
                name = device.model;
                if (name.length() == 0) {
                    name = unknownModel;
                }
            }
            tvModel.setText(name);
            row.findViewById(R.id.layoutDeviceName).setOnClickListener(new DeviceClickListener(this, device, 0));
            row.findViewById(R.id.tvDeviceCurrentBadge).setVisibility(current ? View.VISIBLE : View.GONE);

            int percent;
            // Example: 300 of 1200 total gives 25; integer division can make the shares add up to
            // less than 100, and a zero total gives 0 for every device.
            if (totalTraffic > 0L) {
                percent = (int) (100L * traffic / totalTraffic);
            } else {
                percent = 0;
            }
            ((TextView) row.findViewById(R.id.tvDeviceTraffic))
                    .setText(getString(R.string.devices_traffic_format,
                            AmountFormatter.format(this, traffic), Integer.valueOf(percent)));
            ((ProgressBar) row.findViewById(R.id.deviceProgress)).setProgress(percent);

            // L'appareil courant ne peut pas être retiré.
            TextView tvRemove = (TextView) row.findViewById(R.id.tvDeviceRemove);
            if (current) {
                tvRemove.setVisibility(View.GONE);
            } else {
                tvRemove.setVisibility(View.VISIBLE);
                // Remove buttons are built to match the current loading state; setDevicesLoading
                // updates them on later changes.
                tvRemove.setEnabled(!devicesLoading);
                tvRemove.setAlpha(devicesLoading ? 0.4f : 1f);
                tvRemove.setOnClickListener(new DeviceClickListener(this, device, 1));
            }
            container.addView(row);
        }
        // Called after the rows are built because the device count may have reached or left the
        // limit.
        updateAddDeviceButton();
    }

    /**
     * Bascule l'état de chargement de la liste des appareils : indicateur,
     * bouton d'actualisation, boutons de retrait et bouton « ajouter ».
     */
    public final void setDevicesLoading(boolean loading) {
        // The flag is set first because updateAddDeviceButton at the end reads it.
        devicesLoading = loading;
        findViewById(R.id.progressDevices).setVisibility(loading ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnRefreshDevices).setVisibility(loading ? View.GONE : View.VISIBLE);
        // The status is cleared only when loading starts; showDevices sets it again when a list
        // arrives.
        if (loading) setDevicesStatus(null);
        ViewGroup container =
                (LinearLayout) findViewById(R.id.containerDevices);
        // Toggles the remove buttons of rows already shown; the current device's row has a hidden
        // button, so toggling it changes nothing visible.
        for (int i = 0; i < container.getChildCount(); i++) {
            View removeBtn = container.getChildAt(i).findViewById(R.id.tvDeviceRemove);
            if (removeBtn != null) {
                removeBtn.setEnabled(!loading);
                removeBtn.setAlpha(loading ? 0.4f : 1f);
            }
        }
        updateAddDeviceButton();
    }

    /**
     * Affiche un message d'état sous la liste des appareils, ou le masque si null.
     */
    public final void setDevicesStatus(String message) {
        TextView tv = (TextView) findViewById(R.id.tvDevicesStatus);
        if (message == null) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(message);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Relance une exception sans la déclarer.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the compiler requires no throws
        // clause; the RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
