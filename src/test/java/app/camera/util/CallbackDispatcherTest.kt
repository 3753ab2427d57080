/*
 * Exercises CallbackDispatcher, whose first constructor argument selects which listener behaviour
 * it takes. Those behaviours include pigeon channel replies, forwarding task outcomes to result
 * callbacks, once-only error reporting, task continuations, component factories that read the
 * package manager, and camera or renderer setup. Each test builds the dispatcher around
 * collaborators that record what they receive. It then asserts on those records, on the resulting
 * tasks, or on Robolectric shadows and trace sections.
 */
package app.camera.util

import android.content.Context
import android.util.Size
import app.tasks.CaptureState
import auth.AuthRequest
import camera.*
import com.google.android.gms.tasks.*
import com.google.firebase.auth.FirebaseUser
import components.*
import containers.PendingMap
import credentials.CredentialHelper
import database.*
import futures.Completer
import intents.*
import listeners.ListenerState
import messaging.PigeonResult
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTrace
import render.*
import ru.rustore.sdk.review.model.ReviewInfo
import targets.TargetSpec
import versions.VersionEntry
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class CallbackDispatcherTest {
    /**
     * A getter, so each use reads the current Robolectric application rather than one captured
     * when the test object was built.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()

    @Test fun pigeonRepliesStoreAValueAndCountDownOnce() {
        // reply runs one event through a fresh ListenerState and returns the TransactionResult it
        // stored. The latch check proves onEvent counted down exactly once, whatever the payload.
        fun reply(r: Any?): TransactionResult? {
            val state = ListenerState(CountDownLatch(1), Ref.ObjectRef<TransactionResult?>())
            CallbackDispatcher(0, state, "chan").onEvent(r)
            assertEquals(0L, (state.latch as CountDownLatch).count)
            return (state.result as Ref.ObjectRef<TransactionResult?>).element
        }
        val ok = TransactionResult("v", false, false)
        assertSame(ok, reply(listOf(ok)))
        // A three-element error list, a list holding only null, and a null event all produce the
        // same TransactionResult(null, true, true).
        for (r in listOf(listOf("code", "message", null), listOf(null), null)) assertEquals(TransactionResult(null, true, true), reply(r))
    }

    @Test fun taskOutcomesReachTheirCallbacksOnce() {
        val got = mutableListOf<Result<Any?>>(); val cb = { r: Result<Any?> -> got += r }
        val boom = Exception("boom")
        // Selectors 14 and 15 both receive a successful "r" task, yet the expected list shows that
        // 14 forwards the value while 15 reports success(null). Selector 16 forwards the exception
        // as a failure.
        CallbackDispatcher(14, PigeonResult(), cb).onComplete(Tasks.forResult("r"))
        CallbackDispatcher(15, PigeonResult(), cb).onComplete(Tasks.forResult("r"))
        CallbackDispatcher(16, PigeonResult(), cb).onComplete(Tasks.forException(boom))
        CallbackDispatcher(27, cb, AuthRequest(FirebaseUser().apply { email = "e" }, "p")).onComplete(Tasks.forResult(null))
        // A missing user makes selector 27 throw NullPointerException before the callback runs,
        // which is why got ends with exactly four entries.
        assertThrows(NullPointerException::class.java) { CallbackDispatcher(27, cb, AuthRequest(null, "p")).onComplete(Tasks.forResult(null)) }
        assertEquals(listOf(Result.success("r"), Result.success(null), Result.failure(boom), Result.success(listOf("e", "p"))), got)
        val reports = mutableListOf<Result<Unit>>()
        // The BooleanRef serves as a once-only flag: only the first completion is reported, so the
        // success that follows the failure is dropped.
        val once = CallbackDispatcher(Ref.BooleanRef(), { r: Result<Unit> -> reports += r }, TaskErrorMapper())
        once.onComplete(Tasks.forException(boom)); once.onComplete(Tasks.forResult(null))
        assertEquals("boom", reports.single().exceptionOrNull()!!.message)
        val state = CaptureState(null, null, null, 3); val info = ReviewInfo(); var seen: ReviewInfo? = null
        // Success stores the ReviewInfo on the CaptureState before the completer runs, so the
        // lambda reads that same instance back from the state.
        CallbackDispatcher(0, state, review.Completer { seen = state.reviewInfo }).onSuccess(info)
        assertSame(info, seen)
        // The selector 7 continuation pairs the task's result with the id it was given. A failed
        // task keeps its exception unchanged.
        assertEquals(android.util.Pair("t", "id"), (CallbackDispatcher(7, CredentialHelper(), "id").then(Tasks.forResult("t")) as Task<*>).result)
        assertSame(boom, (CallbackDispatcher(7, CredentialHelper(), "id").then(Tasks.forException(boom)) as Task<*>).exception)
        // The store is primed with a pending entry under "tag". The continuation hands back the
        // very same task and removes that entry.
        val store = TaskStore().apply { (pendingTasks as PendingMap)["tag"] = 1 }; val task = Tasks.forResult<Any?>("x")
        assertSame(task, CallbackDispatcher(0, store, "tag").then(task))
        assertTrue((store.pendingTasks as PendingMap).isEmpty())
    }

    @Test fun componentFactoryReadsThePackageManagerAndTraces() {
        val container = DependencyContainer(mapOf(Context::class.java to ctx))
        // version builds a VersionEntry for the given TargetSpec code through the factory and
        // reads its version string.
        fun version(code: Int) = (CallbackDispatcher(9, "lib", TargetSpec(code)).instantiate(container) as VersionEntry).version
        // Codes 23 and 24 report targetSdkVersion and minSdkVersion. Codes 25 and 0 give empty
        // strings while no watch feature and no installer name are set.
        assertEquals(listOf(ctx.applicationInfo.targetSdkVersion.toString(), ctx.applicationInfo.minSdkVersion.toString(), "", ""), listOf(23, 24, 25, 0).map(::version))
        shadowOf(ctx.packageManager).setSystemFeature("android.hardware.type.watch", true)
        ctx.packageManager.setInstallerPackageName(ctx.packageName, "store")
        // Once the watch feature and the installer package are set, code 25 reports "watch" and
        // code 0 reports the installer name.
        assertEquals(listOf("watch", "store"), listOf(25, 0).map(::version))
        assertEquals("made", CallbackDispatcher(0, "make", ComponentSpec { "made" }).instantiate(container))
        assertThrows(IllegalStateException::class.java) { CallbackDispatcher(0, "fail", ComponentSpec { error("no") }).instantiate(container) }
        // Each instantiate opens a trace section named by its string argument and closes it even
        // when the factory throws. As a result no section stays open, and both names appear among
        // the finished sections.
        assertTrue(ShadowTrace.getCurrentSections().isEmpty())
        assertEquals(listOf("make", "fail"), ShadowTrace.getPreviousSections().toList())
    }

    @Test fun cameraCallbacksQueueWorkAndReconfigureOnlyOnChange() {
        // The executors and the holder run work inline via it.run(), so the completers are already
        // set when the assertions run.
        val c = List(2) { Completer<Any?>() }; val holder = RendererHolder { it.run() }; val config = SurfaceConfig()
        assertEquals("CameraX initInternal", CallbackDispatcher(1, CameraInitializer({ it.run() }, null), ctx).onCallback(c[0]))
        assertEquals("Init GlRenderer", CallbackDispatcher(holder, config).onCallback(c[1]))
        assertTrue(c[0].isSet && c[1].isSet); assertSame(config, holder.rendererConfig)
        val request = SurfaceRequestHolder(Size(1, 1)).apply { outputSpec = OutputSpec(true) }
        val quality = CallbackDispatcher(0, holder, request)
        // Applying the same ImageSettings twice reconfigures only once, because the second call
        // sees no change.
        repeat(2) { quality.applyRenderQuality(ImageSettings(true)) }
        holder.state.stateFlag = false
        assertThrows(IllegalStateException::class.java) { quality.applyRenderQuality(ImageSettings(false)) }
        // With stateFlag cleared, a changed setting throws IllegalStateException. The state keeps
        // YUV and the single reconfigure recorded earlier.
        assertEquals(RenderQuality.YUV, holder.state.quality); assertEquals(1, holder.state.reconfigured.size)
    }
}
