/*
 * Runs one of many small deferred tasks, chosen by an integer tag, with two captured objects as
 * its inputs; a caller builds the runnable and hands it to a thread or handler, and run() casts
 * first and second to the types its branch expects. Branch 0 finishes an ad-view report: it
 * applies any app config, then either settles the report, storing subscriptions and showing a
 * reward or error toast, or schedules a retry with backoff through the shared AdReportState. Other
 * branches deliver callbacks, update an activity's views only while it is alive, build a barcode
 * scan result intent, or chain and cancel futures under their owners' locks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;


import com.example.gofetch.avatars.AvatarSelectActivity;
import com.example.gofetch.routing.AppSelectActivity;
import com.example.gofetch.settings.LogActivity;
import com.gofetchsecure.app.R;
import com.google.zxing.ResultMetadataType;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import io.appmetrica.analytics.impl.Ag;
import io.appmetrica.analytics.impl.M9;
import io.appmetrica.analytics.impl.O0;
import io.appmetrica.analytics.impl.Pa;
import io.appmetrica.analytics.impl.Ub;
import io.appmetrica.analytics.impl.Y;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;

import kotlin.jvm.internal.Intrinsics;

import yads.f94;
import yads.fh4;
import yads.io4;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Selects the branch in run(); values 0 through 28 have their own case, and any other value
     * falls to the default branch.
     */
    public final int type;
    /**
     * Cast in run() to the type the chosen branch needs, so a mismatched object throws
     * ClassCastException there rather than at construction.
     */
    public final Object first;
    public final Object second;

    public DispatchRunnable2(Object first, int type, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Shortcut for branch 26, which creates the rewarded ad loader with this context and then
     * starts loading.
     */
    public DispatchRunnable2(AdLoaderHolder adLoaderHolder, Context context) {
        this.type = 26;
        this.first = adLoaderHolder;
        this.second = context;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                AdViewRecord record = (AdViewRecord) this.first;
                AdViewResult result = (AdViewResult) this.second;
                String viewId = record.viewId;
                // The pending flag is cleared as soon as a response arrives, before deciding
                // whether to settle or retry.
                AdReportState.pending = false;
                String appConfig = result.appConfigJson;
                String errorCode = result.errorCode;
                if (appConfig != null) {
                    // The app config is applied whether or not the report succeeded.
                    VpnDataManager.applyAppConfig(appConfig, "ads/viewed");
                }
                // A response settles the report only if it is terminal and its error code is
                // neither too-many-requests nor internal-db; those two codes, like any
                // non-terminal response, go to the retry branch below.
                if (result.isTerminal
                        && !Intrinsics.areEqual(errorCode, ApiErrorCode.TOO_MANY_REQUESTS.getCode())
                        && !Intrinsics.areEqual(errorCode, ApiErrorCode.INTERNAL_DB.getCode())) {
                    // The retry counter restarts and the view id leaves the pending list, so it is
                    // not reported again.
                    AdReportState.attempt = 0;
                    VpnDataManager.adsInstance.removeAdsPendingView(viewId);
                    if (result.isSuccess) {
                        Context context = AppContext.get();
                        // Subscription state is read before the new JSON is stored so the check
                        // below can detect a subscription that has just become active.
                        boolean hadSubscription = VpnDataManager.hasActiveSubscription(
                                VpnDataManager.getVpnPrefs().getString("SUBSCRIPTIONS_JSON", null));
                        String subscriptionsJson = result.subscriptionsJson;
                        if (subscriptionsJson != null) {
                            SharedPreferences.Editor editor = VpnDataManager.getVpnPrefs().edit();
                            editor.putString("SUBSCRIPTIONS_JSON", subscriptionsJson);
                            editor.apply();
                        }
                        // Re-read from prefs, so storedJson is the new value when the server sent
                        // one and the old value otherwise.
                        String storedJson = VpnDataManager.getVpnPrefs().getString("SUBSCRIPTIONS_JSON", null);
                        boolean hasSubscription = VpnDataManager.hasActiveSubscription(storedJson);
                        // A subscription has just appeared: apply it at once when the client runs in limited mode
                        if (!hadSubscription && hasSubscription) {
                            String modeName = AppContext.get().getSharedPreferences("VPN_SETTINGS", Context.MODE_PRIVATE)
                                    .getString("CLIENT_SUBSCRIPTION_MODE", null);
                            SubscriptionMode mode = null;
                            Iterator iterator = SubscriptionMode.all().iterator();
                            while (iterator.hasNext()) {
                                SubscriptionMode candidate = (SubscriptionMode) iterator.next();
                                if (Intrinsics.areEqual(candidate.getKey(), modeName)) {
                                    mode = candidate;
                                    break;
                                }
                            }
                            // A stored mode key that matches no SubscriptionMode, or no key at
                            // all, counts as NORMAL; only LIMITED triggers applyLimit.
                            if ((mode == null ? SubscriptionMode.NORMAL : mode) == SubscriptionMode.LIMITED) {
                                BaseRange.applyLimit(context, storedJson);
                            }
                        }
                        long rewardMb = result.rewardedMb;
                        String message;
                        if (rewardMb > 0L) {
                            // The reward is scaled by 1,000,000 before formatting, so a rewardedMb
                            // of 250 is passed as 250000000.
                            String amount = AmountFormatter.format(context, rewardMb * 1000000L);
                            SubscriptionEntry reward = null;
                            // The first entry whose planId matches ad_reward under
                            // StringMatcher.equals supplies the expiry shown in the toast; later
                            // matches are ignored.
                            Iterator entries = VpnDataManager.parseSubscriptions(storedJson).iterator();
                            while (entries.hasNext()) {
                                SubscriptionEntry entry = (SubscriptionEntry) entries.next();
                                if (StringMatcher.equals(entry.planId, "ad_reward", true)) {
                                    reward = entry;
                                    break;
                                }
                            }
                            String expiry = null;
                            if (reward != null) {
                                String date = reward.expiresAt;
                                try {
                                    // The expiry must parse as an ISO-8601 date-time with offset;
                                    // it is shifted to the device's zone and formatted as
                                    // day.month.year hours:minutes. Any parse failure leaves
                                    // expiry null, which selects the toast without a date.
                                    expiry = OffsetDateTime.parse(date).atZoneSameInstant(ZoneId.systemDefault())
                                            .format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"));
                                } catch (Exception exception) {
                                }
                            }
                            if (expiry != null) {
                                message = context.getString(R.string.ads_reward_toast_format, amount, expiry);
                            } else {
                                message = context.getString(R.string.ads_reward_toast_no_date, amount);
                            }
                        } else {
                            // A zero or negative rewardedMb is logged as a server contract breach
                            // and the toast is shown without an amount.
                            Log.w("GoFetch",
                                    "[ADS] сервер не прислал rewardedMb — нарушение контракта, сообщаю без числа");
                            message = context.getString(R.string.ads_reward_toast_no_amount);
                        }
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else {
                        Log.w("GoFetch", "[ADS] сервер отклонил просмотр viewId=" + viewId + ": errorCode=" + errorCode);
                        Context context = AppContext.get();
                        // A null error code, or one the parser does not map, leaves mapped at -1
                        // and falls through to the generic failure message.
                        ApiErrorCode code = null;
                        if (errorCode != null) {
                            code = ApiErrorParser.parse(errorCode);
                        }
                        int mapped = -1;
                        if (code != null) {
                            mapped = AdsErrorCodeMap.$SwitchMap$unnamed$ApiErrorCode[code.ordinal()];
                        }
                        // Mapped value 1 selects the daily-limit text, 2 no credit, 3 ads
                        // disabled, 4 invalid token, and anything else the generic failure; for
                        // example -1 from a missing code gives err_ads_failed.
                        int messageId = mapped != 1
                                ? mapped != 2
                                ? mapped != 3
                                ? mapped != 4 ? R.string.err_ads_failed : R.string.err_support_invalid_token
                                : R.string.err_ads_disabled
                                : R.string.err_ads_no_credit
                                : R.string.err_ads_daily_limit;
                        Toast.makeText(context, context.getString(messageId), Toast.LENGTH_LONG).show();
                    }
                    // The settled state is saved and then cleared from memory; success and
                    // rejection both end here.
                    AdReportState.persist();
                    AdReportState.clear();
                } else {
                    long[] delays = AdReportState.backoffDelays;
                    int attempt = AdReportState.attempt;
                    // The index is capped at 3, so attempts 0 to 3 use their own delay and every
                    // later attempt reuses delays[3] while the counter keeps growing.
                    long delay = delays[attempt <= 3 ? attempt : 3];
                    AdReportState.attempt = attempt + 1;
                    // Used only for the log: the delay is in milliseconds, so an entry of 5000 is
                    // reported as 5 seconds.
                    long delaySeconds = delay / 1000L;
                    Log.w("GoFetch", new StringBuilder("[ADS] отчёт viewId=").append(viewId)
                            .append(" не принят (errorCode=").append(errorCode)
                            .append("), повтор через ").append(delaySeconds)
                            .append(" с").toString());
                    // The posted retry is kept in retryTask, and the state, including the
                    // incremented attempt, is persisted without being cleared.
                    AdReportRetryTask retry = new AdReportRetryTask(0);
                    AdReportState.handler.postDelayed(retry, delay);
                    AdReportState.retryTask = retry;
                    AdReportState.persist();
                }
                return;
            }
            case 1: {
                ((DrawableCallback) this.first).invoke((Drawable) this.second);
                return;
            }
            case 2: {
                // Runs the task and closes the runner in finally, so the runner is closed even
                // when the task throws; branch 21 does the same with the two arguments swapped.
                CloseableRunner runner = (CloseableRunner) this.first;
                Runnable task = (Runnable) this.second;
                try {
                    task.run();
                } finally {
                    runner.close();
                }
                return;
            }
            case 3: {
                AppSelectActivity activity = (AppSelectActivity) this.first;
                ArrayList apps = (ArrayList) this.second;
                // The UI is touched only while the activity is neither finishing nor destroyed;
                // otherwise the loaded list is dropped.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.allApps = apps;
                    View progressBar = activity.progressBar;
                    if (progressBar == null) {
                        // An unset progressBar raises Kotlin's uninitialized-property error, so
                        // the throw null after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                        throw null;
                    }
                    // The spinner is hidden and the list shown.
                    progressBar.setVisibility(View.GONE);
                    View recyclerView = activity.recyclerView;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                        throw null;
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    activity.refreshAppList();
                }
                return;
            }
            case 4: {
                String path = (String) this.first;
                ImageView imageView = (ImageView) this.second;
                Bitmap bitmap = null;
                try {
                    // A decode exception is swallowed and leaves bitmap null, and that null is
                    // still posted below.
                    bitmap = BitmapFactory.decodeFile(path);
                } catch (Exception exception) {
                }
                // The bitmap, null or not, is posted to MainThreadHolder's handler with the path
                // and target view, for variant 1 of SwitchRunnable to handle.
                MainThreadHolder.handler.post(new SwitchRunnable(bitmap, path, imageView, 1));
                return;
            }
            case 5: {
                AvatarPhrase phrase = (AvatarPhrase) this.first;
                AvatarPhrase followUp = (AvatarPhrase) this.second;
                // The spent pending task is cleared before the phrase is shown; a follow-up, if
                // any, is then shown in its place with none of its own.
                AvatarSpeechBubble.pendingTask = null;
                AvatarSpeechBubble.display(phrase);
                if (followUp != null) {
                    AvatarSpeechBubble.show(followUp, null);
                }
                return;
            }
            case 6: {
                AvatarSelectActivity activity = (AvatarSelectActivity) this.first;
                AvatarCatalogItem entry = (AvatarCatalogItem) this.second;
                // Work is done only while the activity is alive; the id leaves pendingIds before
                // the list is refreshed and the deletion toast shown.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.pendingIds.remove(entry.id);
                    activity.refreshList();
                    Toast.makeText(activity, R.string.avatar_deleted, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 7: {
                ((BitmapCallback) this.first).invoke((Bitmap) this.second);
                return;
            }
            case 8: {
                ScanCallback callback = (ScanCallback) this.first;
                ScanFrame frame = (ScanFrame) this.second;
                ScanResult result = frame.result;
                ActivityHolder holder = (ActivityHolder) callback.holder;
                CaptureActivity activity = holder.activity;
                String imagePath = null;
                // A snapshot image is saved only when the holder is active; otherwise the result
                // intent goes out without SCAN_RESULT_IMAGE_PATH.
                if (holder.active) {
                    PreviewFrame preview = frame.preview;
                    FrameData frameData = preview.frameData;
                    int rotation = preview.rotation;
                    Rect rect = new Rect(0, 0, frameData.width, frameData.height);
                    YuvImage image = new YuvImage(frameData.data, preview.format, frameData.width, frameData.height, null);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The raw preview frame is JPEG-encoded at quality 90 over its full rectangle
                    // so that BitmapFactory can decode it.
                    image.compressToJpeg(rect, 90, stream);
                    byte[] jpeg = stream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decoding with inSampleSize 2 halves each side, so a 1280x720 frame becomes a
                    // 640x360 bitmap.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
                    // The bitmap is turned by the preview's rotation in degrees; a rotation of 0
                    // keeps the decoded bitmap as it is.
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                                false);
                    }
                    try {
                        // The image goes to a uniquely named temp file in the activity's cache dir
                        // at JPEG quality 100; an I/O failure is only logged and leaves imagePath
                        // null.
                        File file = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
                        FileOutputStream output = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                        output.close();
                        imagePath = file.getAbsolutePath();
                    } catch (IOException exception) {
                        Log.w("kg", "Unable to create temporary file and store bitmap! " + exception);
                    }
                }
                // Text and format are always added, raw bytes only when non-empty, and each
                // metadata value only when it is present.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.putExtra("SCAN_RESULT", result.text);
                intent.putExtra("SCAN_RESULT_FORMAT", result.format.toString());
                byte[] rawBytes = result.rawBytes;
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map metadata = result.metadata;
                if (metadata != null) {
                    ResultMetadataType extensionKey = ResultMetadataType.UPC_EAN_EXTENSION;
                    if (metadata.containsKey(extensionKey)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(extensionKey).toString());
                    }
                    Number orientation = (Number) metadata.get(ResultMetadataType.ORIENTATION);
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                    }
                    String errorCorrectionLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if (errorCorrectionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel);
                    }
                    Iterable segments = (Iterable) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (segments != null) {
                        int index = 0;
                        // Each byte segment becomes its own extra, numbered from 0, so three
                        // segments give keys ending _0, _1 and _2.
                        for (byte[] segment : (Iterable<byte[]>) segments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + index, segment);
                            index++;
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
                }
                // The result is set before finish so the calling activity receives RESULT_OK with
                // these extras.
                activity.setResult(Activity.RESULT_OK, intent);
                holder.finish();
                return;
            }
            case 9: {
                List listeners = (List) this.first;
                ListenerEvent event = (ListenerEvent) this.second;
                // Every listener gets the same payload, in list order.
                for (ResultListener listener : (List<ResultListener>) listeners) {
                    listener.onResult(event.payload);
                }
                return;
            }
            case 10: {
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.first;
                PendingResult innerFuture = (PendingResult) this.second;
                // Holds the worker's lock so the flag and future are read together: unmet
                // constraints resolve the future with a retry result, otherwise it follows the
                // inner future.
                synchronized (worker.lock) {
                    boolean constraintsUnmet = worker.areConstraintsUnmet;
                    SettableResult future = worker.future;
                    if (constraintsUnmet) {
                        future.set(new RetryResult());
                    } else {
                        future.setFuture(innerFuture);
                    }
                }
                return;
            }
            case 11: {
                String name = (String) this.first;
                DnsCallback callback = (DnsCallback) this.second;
                // The name is resolved with an HTTPS query; when the first endpoint gives null,
                // the second is queried with the flag set to true, and its answer, possibly null,
                // goes to the callback.
                String answer = DnsResolver.query("https://8.8.8.8/resolve?name=" + name + "&type=A", false);
                callback.invoke(answer == null
                        ? DnsResolver.query("https://1.1.1.1/dns-query?name=" + name + "&type=A", true)
                        : answer);
                return;
            }
            case 12: {
                ConfigResponseHandler callback = (ConfigResponseHandler) this.first;
                String message = (String) this.second;
                // Delivers a failure response carrying this message; a null message makes
                // requireNonNull throw before the callback runs.
                callback.invoke(new ConfigResponse(false, null, null, Objects.requireNonNull(message), null, null, 54));
                return;
            }
            case 13: {
                LogActivity activity = (LogActivity) this.first;
                String logs = (String) this.second;
                // An unset tvLogs raises Kotlin's uninitialized-property error instead of showing
                // the text.
                TextView tvLogs = activity.tvLogs;
                if (tvLogs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvLogs");
                    throw null;
                }
                tvLogs.setText(logs);
                return;
            }
            case 14:
                // Branches 14 to 17, 22, 27, 28 and the default only forward the two captured
                // objects to the shown call, cast to its parameter types.
                M9.a((io.appmetrica.analytics.impl.sg) this.first, (Ag) this.second);
                return;
            case 15:
                M9.a((M9) this.first, (io.appmetrica.analytics.impl.sg) this.second);
                return;
            case 16:
                O0.a((O0) this.first, (PluginErrorDetails) this.second);
                return;
            case 17:
                Pa.a((io.appmetrica.analytics.impl.sg) this.first, (Pa) this.second);
                return;
            case 18: {
                ListenerDispatcher dispatcher = (ListenerDispatcher) this.first;
                WorkGenerationalId id = (WorkGenerationalId) this.second;
                // Listeners are notified under the dispatcher's lock, by index up to the size read
                // before the loop, each with the id and false.
                synchronized (dispatcher.lock) {
                    ArrayList listeners = dispatcher.listeners;
                    int size = listeners.size();
                    int index = 0;
                    while (index < size) {
                        Object listener = listeners.get(index);
                        index++;
                        ((ChangeListener) listener).onExecuted(id, false);
                    }
                }
                return;
            }
            case 19:
                ((TypefaceCallback) this.first).apply((Typeface) this.second);
                return;
            case 20: {
                // The dispatcher's handler must be a RequestHandler; the request is handed on with
                // the constant 3.
                EventDispatcher dispatcher = (EventDispatcher) this.first;
                ViewRequest request = (ViewRequest) this.second;
                ((RequestHandler) dispatcher.handler).handle(request, 3);
                return;
            }
            case 21: {
                Runnable task = (Runnable) this.first;
                CloseableRunner runner = (CloseableRunner) this.second;
                try {
                    task.run();
                } finally {
                    runner.close();
                }
                return;
            }
            case 22:
                Ub.a((Ub) this.first, (Y) this.second);
                return;
            case 23: {
                SpeedTestCallback callback = (SpeedTestCallback) this.first;
                MeasuredPing measuredPing = (MeasuredPing) this.second;
                // Reports failure with the measured ping and a zero amount.
                callback.invoke(Boolean.FALSE, measuredPing.ping, 0.0);
                return;
            }
            case 24: {
                RequestTask requestTask = (RequestTask) this.first;
                SettableResult future = (SettableResult) this.second;
                // If the call has reached the cancelled state, the output future is cancelled with
                // interruption allowed; otherwise it is chained to the future the supplier
                // returns, so the supplier runs only when not cancelled.
                if (!(requestTask.call.value instanceof CancelledState)) {
                    future.setFuture(requestTask.supplier.get());
                } else {
                    future.cancel(true);
                }
                return;
            }
            case 25: {
                ResultFuture resultFuture = (ResultFuture) this.first;
                Future future = (PendingResult) this.second;
                // Propagates cancellation: when the result future's value is a CancelledState, the
                // pending future is cancelled with interruption allowed; otherwise nothing
                // happens.
                if (resultFuture.future.value instanceof CancelledState) {
                    future.cancel(true);
                }
                return;
            }
            case 26: {
                AdLoaderHolder holder = (AdLoaderHolder) this.first;
                Context context = (Context) this.second;
                // The loader is built on the given context and stored before init is marked
                // finished with true and loadAd runs.
                holder.rewardedAdLoader = new RewardedAdLoader(context);
                AdsInitializer.finishInit(true);
                holder.loadAd();
                return;
            }
            case 27:
                ((yads.cm) this.first).b((String) this.second);
                return;
            case 28:
                ((f94) this.first).b((io4) this.second);
                return;
            default:
                // Any type outside 0 to 28 lands here.
                fh4.a((fh4) this.first, (Activity) this.second);
                return;
        }
    }
}
