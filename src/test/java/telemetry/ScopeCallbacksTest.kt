/*
 * Tests TelemetryCallback kinds that read a Sentry Scope: keeping the session start, capturing the
 * transaction and breadcrumbs, checking for a replay id, reporting the screen, showing shake
 * feedback and setting provider values. Each kind runs on a new callback with the target object it
 * writes into, and the assertions read those targets.
 */
package telemetry

import android.app.Activity
import io.sentry.*
import io.sentry.android.core.*
import io.sentry.protocol.SentryId
import java.lang.ref.WeakReference
import java.util.Date
import kotlin.jvm.internal.Ref
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class ScopeCallbacksTest {
    @Test fun startKeptOnceTransactionAndCrumbsCapturedReplayChecked() {
        val scope = Scope(); val watcher = f0_2(W0_2(), false)
        TelemetryCallback(watcher, 14).run(scope)
        // The first run sees no session; of the two sessions only the first start, 5, is kept.
        for (t in listOf(5L, 9L)) { scope.session = Session(Date(t)); TelemetryCallback(watcher, 14).run(scope) }
        val tx = object : ITransaction {}; val box = arrayOfNulls<ITransaction>(1); val crumbs = Ref.ObjectRef<Any?>()
        scope.transaction = tx; scope.breadcrumbs += "a"
        TelemetryCallback(box, 18).run(scope); TelemetryCallback(crumbs, 19).run(scope)
        scope.breadcrumbs += "b"
        // Kind 23 leaves element true for EMPTY_ID and false for a real id.
        val noReplay = listOf(SentryId.EMPTY_ID, SentryId()).map { scope.replayId = it; Ref.BooleanRef().apply { TelemetryCallback(this, 23).run(scope) }.element }
        // crumbs still equals [a] after b is added to the scope.
        assertEquals(listOf(5L, tx, listOf("a"), listOf(true, false)), listOf(watcher.a.get(), box[0], crumbs.element, noReplay))
        val old = scope.context; val incoming = PropagationContext()
        TelemetryCallback(scope, 0).accept(incoming)
        // accept installs a new propagation context instead of keeping the old one or taking the
        // incoming one.
        assertTrue(scope.context !in listOf(old, incoming))
    }

    @Test fun screenAfterLastDotReportedOnChange() {
        val id = SentryId(); val scope = Scope().apply { screen = "a.b.MainActivity" }
        val seen = replayRuns({ it.n.b.set(id); TelemetryCallback(it, 20).run(scope); assertSame(id, scope.replayId) }) { it.m }
        // The screen is cut after its last dot and changes only on the first run, so it is
        // reported once.
        assertEquals(listOf("MainActivity"), seen)
    }

    @Test fun feedbackOnlyWhenEveryConditionHolds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val f = FeedbackShakeIntegration(Any(), false, WeakReference(activity))
        val shown = listOf(false to null, true to true, true to false).map { (on, bg) -> f.d = on; K_2.e.d = bg; TelemetryCallback(f, 0).a(); f.shownFor }
        // Cases: d off with null, on with true, on with false; only the last shows feedback, for
        // the activity.
        assertEquals(listOf(null, null, activity), shown)
    }

    @Test fun providerValuesByType() {
        val proxy = i6.a_2(); val instance = e6.a_2()
        fun e(type: Int, v: e6.a_2?) = TelemetryCallback(proxy, type).e { v }
        e(5, instance); assertSame(instance, proxy.c.get())
        e(3, null); assertNull(proxy.c.get())
        for (type in listOf(3, 4)) assertThrows(ClassCastException::class.java) { e(type, instance) }
        // Kind 5 stores the value, kind 3 stores null but rejects an instance, and kind 4 rejects
        // both.
        assertThrows(NullPointerException::class.java) { e(4, null) }
    }
}
