/*
 * Runs one of many unrelated small jobs, chosen by type, against target, which each branch casts
 * to the class it expects; a target of the wrong class for its type ends in ClassCastException.
 * Several branches post this same runnable again to keep a loop going: the auto-scroll step every
 * animation frame, the server ping after HEARTBEAT_INTERVAL_MS while connected, the subscription
 * row each second while counting down, and the task drain through the executor after a failure.
 * The table-invalidation and one-shot-signal branches hand their work to queryInvalidatedIds and
 * signalOnce.
 */
package unnamed

import android.content.Context
import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.example.gofetch.MainActivity
import com.example.gofetch.vpn.GoFetchVpnService
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import yads.ji4

class TaskRunner(val type: Int, val target: Any?) : Runnable {

    /**
     * The owner argument is accepted but not stored; only type and target reach run.
     */
    constructor(owner: Any?, type: Int, target: Any?) : this(type, target)

    override fun run() {
        // Each call runs exactly one branch; any type above 23 falls through to the app set ID
        // branch.
        when (type) {
            0 -> {

                // auto-scroll step
                val helper = target as AutoScrollListener
                val hostView = helper.target
                val scroller = helper.scroller

                // Returning without reposting once animating is false is what ends the frame loop.
                if (!helper.animating) return
                // A reset restarts the ramp clock and sets deltaTime to the start time, so the
                // zero check below passes on the first frame after a reset.
                if (helper.needsReset) {
                    helper.needsReset = false
                    scroller.startTime = AnimationUtils.currentAnimationTimeMillis()
                    scroller.stopTime = -1L
                    scroller.deltaTime = scroller.startTime
                    scroller.stopValue = 0.5f
                }
                // Stops when a stop time is set and the ramp-down after it has also passed, or
                // when the target can no longer scroll; the stopTime of -1 set by a reset skips
                // the first test.
                if ((scroller.stopTime > 0 &&
                             AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.effectiveRampDown)
                    || !helper.canTargetScroll()
                ) {
                    helper.animating = false
                    return
                }
                // The flag is cleared before sending, so the host view gets ACTION_CANCEL once per
                // request, and the event is recycled right after use.
                if (helper.needsCancel) {
                    helper.needsCancel = false
                    // Send a cancel event.
                    val now: Long = SystemClock.uptimeMillis()
                    val event: MotionEvent =
                        MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0)
                    hostView.onTouchEvent(event)
                    event.recycle()
                }
                // Calculate sliding distance.
                if (scroller.deltaTime != 0L) {
                    val currentTime: Long = AnimationUtils.currentAnimationTimeMillis()
                    val bias: Float = scroller.getValueAt(currentTime)
                    // The factor 4·b·(1−b) follows the ramp value, peaking at 1 when b is 0.5 and
                    // dropping to 0 at b of 0 or 1; for example b = 0.5, 16 ms since the last
                    // frame and targetVelocityY 2 give an offset of 32.
                    val dragOffset: Float = (-4 * bias * bias + 4 * bias) *
                            (currentTime - scroller.deltaTime) * scroller.targetVelocityY

                    // deltaTime moves to now so the next frame measures only its own elapsed time.
                    scroller.deltaTime = currentTime
                    helper.listView.scrollListBy(dragOffset.toInt())

                    // Posting again on the next animation frame keeps the scroll going until one
                    // of the stop checks returns.
                    hostView.postOnAnimation(this)
                } else {
                    throw RuntimeException("Cannot compute scroll delta before calling start()")
                }
            }
            1 -> {

                // bottom sheet settling
                val task = target as SettlingTracker
                // Cleared first so that another settle run can be posted while this one works.
                task.settlingPosted = false
                val bottomSheet = task.behavior as BottomSheetBehavior<*>
                val viewDragHelper = bottomSheet.viewDragHelper
                // While the drag helper is still moving, settling continues toward the same target
                // state; once it stops, a sheet still in STATE_SETTLING is moved to that state.
                if (viewDragHelper != null && viewDragHelper.settle()) {
                    task.continueSettlingTo(task.targetState)
                } else if (bottomSheet.state == BottomSheetBehavior.STATE_SETTLING) {
                    bottomSheet.setStateInternal(task.targetState)
                }
            }
            2 -> {

                // activity call that tolerates a saved or detached state
                try {
                    (target as ComponentActivity).onBackPressed()
                } catch (e: IllegalStateException) {
                    // Only these two exact messages are swallowed; any other IllegalStateException
                    // or NullPointerException is rethrown unchanged.
                    if (TextUtils.equals(
                            e.message,
                            "Can not perform this action after onSaveInstanceState"
                        )
                    ) {
                        return
                    } else {
                        throw e
                    }
                } catch (e: NullPointerException) {
                    if (TextUtils.equals(
                            e.message,
                            "Attempt to invoke virtual method " +
                                    "'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference"
                        )
                    ) {
                        return
                    } else {
                        throw e
                    }
                }
            }
            3 -> {

                // dialog dismiss
                val dialogHost = target as DialogHost
                dialogHost.dismissListener.onDismiss(dialogHost.dialog)
            }
            4 -> {

                // hover state refresh
                val list = target as DropDownList
                list.hoverResolver = null
                list.drawableStateChanged()
            }
            5 -> {

                // scroll bar fade-out
                val panel = target as ScrollBarFader
                val animator = panel.fadeAnimator
                // State 1 cancels the running animator before the fade, state 2 fades at once, and
                // any other state returns with nothing changed.
                when (panel.animationState) {
                    1 -> animator.cancel()
                    2 -> {}
                    else -> return
                }
                panel.animationState = 3
                // The fade begins at the current animated value and ends at 0 over 500 ms; the
                // animated value must be a Float or the cast throws.
                animator.setFloatValues(animator.animatedValue as Float, 0f)
                animator.duration = 500L
                animator.start()
            }
            6 -> {

                // pending fragment actions
                (target as FragmentTransactionQueue).execPendingActions(true)
            }
            7 -> {

                // scheduled server ping while connected
                if (GoFetchVpnService.state is ConnectedState) {
                    Log.d(
                        "GoFetch",
                        "\u0424\u043e\u043d\u043e\u0432\u044b\u0439 \u043f\u0440\u043e\u0446\u0435\u0441\u0441: \u0437\u0430\u043f\u0443\u0441\u043a \u043f\u043b\u0430\u043d\u043e\u0432\u043e\u0433\u043e \u043f\u0438\u043d\u0433\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0430..."
                    )
                    (target as GoFetchVpnService).refreshStatus(false)
                    val service = target as GoFetchVpnService
                    // The next ping is posted only inside the connected check, so once the state
                    // is no longer ConnectedState this runnable is not posted again and the
                    // heartbeat stops.
                    service.mainHandler.postDelayed(this, service.HEARTBEAT_INTERVAL_MS)
                }
            }
            8 -> {

                // table invalidation refresh
                val db = target as TableInvalidationTracker
                // Holding the close lock keeps the database from closing during the query, and the
                // finally block unlocks it on every path, the early return included.
                val closeLock = db.database.`getCloseLock$room_runtime_release`()
                closeLock.lock()
                val invalidatedIds: Set<Int> = try {
                    // compareAndSet lets only one run act on a given refresh request, and the
                    // refresh is skipped while the database is inside a transaction.
                    if (db.ensureInitialization() && db.pendingRefresh.compareAndSet(true, false)
                        && !db.database.inTransaction()
                    ) {
                        val connection = (db.database.openHelper as DatabaseOpenHelper).openWritable()
                        // The query and its cleanup share one non-exclusive transaction;
                        // setTransactionSuccessful is reached only if queryInvalidatedIds returns,
                        // so a failure rolls the cleanup back.
                        connection.beginTransactionNonExclusive()
                        val ids: Set<Int>
                        try {
                            ids = queryInvalidatedIds()
                            connection.setTransactionSuccessful()
                        } finally {
                            connection.endTransaction()
                        }
                        ids
                    } else {
                        return
                    }
                } catch (e: IllegalStateException) {
                    Log.e(
                        "ROOM",
                        "Cannot run invalidation tracker. Is the db closed?",
                        e
                    )
                    // A closed or failing database yields an empty set, so no observer is told
                    // anything for this run; this path also catches the IllegalStateException that
                    // checkNotNull in queryInvalidatedIds can throw.
                    emptySet()
                } catch (e: SQLiteException) {
                    Log.e(
                        "ROOM",
                        "Cannot run invalidation tracker. Is the db closed?",
                        e
                    )
                    emptySet()
                } finally {
                    closeLock.unlock()
                }
                if (invalidatedIds.isNotEmpty()) {
                    // Observers are notified while holding the observerMap monitor, so code that
                    // locks the map the same way cannot change it during the loop.
                    synchronized(db.observerMap) {
                        for (entry in db.observerMap) {
                            entry.value.notifyInvalidated(invalidatedIds)
                        }
                    }
                }
            }
            9 -> {

                // show popup once its anchor is attached
                val dropdown = target as PopupList
                val anchorView = dropdown.getAnchorView()
                // The popup is shown only when the anchor exists and has a window token, meaning
                // it is attached; otherwise nothing happens and nothing is posted again.
                if (anchorView != null && anchorView.getWindowToken() != null) {
                    dropdown.show()
                }
            }
            10 -> {

                // deliver pending value
                val data: Any?
                @Suppress("UNCHECKED_CAST")
                val live = target as LiveData<Any?>
                // The pending value is swapped for NOT_SET under dataLock, and setValue runs after
                // the lock is released.
                synchronized(live.dataLock) {
                    data = live.pendingData
                    live.pendingData = LiveData.NOT_SET
                }
                live.setValue(data)
            }
            11 -> {

                // subscription status refresh
                val activity = target as MainActivity
                val config = RewardedAdRow.currentStatus(activity)
                val connected = config != null

                // When the status matches adFlag, only the first AdRewardRow is redrawn and, while
                // counting down, this runs again in one second; a mismatch rebuilds the list
                // through refreshSubscriptions and nothing is posted again here.
                if (connected == activity.subscriptionAdapter.adFlag) {
                    val key = activity.subscriptionAdapter.items.indexOfFirst { it is AdRewardRow }
                    // indexOfFirst gives -1 when no AdRewardRow is present, so nothing is notified
                    // in that case.
                    if (key >= 0) {
                        activity.subscriptionAdapter.notifyItemChanged(key)
                    }
                    if (config != null && config.isCountingDown) {
                        activity.deferredHandler.postDelayed(this, 1000L)
                    }
                } else {
                    activity.refreshSubscriptions()
                }
            }
            12 -> {

                // staggered recycler view
                val lm = target as StaggeredGridLayoutManager
                lm.invalidateSpanAssignments()
            }
            13 -> {

                // run queued tasks until none is ready
                while (true) {
                    val scheduler = target as TaskScheduler
                    // The next task is taken under the scheduler's monitor; null means none is
                    // ready, which ends both the loop and this run.
                    val job: ScheduledTask = synchronized(scheduler) {
                        scheduler.awaitTaskToRun()
                    } ?: return
                    val queue = job.queue!!
                    val isLoggable = TaskScheduler.logger.isLoggable(Level.FINE)
                    // The -1 start is never read, because durations are logged only when
                    // isLoggable is true.
                    val startNanos = when {
                        isLoggable -> {
                            val start = System.nanoTime()
                            TaskLogging.log(job, queue, "starting")
                            start
                        }
                        else -> -1L
                    }
                    try {
                        TaskScheduler.runTask(scheduler, job)
                    } catch (e: Throwable) {
                        // Before the failure propagates, this runnable is handed to the executor
                        // again so another thread keeps draining the queue; the failed-run log is
                        // written in finally, and the finished-run log below is skipped.
                        try {
                            (scheduler.backend.executor as ThreadPoolExecutor).execute(this)
                            throw e
                        } finally {
                            if (isLoggable) {
                                TaskLogging.log(
                                    job,
                                    queue,
                                    "failed a run in " + TaskLogging.formatDuration(System.nanoTime() - startNanos)
                                )
                            }
                        }
                    }
                    if (isLoggable) {
                        TaskLogging.log(
                            job,
                            queue,
                            "finished run in " + TaskLogging.formatDuration(System.nanoTime() - startNanos)
                        )
                    }
                }
            }
            14 -> {

                // toolbar overflow menu
                val toolbar = target as Toolbar
                toolbar.showOverflowMenu()
            }
            15 -> {

                // drag helper back to idle
                val dragHelper = target as DragHelper
                dragHelper.setDragState(DragHelper.STATE_IDLE)
            }
            16 -> {

                // view pager
                val viewPager = target as ji4
                viewPager.setScrollState(0)
                viewPager.populate()
            }
            17 -> {

                // work manager
                val worker = target as Worker

                // Any Throwable from doWork, errors included, completes the future exceptionally
                // and does not escape run.
                try {
                    val result = worker.doWork()
                    worker.future.set(result)
                } catch (e: Throwable) {
                    worker.future.setException(e)
                }
            }
            18 -> {

                // work manager
                (target as PendingResult).setException(
                    IllegalStateException(
                        "Expedited WorkRequests require a Worker to " +
                                "provide an implementation for \n `getForegroundInfo()`"
                    )
                )
            }
            19 -> {

                // api connection
                val apiClient = target as Connector
                apiClient.reconnect()
            }
            20 -> { // signed-out disconnect

                val apiClient = (target as ContextHolder).connector as Connector
                // The disconnect reason is the client's runtime class name followed by a fixed
                // suffix.
                apiClient.client.disconnect(apiClient.client::class.java.name + " disconnecting because it was signed out.")
            }
            21 -> { // signin
                val signInClient = target as SignInSession
                signInClient.callbacks.onSignInFailed(4)
            }
            22 -> {
                throw NullPointerException()
            }
            23 -> { // one-shot signal
                signalOnce()
            }
            else -> { // app set ID

                val context = (target as DataHolder).payload as Context

                val lastUsedTime =
                    DataHolder.preferencesFor(context).getLong("app_set_id_last_used_time", -1L)
                // Expiry is the last-used time plus 390 days, or 33,696,000,000 ms; -1 means no
                // use was recorded and returns early, and so does any current time up to the
                // expiry.
                val EXPIRATION_TIME_IN_DAYS = 390L
                val expirationTime = if (lastUsedTime != -1L) {
                    (lastUsedTime + TimeUnit.DAYS.toMillis(EXPIRATION_TIME_IN_DAYS))
                } else -1L
                if (expirationTime == -1L || System.currentTimeMillis() <= expirationTime) {
                    return
                }

                // Past expiration date - Ensure the app set ID is deleted for the client
                if (!DataHolder.preferencesFor(
                        context
                    )
                        .edit()
                        .remove("app_set_id")
                        .commit()
                ) {
                    // commit writes synchronously and returns false on failure, which is only
                    // logged before the next removal runs; a null packageName becomes the text
                    // null through toString, so the name is appended unless it is empty.
                    Log.e(
                        "AppSet",
                        if ((context.packageName as String?)
                                .toString().isNotEmpty())
                            "Failed to clear app set ID generated for App "
                                    + (context.packageName as String?)
                                .toString()
                        else
                            "Failed to clear app set ID generated for App "
                    )
                }
                // The last-used time is removed from the app_set_id_storage preferences opened
                // here directly, and a failure is logged on its own.
                if (!context
                        .getSharedPreferences(
                            "app_set_id_storage", Context.MODE_PRIVATE
                        )
                        .edit()
                        .remove("app_set_id_last_used_time")
                        .commit()
                ) {
                    Log.e(
                        "AppSet",
                        if ((context.packageName as String?)
                                .toString().isNotEmpty())
                            "Failed to clear app set ID last used time for App "
                                    + (context.packageName as String?)
                                .toString()
                        else
                            "Failed to clear app set ID last used time for App "
                    )
                }
            }
        }
    }

    /**
     * Collects the first column of every log row with invalidated = 1, then runs cleanupStatement
     * only if at least one id was found, so an empty result leaves the table untouched by this
     * method. When the table-invalidation branch calls it, it runs inside that branch's close lock
     * and transaction.
     */
    fun queryInvalidatedIds(): Set<Int> {
        val tracker = this.target as TableInvalidationTracker

        val set = buildSet {
            tracker.database.query(
                DataHolder("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", null, 28, false)
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    add(cursor.getInt(0))
                }
            }
        }

        if (set.isNotEmpty()) {
            checkNotNull(tracker.cleanupStatement)
            val statement = tracker.cleanupStatement
            requireNotNull(statement)
            statement.executeUpdateDelete()
        }
        return set
    }

    /**
     * Takes link.monitor and then the signal's lock, always in that order; the completed flag
     * makes the listener fire at most once, and the listener is called after the signal's lock is
     * released but while link.monitor is still held.
     */
    private fun signalOnce() {
        val link = this.target as ChainLink

        synchronized(link.monitor) {
            // The signal sits two links along the chain from target.
            val task = (link.next as ChainLink).next as OnceSignal
            var noCancel = true
            synchronized(task.lock) {
                if (task.completed) {
                    noCancel = false
                } else {
                    task.completed = true
                    task.notified = true
                }
            }
            if (noCancel) {
                task.listener.onSignal(task)
            }
        }
    }
}
