/*
 * Packs many unrelated jobs into one Runnable. Each LoadAppsTask is built with a numeric taskId
 * and a target object, and run() switches on the id, casts target to the type that branch expects
 * and performs that job. Most branches just forward to one method of the target. The longer ones
 * recreate an activity, collect launcher apps for AppSelectActivity, run a constraint-gated
 * delegate worker, update process lifecycle events, settle a side sheet and load emoji font
 * metadata through loadEmojiMetadata. Branch 10 builds a LoadAppsTask with id 11 as a completion
 * listener, so the class also cancels the job handle that branch created.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.work.WorkerParameters;

import com.example.gofetch.App;
import com.example.gofetch.purchase.PurchaseSubscriptionActivity;
import com.example.gofetch.routing.AppSelectActivity;
import com.journeyapps.barcodescanner.BarcodeView;

import io.appmetrica.analytics.impl.B0;
import io.appmetrica.analytics.impl.Ib;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import yads.gb5;
import yads.hr1;
import yads.lc5;
import yads.n95;
import yads.nf4;
import yads.oi5;
import yads.rx3;
import yads.yl5;

/**
 * What target must be depends wholly on taskId: each case casts it to its own type, so a
 * mismatched pair fails with ClassCastException when run() is called, not when the task is built.
 */
public final class LoadAppsTask implements Runnable {
    /**
     * Selects the branch in run(); 0 to 28 have their own cases, and any other value, negative
     * ones included, falls to the default branch.
     */
    public final int taskId;
    public final Object target;

    public LoadAppsTask(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Runs the font-request emoji path: if a callback is still registered it fetches the font,
     * builds a Typeface and a read-only mapping of the font file, parses the metadata into an
     * EmojiMetadataRepo and reports it through onLoaded; any exception, including a non-zero
     * result code, is reported through onFailed instead, and cleanUp runs after either report.
     */
    private final void loadEmojiMetadata() {
        FontMetadataLoader loader = (FontMetadataLoader) this.target;
        // A null callback here means nobody is waiting for the result, so the fetch is skipped
        // entirely and cleanUp is not called.
        synchronized (loader.lock) {
            if (loader.callback == null) {
                return;
            }
        }
        try {
            FontResult fetchResult = loader.fetchFont();
            int resultCode = fetchResult.resultCode;
            if (resultCode == 2) {
                Object lock;
                lock = loader.lock;
                synchronized (lock) {}
            }
            // Result code 0 is the only success; any other code is thrown here and reaches the
            // outer catch, so it ends up in onFailed with the code in the message.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            EmojiMetadataRepo metadataRepo;
            try {
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                VpnDataManager builder = loader.fontProvider;
                Context context = loader.context;
                builder.getClass();
                FontResult[] fontResults = {fetchResult};
                Typeface typeface = TypefaceFactory.impl.createFromFontInfo(context, fontResults, 0);
                MappedByteBuffer buffer = FileMapping.mapReadOnly(loader.context, fetchResult.uri);
                // A missing typeface and an unmappable file are handled alike: the exception
                // unwinds through the trace catch blocks and becomes onFailed.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                // Each Trace section is closed once on every path: on success the inner section
                // ends right after its try and the outer one after the outer try; a throw inside
                // the inner block ends the inner section in its catch and the outer one in the
                // outer catch; a throw before the inner section reaches only the outer catch.
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadataRepo = new EmojiMetadataRepo(typeface, Comparisons.readMetadata(buffer));
                } catch (Throwable ex) {
                    Trace.endSection();
                    throw ex;
                }
                Trace.endSection();
            } catch (Throwable ex) {
                Trace.endSection();
                throw ex;
            }
            Trace.endSection();
            // The callback is read again under the lock because it may have been cleared while the
            // fetch ran unlocked; if it is null by now, the repo is dropped without a report.
            synchronized (loader.lock) {
                BaseRange callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(metadataRepo);
                }
            }
            // cleanUp runs only after the callback has been notified, on success and failure
            // alike.
            loader.cleanUp();
            return;
        } catch (Throwable ex) {
            synchronized (loader.lock) {
                BaseRange callback = loader.callback;
                if (callback != null) {
                    callback.onFailed(ex);
                }
            }
            loader.cleanUp();
            return;
        }
    }

    @Override
    public final void run() {
        int taskId = this.taskId;
        int one = 1;
        // delegateName and value start null: case 10 fills them only when the input data holds a
        // String class name, and case 14 hands value to its callback still null when the fetch
        // throws.
        String delegateName = null;
        Object value = null;
        switch (taskId) {
            case 0:
                {
                    // Recreates the activity; before API 28 this goes through reflection on the activity thread
                    Activity activity = (Activity) this.target;
                    // A finishing activity is left alone; nothing is recreated.
                    if (!activity.isFinishing()) {
                        Handler handler = ActivityRecreator.mainHandler;
                        Method method = ActivityRecreator.relaunchMethod;
                        int sdk = Build.VERSION.SDK_INT;
                        if (sdk >= 28) {
                            activity.recreate();
                        } else {
                            l1: {
                                // The reflective path needs the relaunch method on API 26 and 27,
                                // and at least one of the two performStop methods on every version
                                // below 28; if these are missing, control drops through to the
                                // plain recreate() at the end.
                                if ((sdk != 26 && sdk != 27 || method != null) && (ActivityRecreator.performStopMethod != null || ActivityRecreator.performStopLegacyMethod != null)) {
                                    l2: {
                                        Throwable failure;
                                        Object token;
                                        Object activityThread;
                                        Application application;
                                        RecreateLifecycleCallbacks lifecycle;
                                        int relaunchDirectly;
                                        try {
                                            // A null token or a null activity thread leaves the
                                            // labelled block, which also ends in the plain
                                            // recreate().
                                            token = ActivityRecreator.tokenField.get(activity);
                                            if (token == null) {
                                                break l1;
                                            }
                                            activityThread = ActivityRecreator.mainThreadField.get(activity);
                                            if (activityThread == null) {
                                                break l1;
                                            }
                                            application = activity.getApplication();
                                            lifecycle = new RecreateLifecycleCallbacks(activity);
                                            // Registration happens before PostedTask kind 1 is
                                            // posted with the token and before the relaunch is
                                            // attempted.
                                            application.registerActivityLifecycleCallbacks(lifecycle);
                                            handler.post(new PostedTask(lifecycle, token, 1, false));
                                            // relaunchDirectly is 1 only on API 26 and 27, the only versions
                                            // that call the relaunch method directly.
                                            relaunchDirectly = sdk != 26 && sdk != 27 ? 0 : one;
                                        } catch (Throwable ex) {
                                            failure = ex;
                                            break l2;
                                        }
                                        l3: {
                                            Throwable inner;
                                            l4: {
                                                if (relaunchDirectly != 0) {
                                                    Integer configChanges;
                                                    Boolean notResumed;
                                                    Boolean preserveWindow;
                                                    try {
                                                        configChanges = 0;
                                                        notResumed = Boolean.FALSE;
                                                        preserveWindow = notResumed;
                                                    } catch (Throwable ex) {
                                                        inner = ex;
                                                        break l4;
                                                    }
                                                    try {
                                                        // Arguments in order: token, two nulls, config
                                                        // changes 0, notResumed false, two more nulls,
                                                        // false, and preserveWindow false.
                                                        method.invoke(activityThread, token, null, null, configChanges, notResumed, null, null, notResumed, preserveWindow);
                                                        break l3;
                                                    } catch (Throwable ex) {
                                                        inner = ex;
                                                    }
                                                } else {
                                                    try {
                                                        activity.recreate();
                                                        break l3;
                                                    } catch (Throwable ex) {
                                                        inner = ex;
                                                    }
                                                }
                                            }
                                            // When the relaunch or recreate() throws, PostedTask
                                            // kind 2 is still posted with the application and
                                            // callbacks; the error is then rethrown and caught
                                            // just below, which leads to one more plain recreate()
                                            // call.
                                            try {
                                                handler.post(new PostedTask(application, lifecycle, 2, false));
                                                throw inner;
                                            } catch (Throwable ex) {
                                                failure = ex;
                                                break l2;
                                            }
                                        }
                                        try {
                                            // On success the same kind-2 task is posted and run()
                                            // returns, skipping the fallback recreate().
                                            handler.post(new PostedTask(application, lifecycle, 2, false));
                                            return;
                                        } catch (Throwable ex) {
                                            failure = ex;
                                        }
                                    }
                                }
                            }
                            // Reached by every failed or unsupported reflective attempt below API
                            // 28; on API 28 and above, recreate() is called earlier instead.
                            activity.recreate();
                        }
                    }
                    return;
                }
            case 1:
                {
                    // Builds one AppEntry per launcher activity and hands the finished list to the
                    // activity on its UI thread through DispatchRunnable2 kind 3.
                    AppSelectActivity activity = (AppSelectActivity) this.target;
                    PackageManager packageManager = activity.getPackageManager();
                    Set savedApps = activity.loadSavedApps();
                    Intent intent = new Intent("android.intent.action.MAIN", null);
                    intent.addCategory("android.intent.category.LAUNCHER");
                    // Only activities that match the MAIN action with the LAUNCHER category are
                    // returned, queried with flags 0.
                    List<ResolveInfo> launchers = packageManager.queryIntentActivities(intent, 0);
                    launchers.getClass();
                    ArrayList apps = new ArrayList<>();
                    // Entries follow the PackageManager's order with no de-duplication, so a
                    // package exposing two launcher activities appears twice; the app's own
                    // package is skipped.
                    for (ResolveInfo info : launchers) {
                        String packageName = info.activityInfo.packageName;
                        if (!Intrinsics.areEqual(packageName, activity.getPackageName())) {
                            String label = info.loadLabel(packageManager).toString();
                            // selected is true when the package name is in the saved set: a saved
                            // set holding only package A marks only A's entries as selected.
                            boolean selected = savedApps.contains(packageName);
                            boolean system;
                            try {
                                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                                applicationInfo.getClass();
                                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                    system = true;
                                } else {
                                    system = false;
                                }
                            } catch (Exception ex) {
                                system = false;
                            }
                            apps.add(new AppEntry(label, Objects.requireNonNull(packageName), selected, system));
                        }
                    }
                    activity.runOnUiThread(new DispatchRunnable2(activity, 3, apps));
                    return;
                }
            case 2:
                {
                    CameraPreview host = ((AutoFocusListener) this.target).preview;
                    // focusing is cleared before scheduleFocus runs.
                    host.focusing = false;
                    host.scheduleFocus();
                    return;
                }
            case 3:
                {
                    Context context = (App) this.target;
                    // The boolean result of deleteRecursively is not checked; a missing directory
                    // leaves nothing to delete.
                    FilesKt.deleteRecursively(new File(context.getFilesDir(), "avatar_images"));
                    return;
                }
            // From here most cases are a single call on target, or on a static helper taking
            // target, with no further logic.
            case 4:
                ((B0) this.target).o();
                return;
            case 5:
                {
                    ((FailureSink) this.target).invoke();
                    return;
                }
            case 6:
                BarcodeViewSupport.update((BarcodeView) ((ScanCallback) this.target).barcodeView);
                return;
            case 7:
                ((ComponentActivity) this.target).invalidateOptionsMenu();
                return;
            case 8:
                {
                    FullyDrawnReporter holder = (FullyDrawnReporter) this.target;
                    // The pending runnable runs at most once: it is cleared after it runs, and if
                    // it throws, the field keeps its value.
                    Runnable task = holder.pendingRunnable;
                    if (task != null) {
                        task.run();
                        holder.pendingRunnable = null;
                    }
                    return;
                }
            case 9:
                ScheduledJob.runJob((ScheduledJob) this.target);
                return;
            case 10:
                {
                    ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
                    // A future that was already cancelled ends the branch without creating a
                    // delegate.
                    if (!(worker.future.value instanceof CancelledState)) {
                        Object className = worker.params.inputData.values.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                        // An absent or non-String class name leaves value null; that case, like an
                        // empty name, leads to the error log and FailureResult below.
                        if (className instanceof String) {
                            delegateName = (String) className;
                            value = delegateName;
                        }
                        LogManager log = LogManager.get();
                        log.getClass();
                        if (value != null && delegateName.length() != 0) {
                            WorkerCreator factory = worker.params.workerFactory;
                            Context context = worker.appContext;
                            WorkerParameters params = worker.workerParameters;
                            factory.getClass();
                            // The delegate is stored on the worker before the null check, so the
                            // start step reads it back from worker.delegate.
                            if ((worker.delegate = WorkerCreator.createWorker(context, delegateName, params)) == null) {
                                log.debug(LogTags.TAG, "No worker to delegate to.");
                                SettableResult future = worker.future;
                                future.getClass();
                                future.set(new FailureResult());
                            } else {
                                WorkManagerCore database = WorkManagerCore.getInstance(worker.appContext);
                                WorkSpecStore dao = database.workDatabase.workSpecDao();
                                String workSpecId = worker.params.id.toString();
                                workSpecId.getClass();
                                WorkSpecRecord workSpec = ((WorkSpecStoreImpl) dao).getWorkSpec(workSpecId);
                                // A work spec that is no longer in the database ends with
                                // FailureResult, with no log line.
                                if (workSpec == null) {
                                    SettableResult future = worker.future;
                                    future.getClass();
                                    String tag = LogTags.TAG;
                                    future.set(new FailureResult());
                                } else {
                                    // requireNonNull throws if the database has no trackers set.
                                    ConstraintsChecker constraints = new ConstraintsChecker(Objects.requireNonNull(database.trackers));
                                    BackgroundExecutor executor = (BackgroundExecutor) database.taskExecutor.backgroundExecutor;
                                    executor.getClass();
                                    JobHandle delegate = ConstraintListeners.listen(constraints, workSpec, executor, worker);
                                    // When the worker's own future completes, whatever the result,
                                    // a LoadAppsTask with id 11 cancels the constraint listener
                                    // job; InlineExecutor(1) is passed as the listener's executor.
                                    worker.future.addListener(new LoadAppsTask(11, delegate), new InlineExecutor(1));
                                    // Constraints are checked once here: if they are met the
                                    // delegate is started, and if not a retry is requested at
                                    // once.
                                    if (constraints.constraintsMet(workSpec)) {
                                        log.debug(LogTags.TAG, "Constraints met for delegate ".concat(delegateName));
                                        try {
                                            DelegateWorker delegateWorker = worker.delegate;
                                            delegateWorker.getClass();
                                            PendingResult started = delegateWorker.startWork();
                                            started.getClass();
                                            // The delegate's result is forwarded once it
                                            // completes, on the executor worker.params.backgroundExecutor.
                                            started.addListener(new DispatchRunnable2(worker, 10, started), worker.params.backgroundExecutor);
                                        } catch (Throwable ex) {
                                            String tag = LogTags.TAG;
                                            String message = LogFormatter.concat("Delegated worker ", delegateName, " threw exception in startWork.");
                                            // The stack trace is logged only when minLevel is 3 or
                                            // lower.
                                            if (log.minLevel <= 3) {
                                                Log.d(tag, message, ex);
                                            }
                                            // areConstraintsUnmet is read under lock. If it is set, the
                                            // startWork failure becomes a retry; otherwise it is a
                                            // plain failure.
                                            synchronized (worker.lock) {
                                                if (worker.areConstraintsUnmet) {
                                                    log.debug(tag, "Constraints were unmet, Retrying.");
                                                    SettableResult future = worker.future;
                                                    future.getClass();
                                                    future.set(new RetryResult());
                                                } else {
                                                    SettableResult future = worker.future;
                                                    future.getClass();
                                                    future.set(new FailureResult());
                                                }
                                            }
                                        }
                                    } else {
                                        log.debug(LogTags.TAG, "Constraints not met for delegate " + delegateName + ". Requesting retry.");
                                        SettableResult future = worker.future;
                                        future.getClass();
                                        future.set(new RetryResult());
                                    }
                                }
                            }
                        } else {
                            log.error(LogTags.TAG, "No worker to delegate to.");
                            SettableResult future = worker.future;
                            future.getClass();
                            future.set(new FailureResult());
                        }
                    }
                    return;
                }
            // This is the completion listener added in case 10; it cancels the constraint listener
            // job with a null cause.
            case 11:
                ((JobHandle) this.target).cancel(null);
                return;
            case 12:
                {
                    CoroutineWorker worker = (CoroutineWorker) this.target;
                    // Cancellation of future is passed on to job; any other completion is ignored.
                    if (worker.future.value instanceof CancelledState) {
                        worker.job.cancel(null);
                    }
                    return;
                }
            case 13:
                loadEmojiMetadata();
                return;
            case 14:
                {
                    VpnRetryCallback callback = (VpnRetryCallback) this.target;
                    try {
                        // The callback is invoked exactly once, with the fetched address or, if
                        // the fetch throws, with null.
                        value = BaseOptions.fetchGithubAddress();
                    } catch (Throwable ex) {
                        Log.w("GoFetch",
                                "[GITHUB] не удалось получить адрес: "
                                + ex.getClass().getSimpleName() + ": " + ex.getMessage());
                    }
                    callback.invoke(value);
                    return;
                }
            case 15:
                Ib.a((Ib) this.target);
                return;
            case 16:
                {
                    ProcessLifecycleTracker state = (ProcessLifecycleTracker) this.target;
                    ProcessLifecycleRegistry registry = state.registry;
                    // ON_PAUSE is sent only when no activity is resumed, and ON_STOP only when
                    // none is started and a pause has already been sent, now or earlier, so STOP
                    // never comes before PAUSE; e.g. resumed 0 and started 0 sends both, while
                    // resumed 1 and started 0 with no earlier pause sends neither.
                    if (state.resumedCount == 0) {
                        state.pauseSent = true;
                        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                    }
                    if (state.startedCount == 0 && state.pauseSent) {
                        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                        state.stopSent = true;
                    }
                    return;
                }
            case 17:
                {
                    View view = ((PurchaseSubscriptionActivity) this.target).tvActivationKeyError;
                    // A null view means the lateinit field is not yet initialised, which throws
                    // UninitializedPropertyAccessException instead of hiding anything.
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvActivationKeyError");
                        throw null;
                    }
                    view.setVisibility(View.GONE);
                    return;
                }
            case 18:
                {
                    SheetSettler settler = (SheetSettler) this.target;
                    // posted is reset before any further settleTo call made from this run.
                    settler.posted = false;
                    SideSheetBehavior behavior = settler.behaviorRef;
                    DragHelper dragHelper = behavior.viewDragHelper;
                    // While the drag helper still reports movement, settleTo is called again with
                    // the same target; once it stops, a behaviour still in STATE_SETTLING is moved
                    // to the target state, and any other state is left as it is.
                    if (dragHelper != null && dragHelper.settle()) {
                        settler.settleTo(settler.targetState);
                    } else if (behavior.state == SideSheetBehavior.STATE_SETTLING) {
                        behavior.setStateInternal(settler.targetState);
                    }
                    return;
                }
            case 19:
                ((AdLoaderHolder) this.target).reload();
                return;
            case 20:
                yads.bq0.a((yads.bq0) this.target);
                return;
            case 21:
                ((io.appmetrica.analytics.impl.e) this.target).a();
                return;
            case 22:
                gb5.a((gb5) this.target);
                return;
            case 23:
                hr1.a((hr1) this.target);
                return;
            case 24:
                lc5.a((lc5) this.target);
                return;
            case 25:
                n95.b((Function0) this.target);
                return;
            case 26:
                ((nf4) this.target).b();
                return;
            case 27:
                oi5.a((oi5) this.target);
                return;
            case 28:
                ((yl5) this.target).requestLayout();
                return;
            // Every id not matched above, 29 and up or negative, ends here and casts target to
            // rx3.
            default:
                rx3.a((rx3) this.target);
                return;
        }
    }
}
