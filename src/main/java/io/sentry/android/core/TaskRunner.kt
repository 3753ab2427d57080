/*
 * Runs one small action against a single target object, chosen by an integer kind that is fixed at
 * construction. Each branch casts the target to the type it needs. The constructors only store the
 * kind and the target, and run() is the sole entry point. A target whose type does not match its
 * kind therefore fails with ClassCastException when the task runs, not when it is built. The
 * branches cover session shutdown, a profiling timeout, pool recycling, listener notification,
 * queue draining, a countdown and several media and UI calls.
 */
package io.sentry.android.core

import android.media.AudioManager
import android.os.HandlerThread
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.google.android.material.sidesheet.SideSheetBehavior

import analytics.AnalyticsCollector
import analytics.ListenerEvent
import audio.AudioServices
import connectivity.StatusCheck
import control.TaskOwner
import dispatch.TaskQueue
import holders.ValueHolder
import lifecycle.Controller
import media.BuildInfo
import media.EventDispatcher
import media.EventHandler
import media.OutputEvent
import network.NetworkTypes
import player.PlayerCore
import player.PlayerInternal
import sidesheet.SettleTracker
import sink.SinkEvent
import sink.SinkMonitor
import sink.SinkTarget
import sync.CountdownTask
import tasks.FunctionRunnable
import ui.UiDelegate
import widgets.Widget
import work.QueuedTask

import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.W0_2
import io.sentry.android.core.anr.AnrProfilingIntegration
import io.sentry.ndk.NativeScope
import io.sentry.protocol.SentryId
import io.sentry.transport.RateLimiter

import java.io.InputStream

import org.apache.tika.parser.external.ExternalParser

/**
 * Runnable that performs one of several small tasks on [target], chosen by [kind].
 */
class TaskRunner : Runnable {

    /**
     * Values 0 through 28 have their own branches in run(); every other value reaches the final
     * widget update.
     */
    val kind: Int
    val target: Any?

    // Always runs the analytics release task; the second argument is ignored
    constructor(target: PlayerInternal, kind: Int) {
        // Kotlin picks this overload whenever the static type of target is PlayerInternal, so such
        // a target can only be built with kind 15.
        this.kind = 15
        this.target = target
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun run() {
        when (kind) {
            0 -> { (target as k).h(true) }
            1 -> { (target as y_2).a(null, true) }
            2 -> {
                val watcher = target as f0_2
                val hub = watcher.e
                // endSession runs only when f is true; the replay controller and the continuous
                // profiler are notified either way.
                if (watcher.f) hub.endSession()
                hub.options.replayController.onAppSessionEnded()
                hub.options.continuousProfiler.close(false)
            }
            3 -> { val t = target as p0_2; val h = t.r
                h.a()
                // Whether or not i(true) throws, h is closed afterward. A failure in close()
                // during the error path is attached to the original error as suppressed, the same
                // way try-with-resources behaves.
                try { t.i(true) } catch (error: Throwable) { try { h.close() } catch (closeError: Throwable) { error.addSuppressed(closeError) }; throw error }
                h.close()
            }
            4 -> {
                // Gives up on a Perfetto result that did not arrive in time
                val t = target as s0_2
                var timedOut = false
                // The check, the warning and the replacement of g all happen under lock e, so
                // concurrent runs cannot both hand null to the same consumer.
                synchronized(t.e) {
                    if (t.g != null) {
                        t.a.z(SentryLevel.WARNING, "Timed out waiting for Perfetto profiling result.")
                        t.g?.accept(null)
                        // g is left non-null, holding a new r0_2 of t, so the check above passes
                        // again if this task runs a second time.
                        t.g = r0_2(t)
                        timedOut = true
                    }
                }
                // timedOut carries the decision out of the synchronized block, so NOT_RECORDED is
                // reported without holding e.
                if (timedOut) { t.i?.a(io.sentry.profiling.c_2.NOT_RECORDED) }
            }
            5 -> {
                // Moves every queued node back into the node pool
                val queue = (target as B0_2).h
                while (true) {
                    // Each node is popped from the head, and its c link is reused to point at the
                    // old pool top. Example: queue A->B with an empty pool ends as pool B->A, with
                    // no allocation.
                    val node = queue.head as A0_2? ?: break; queue.head = node.c
                    val nodePool = queue.nodePool as T_2; node.c = nodePool.a as A0_2?
                    nodePool.a = node
                }
                // The loop already leaves head null; last, size and position are reset here so the
                // queue reads as empty.
                queue.last = null
                queue.size = 0; queue.position = 0
            }
            6 -> { val integration = target as SystemEventsBreadcrumbsIntegration; integration.j(integration.c) }
            7 -> { (target as AnrProfilingIntegration).e = SystemClock.uptimeMillis() }
            8 -> { (target as io.sentry.internal.modules.e_2).a() }
            9 -> { (target as io.sentry.android.ndk.e_2).b
                NativeScope.nativeClearAttachments() }
            10 -> { val t = target as io.sentry.android.replay.capture.d_2
                // The replay id is swapped for EMPTY_ID with getAndSet, and the previous id is
                // returned, so the follow-up task runs only when the id actually changed.
                t.i?.close(); t.l.set(0L); t.e(null); val emptyId = SentryId.EMPTY_ID; val replayIdProperty = t.n; val previousId = replayIdProperty.b.getAndSet(emptyId)
                if (previousId != emptyId) {
                    val task = io.sentry.android.replay.capture.a_2(previousId, emptyId, replayIdProperty.d, 0)
                    val strategy = replayIdProperty.c
                    // When c() returns true, the task goes to executor e as a named runnable.
                    // Otherwise it runs on the calling thread, and any throwable is logged at
                    // ERROR instead of being rethrown.
                    if (strategy.a.threadChecker.c()) {
                        val background = io.sentry.android.replay.util.h_2(FunctionRunnable(task, 27), "CaptureStrategy.runInBackground")
                        strategy.e.submit(background)
                    } else {
                        try {
                            task.invoke()
                        } catch (e: Throwable) {
                            strategy.a.logger.p(SentryLevel.ERROR, "Failed to execute task CaptureStrategy.runInBackground", e)
                        }
                    }
                } }
            // Kinds 11 and 12 make the same call: shutdownTimeoutMillis from the options is passed
            // to a() on the W0_2, reached through two holder types.
            11 -> { val holder = target as ValueHolder; val timeout = (holder.primary as SentryOptions).shutdownTimeoutMillis; (holder.secondary as W0_2).a(timeout) }
            12 -> { val holder = target as com.google.crypto.tink.internal.u_2; (holder.d as W0_2).a((holder.a as SentryOptions).shutdownTimeoutMillis) }
            13 -> { val limiter = target as RateLimiter
                // Each listener in d is told synchronously, on the current thread, and receives
                // the limiter itself.
                for (listener in limiter.d) { listener.onRateLimitChanged(limiter) } }
            14 -> {
                with(target as PlayerCore) {
                    // Touches BuildInfo before querying the audio service
                    BuildInfo.tag
                    // AudioManager.ERROR is mapped to 0, so the output never stores the error code
                    // as its session id.
                    val sessionId = AudioServices.getAudioManager(context).generateAudioSessionId().run { if (this == AudioManager.ERROR) 0 else this }
                    val output = audioOutput
                    output.audioSessionId = sessionId
                    val event = OutputEvent(output, sessionId, 0)
                    val events = output.eventHandler as EventHandler
                    // If the handler's looper thread has died, the event is dropped, although
                    // audioSessionId was already updated above.
                    if (events.handler.looper.thread.isAlive) events.post(event)
                }
            }
            15 -> { val analytics = (target as PlayerInternal).analytics; analytics.sendEvent(analytics.currentEventTime(), 1034, io.sentry.android.core.cache.a_2(26)) }
            // stop() is never called on a task that reports itself inactive.
            16 -> { val task = (target as TaskOwner).target; if (task.isActive()) task.stop() }
            // Event 1028 is sent before the listeners are released.
            17 -> { (target as AnalyticsCollector).run { sendEvent(currentEventTime(), 1028, ListenerEvent(7)); listeners.release() } }
            18 -> {
                (target as EventDispatcher).dispatch(-1, SinkEvent(1)) }
            // Example: elapsed 299999 leaves everything unchanged; elapsed 300000 sets the flag
            // and resets elapsed to 0.
            19 -> { val monitor = target as SinkMonitor; if (monitor.elapsed >= 300000L) { (monitor.callbacks.target as SinkTarget).flag = true; monitor.elapsed = 0L } }
            20 -> { val queue = target as TaskQueue
                while (true) {
                    val pending = queue.pending
                    // Tasks run from the front, and each is removed only after it runs. A task
                    // that sets current therefore ends the drain right after its own removal.
                    if (pending.isEmpty() || queue.current != null) return
                    (pending[0] as QueuedTask).runnable.run()
                    pending.removeAt(0)
                } }
            21 -> { (target as View).run { context.getSystemService(InputMethodManager::class.java)!!.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT) } }
            22 -> { ExternalParser.a(target as InputStream) }
            23 -> { (target as UiDelegate).invalidate() }
            24 -> { val t = target as CountdownTask
                synchronized(t.lock) {
                    // Example: remaining 2 needs two runs; the second reaches exactly 0 and calls
                    // finish(). A run that takes it below 0 records an IllegalStateException in
                    // error instead.
                    if (t.done) return
                    t.remaining = t.remaining - 1
                    val n = t.remaining
                    if (n > 0) return
                    if (n < 0) {
                        synchronized(t.lock) { t.error = IllegalStateException() }
                    } else { t.finish() } } }
            25 -> { val check = target as StatusCheck; val cm = check.connectivity.manager
                // The capabilities of the currently active network are converted to a network type
                // and delivered through result.success.
                check.result.success(NetworkTypes.fromCapabilities(cm.getNetworkCapabilities(cm.activeNetwork))) }
            26 -> { (target as HandlerThread).quit() }
            // pending is cleared first. If the helper is still settling, settling restarts toward
            // targetState; otherwise, when h equals 2, r(targetState) is called.
            27 -> { val t = target as SettleTracker; t.pending = false
                val b = t.behavior as SideSheetBehavior<*>
                val helper = b.i
                if (helper != null && helper.isSettling()) t.settle(t.targetState) else if (b.h == 2) b.r(t.targetState) }
            28 -> { (target as Controller).refresh() }
            else -> { (target as Widget).update(true) }
        }
    }
}
