/*
 * Builds a WorkManager instance by hand, plus a helper that suppresses layout on a ViewGroup.
 * createWorkManager makes a dispatcher holding a main-thread handler and a runner over the
 * config's task executor. It then creates the database on that runner, four trackers fed by the
 * same dispatcher, a system job scheduler and a second scheduling component, and passes them all
 * to WorkManagerImpl. The order of steps matters because later objects take earlier ones as
 * constructor arguments.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemjob.SystemJobService;

import com.gofetchsecure.app.R;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import kotlin.collections.ArraysKt;

public abstract class WorkManagerBootstrap {

    /**
     * Starts true, turns false after the first NoSuchMethodError, and is never reset.
     */
    public static boolean suppressLayoutSupported = true;

    public static final WorkManagerImpl createWorkManager(Context context, WorkManagerConfig config) {
        // A null context fails here with NullPointerException before anything is built.
        context.getClass();

        ExecutorService executor = config.taskExecutor;
        EventDispatcher dispatcher = new EventDispatcher();

        Looper mainLooper = Looper.getMainLooper();
        Handler handler = new Handler(mainLooper);

        // Slots third and fourth hold the main-thread handler and a listener built on the
        // dispatcher itself; first and second hold the background runner and a wrapper around it.
        dispatcher.third = handler;
        dispatcher.fourth = new DispatcherListener(dispatcher);

        CloseableRunner runner = new CloseableRunner(executor, 0);

        dispatcher.first = runner;
        dispatcher.second = new TaskWrapper(runner);

        DatabaseCompanion companion = WorkDatabase.Companion;

        Context appContext = context.getApplicationContext();
        appContext.getClass();

        // The database uses the same background runner that was just stored in the first slot.
        CloseableRunner databaseRunner = (CloseableRunner) dispatcher.first;
        databaseRunner.getClass();

        ClockSource clock = config.clock;

        // A boolean resource decides whether the database is created in memory.
        boolean isInMemory = context.getResources().getBoolean(
            R.bool.workmanager_test_configuration
        );

        companion.getClass();
        WorkDatabase database = DatabaseCompanion.createDatabase(
            appContext, databaseRunner, clock, isInMemory
        );

        Context trackerContext = context.getApplicationContext();
        trackerContext.getClass();

        // All four trackers share the dispatcher; the trailing 0, 1 and 2 select the variant of
        // each broadcast tracker, and the network tracker is a separate type.
        BroadcastTracker batteryChargingTracker = new BroadcastTracker(
            Objects.requireNonNull(trackerContext.getApplicationContext()), dispatcher, 0
        );

        BroadcastTracker batteryNotLowTracker = new BroadcastTracker(
            trackerContext.getApplicationContext(), dispatcher, 1
        );

        NetworkTracker networkTracker = new NetworkTracker(
            trackerContext.getApplicationContext(), dispatcher
        );

        BroadcastTracker storageNotLowTracker = new BroadcastTracker(
            trackerContext.getApplicationContext(), dispatcher, 2
        );

        // A second EventDispatcher is reused here only as a four-slot holder for the trackers.
        EventDispatcher components = new EventDispatcher();
        components.first = batteryChargingTracker;
        components.second = batteryNotLowTracker;
        components.third = networkTracker;
        components.fourth = storageNotLowTracker;

        ListenerDispatcher listenerDispatcher = new ListenerDispatcher(
            context.getApplicationContext(), config, dispatcher, database
        );

        SystemJobScheduler jobScheduler = new SystemJobScheduler(
            context, database, config
        );

        // Enables SystemJobService as a component so the system can start it for jobs this
        // scheduler submits.
        ComponentStates.setComponentEnabled(context, SystemJobService.class, true);

        LogManager.get().log(SchedulerTags.TAG, "Created SystemJobScheduler and enabled SystemJobService");
        // Slot 0 holds the system job scheduler and slot 1 the component factory; the list built
        // below keeps this order.
        WorkComponent[] schedulers = new WorkComponent[2];
        schedulers[0] = jobScheduler;

        RequestHandler requestHandler = new RequestHandler(listenerDispatcher, dispatcher);
        ComponentFactory componentFactory = new ComponentFactory(context, config, components, listenerDispatcher, requestHandler, dispatcher);

        schedulers[1] = componentFactory;

        // asList wraps the array without copying it.
        List componentList = (List) ArraysKt.asList(schedulers);

        return new WorkManagerImpl(
            context.getApplicationContext(), config, dispatcher, database, componentList, listenerDispatcher, components
        );
    }

    public static void setLayoutSuppressed(ViewGroup viewGroup, boolean suppress) {
        // From API 29, suppressLayout is public, so it is called directly.
        if (Build.VERSION.SDK_INT >= 29) {
            viewGroup.suppressLayout(suppress);
            return;
        }

        // On older releases the call is attempted while the flag holds; a NoSuchMethodError clears
        // the static flag, so later calls in the process skip it.
        if (suppressLayoutSupported) {
            try {
                viewGroup.suppressLayout(suppress);
            } catch (NoSuchMethodError unused) {
                suppressLayoutSupported = false;
            }

        }
    }
}
