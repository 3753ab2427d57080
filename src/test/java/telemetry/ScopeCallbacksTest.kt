package telemetry

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import c1.D_2
import c1.L_2
import io.appmetrica.analytics.flutter.pigeon.Pigeon
import io.sentry.ITransaction
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.SentryOptions
import io.sentry.Session
import io.sentry.W0_2
import io.sentry.android.core.FeedbackShakeIntegration
import io.sentry.android.core.K_2
import io.sentry.android.core.Log
import io.sentry.android.core.f0_2
import io.sentry.android.replay.capture.m_2
import io.sentry.protocol.SentryId
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScopeCallbacksTest {
    @Test fun runKeepsTheFirstStartTimeAndCapturesTransactionBreadcrumbsAndReplayCheck() {
        val scope = Scope()
        val watcher = f0_2(W0_2(), false)
        TelemetryCallback(watcher, 14).run(scope)
        for (t in listOf(5L, 9L)) { scope.session = Session(Date(t)); TelemetryCallback(watcher, 14).run(scope) }
        assertEquals(5L, watcher.a.get())
        val tx = object : ITransaction {}
        val box = arrayOfNulls<ITransaction>(1)
        scope.transaction = tx
        TelemetryCallback(box, 18).run(scope)
        assertSame(tx, box[0])
        val crumbs = Ref.ObjectRef<Any?>()
        scope.breadcrumbs += "a"
        TelemetryCallback(crumbs, 19).run(scope)
        scope.breadcrumbs += "b"
        assertEquals(listOf("a"), crumbs.element)
        val noReplay = Ref.BooleanRef()
        TelemetryCallback(noReplay, 23).run(scope)
        assertTrue(noReplay.element)
        scope.replayId = SentryId()
        TelemetryCallback(noReplay, 23).run(scope)
        assertFalse(noReplay.element)
    }

    @Test fun screenNameAfterTheLastDotIsReportedOnlyOnChange() {
        val log = Log()
        val exec = Executors.newSingleThreadExecutor()
        val s = m_2(SentryOptions().apply { logger = log }, exec)
        val id = SentryId()
        val seen = CopyOnWriteArrayList<Any?>()
        s.n.b.set(id); s.m.d = { _, new -> seen += new }
        val scope = Scope().apply { screen = "a.b.MainActivity" }
        repeat(2) { TelemetryCallback(s, 20).run(scope) }
        exec.shutdown(); exec.awaitTermination(5, SECONDS)
        assertSame(id, scope.replayId); assertEquals(listOf("MainActivity"), seen)
        scope.screen = "Home"; s.m.d = { _, _ -> error("boom") }
        thread { TelemetryCallback(s, 20).run(scope) }.join()
        assertEquals(listOf("ERROR Failed to execute task CaptureStrategy.runInBackground"), log.lines)
    }

    @Test fun scopeGetsAFreshPropagationContext() {
        val scope = Scope()
        val old = scope.context; val incoming = PropagationContext()
        TelemetryCallback(scope, 0).accept(incoming)
        assertNotSame(old, scope.context); assertNotSame(incoming, scope.context)
    }

    @Test fun feedbackShowsOnlyWhenEveryConditionHolds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val f = FeedbackShakeIntegration(Any(), false, WeakReference(activity))
        K_2.e.d = null
        TelemetryCallback(f, 0).a()
        assertNull(f.shownFor)
        f.d = true; K_2.e.d = true
        TelemetryCallback(f, 0).a()
        assertNull(f.shownFor)
        K_2.e.d = false
        TelemetryCallback(f, 0).a()
        assertSame(activity, f.shownFor)
    }

    @Test fun ignoredViewClassesMatchInstancesOnly() {
        val c = Robolectric.buildActivity(Activity::class.java).get()
        val cb = TelemetryCallback(arrayOf<Class<*>>(TextView::class.java), 0)
        assertTrue(cb.b(Button(c))); assertFalse(cb.b(View(c))); assertFalse(cb.b(null))
    }

    @Test fun providerValuesByType() {
        val proxy = i6.a_2(); val instance = e6.a_2()
        TelemetryCallback(proxy, 5).e { instance }
        assertSame(instance, proxy.c.get())
        TelemetryCallback(proxy, 3).e { null }
        assertNull(proxy.c.get())
        assertThrows(ClassCastException::class.java) { TelemetryCallback(proxy, 3).e { instance } }
        assertThrows(NullPointerException::class.java) { TelemetryCallback(proxy, 4).e { null } }
        assertThrows(ClassCastException::class.java) { TelemetryCallback(proxy, 4).e { instance } }
    }

    @Test fun listenersAndPigeonHandlersByType() {
        val got = ArrayList<Any?>()
        val listener = object : L_2 {
            override fun o(value: D_2) { got += value }
            override fun D(value: c1.e_2) { got += value }
            override fun x(value: e1.c_2) { got += value }
        }
        val values = listOf(D_2(), c1.e_2(), e1.c_2())
        for ((v, type) in values.zip(listOf(27, 28, 0))) TelemetryCallback(v, type).invoke(listener)
        assertEquals(values, got)
        got.clear()
        TelemetryCallback(Pigeon.AppMetricaConfigConverterPigeon { "config$it" }, 6).c(listOf(1)) { got += it }
        TelemetryCallback(Pigeon.AppMetricaLibraryAdapterPigeon { "adapter$it" }, 7).c(listOf(2)) { got += it }
        TelemetryCallback(Pigeon.InitialDeepLinkHolderPigeon { "link$it" }, 0).c(listOf(3)) { got += it }
        assertEquals(listOf(listOf("config[1]"), listOf("adapter[2]"), listOf("link[3]")), got)
    }
}
