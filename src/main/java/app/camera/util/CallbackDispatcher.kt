/*
 * Routes many unrelated callback interfaces through one class: the integer kind picks the branch
 * each method runs, and first and second hold the two captured values that the branch casts back
 * to the types it expects. Future-completer callbacks start camera or renderer initialization, or
 * hand the completer to an AtomicReference. Task completions and continuations relay Play Services
 * Task outcomes into Result callbacks. A dependency factory builds version entries or wraps
 * another factory in a trace section, and an event listener turns a channel reply into a
 * TransactionResult and then releases a latch. The kind given at construction must suit the method
 * the instance is registered for, since a branch's casts throw ClassCastException when first or
 * second has another type.
 */
package app.camera.util

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.os.Trace
import android.util.Pair
import auth.AuthRequest
import binder.RendererBinder
import camera.CameraInitializer
import camera.ImageResult
import camera.ImageSettings
import camera.InitTask
import camera.StringUtils
import camera.SurfaceConfig
import camera.SurfaceRequestHolder
import app.tasks.ActionRunnable
import app.tasks.CaptureState
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseCommonRegistrar
import components.ComponentSpec
import components.DependencyContainer
import components.InstanceFactory
import containers.PendingMap
import credentials.CredentialHelper
import database.ErrorInfo
import database.TaskErrorMapper
import database.TransactionResult
import telemetry.ErrorCallback
import events.EventListener
import futures.Callback
import futures.FutureCompleter
import imaging.CallbackResult
import imaging.ResultCallback
import intents.IntentHandler
import intents.TaskStore
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import listeners.ListenerState
import app.contacts.TaskResultMapper
import messaging.PigeonResult
import render.RenderHelper
import render.RenderQuality
import renderer.RendererHolder
import review.Completer
import ru.rustore.sdk.review.model.ReviewInfo
import targets.TargetSpec
import tasks.Disposable
import versions.VersionEntry
import app.wrappers.MultiRoleWrapper

/**
 * Shared callback implementation; [kind] selects which behaviour each callback method performs.
 */
@Suppress("UNCHECKED_CAST")
class CallbackDispatcher(val kind: Int, val first: Any?, val second: Any?) : Callback, ResultCallback, EventListener, OnCompleteListener<Any?>, Continuation<Any?, Any?>, InstanceFactory, Disposable {
    /**
     * Kind 11: onCallback submits renderer initialization to this holder.
     */
    constructor(holder: RendererHolder, config: SurfaceConfig) : this(11, holder, config)

    /**
     * Kind 13 reaches the else branch of onCallback, which submits initialization to the binder.
     */
    constructor(binder: RendererBinder, config: SurfaceConfig) : this(13, binder, config)

    /**
     * Kind 29 takes the else branch of onComplete, where the shared ref makes the callback report
     * at most once.
     */
    constructor(ref: Ref.BooleanRef, callback: (Result<Unit>) -> Unit, mapper: TaskErrorMapper) : this(29, ref, callback)

    /**
     * Each branch starts work that will later complete the given completer and returns a label
     * string naming that work; kind 13 and any unlisted kind fall to the binder branch.
     */
    override fun onCallback(completer: FutureCompleter): Any? {
        when (this.kind) {
            1 -> {
                val initializer = this.first as CameraInitializer
                // The timestamp is read here, when the task is queued, so InitTask receives the
                // moment initialization was requested rather than the moment the executor reaches
                // it.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val context = this.second as Context
                val executor: Executor = initializer.executor
                executor.execute(InitTask(initializer, context, executor, 1, completer, elapsedRealtime))
                return "CameraX initInternal"
            }
            3 -> {
                // The completer is parked in the shared AtomicReference so that whoever recreates
                // the surface can complete it later; hashCode makes the label distinct per
                // request, so hash 1234 gives SurfaceRequest-surface-recreation(1234).
                val request = this.first as SurfaceRequestHolder
                (this.second as AtomicReference<Any?>).set(completer)
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
            }
            11 -> {
                val holder = this.first as RendererHolder
                val config = this.second as SurfaceConfig
                // The action runnable carries the completer, so the future resolves when the
                // renderer runs that action.
                holder.submit(ActionRunnable(holder, config, completer), ErrorCallback(8))
                return "Init GlRenderer"
            }
            else -> {
                val binder = this.first as RendererBinder
                val config = this.second as SurfaceConfig
                binder.submit(ActionRunnable(binder, config, completer), ErrorCallback(8))
                return "Init GlRenderer"
            }
        }
    }

    /**
     * Kind 2 forwards the captured ImageResult to the ResultCallback in second, and every other
     * kind forwards the captured MultiRoleWrapper to it.
     */
    override fun onResult(result: CallbackResult) {
        when (this.kind) {
            2 -> {
                val taskResult = this.first as ImageResult
                (this.second as ResultCallback).onResult(taskResult)
            }
            else -> {
                val taskResult = this.first as MultiRoleWrapper
                (this.second as ResultCallback).onResult(taskResult)
            }
        }
    }

    /**
     * Picks YUV only when the request's output spec supports it and the settings prefer it, and
     * DEFAULT otherwise; for example, a supporting spec with prefersYuv false yields DEFAULT.
     */
    fun applyRenderQuality(settings: ImageSettings) {
        val renderer = first as RendererHolder
        val quality = if ((second as SurfaceRequestHolder).outputSpec.supportsYuv() && settings.prefersYuv) {
            RenderQuality.YUV
        } else RenderQuality.DEFAULT
        val state = renderer.state
        // The state flag and owner checks run before any change, so a failing check leaves quality
        // untouched.
        RenderHelper.verifyState(state.stateFlag, true)
        RenderHelper.verifyOwner(state.owner)
        // Reconfiguring only when the quality changes means repeated calls with the same quality
        // do no extra work against the current target.
        if (state.quality !== quality) {
            state.quality = quality
            state.reconfigure(state.target)
        }
    }

    /**
     * Decodes a channel reply into result.element and then counts the latch down once on each
     * path, so a thread waiting on the latch resumes only after the element is written.
     */
    override fun onEvent(reply: Any?) {
        val isList = reply is List<*>
        val listenerState = first as ListenerState
        val latch = listenerState.latch as CountDownLatch
        val result = listenerState.result as Ref.ObjectRef<TransactionResult?>
        // A list of more than one element is read as an error triple of code, message and details,
        // and a shorter list carries the value; a non-list reply means the channel could not be
        // reached.
        if (isList) {
            val preEvent = reply as List<*>
            if (preEvent.size > 1) {
                val code = preEvent[0] as String
                val message = preEvent[1] as String
                val details = preEvent[2] as String?
                val info = ErrorInfo(code, message, details)
                // Because a failure Result always carries its exception, the else arm runs and
                // stores TransactionResult(null, true, true).
                val mapped = Result.failure<TransactionResult>(info)
                if (mapped.exceptionOrNull() == null) {
                    result.element = mapped.getOrThrow()
                } else {
                    result.element = TransactionResult(null, true, true)
                }
                latch.countDown()
            } else {
                // A null single value is treated as an error because the reply is expected to be
                // non-null.
                if (preEvent[0] == null) {
                    val info = ErrorInfo("null-error", "Flutter api returned null value for non-null return value.", "")
                    val mapped = Result.failure<TransactionResult>(info)
                    if (mapped.exceptionOrNull() == null) {
                        result.element = mapped.getOrThrow()
                    } else {
                        result.element = TransactionResult(null, true, true)
                    }
                    latch.countDown()
                } else {
                    val typed = Result.success(preEvent[0] as TransactionResult)
                    if (typed.exceptionOrNull() == null) {
                        result.element = typed.getOrThrow()
                    } else {
                        result.element = TransactionResult(null, true, true)
                    }
                    latch.countDown()
                }
            }
        } else {
            // For non-list replies, second supplies the channel name used in the error message.
            val channelName = second as String
            val message = "Unable to establish connection on channel: '" + channelName + "'."
            val info = ErrorInfo("channel-error", message, "")
            val mapped = Result.failure<TransactionResult>(info)
            if (mapped.exceptionOrNull() == null) {
                result.element = mapped.getOrThrow()
            } else {
                result.element = TransactionResult(null, true, true)
            }
            latch.countDown()
        }
    }

    /**
     * Kind 9 builds a VersionEntry keyed by first; every other kind delegates to the wrapped
     * component factory inside a trace section.
     */
    override fun instantiate(container: DependencyContainer): Any? {
        when (this.kind) {
            9 -> {
                var version: String
                val ctx = container.get(Context::class.java) as Context
                // The target code picks which value to report: 23 gives the target SDK, 24 the min
                // SDK, 25 a device form-factor label and anything else the installer.
                val spec = (second as TargetSpec).target
                when (spec) {
                    23 -> {
                        version = ""
                        val appInfo = ctx.applicationInfo
                        if (appInfo != null) {
                            // For example, an app targeting SDK 34 yields "34"; with no
                            // application info the value stays empty.
                            version = appInfo.targetSdkVersion.toString()
                        }
                    }
                    24 -> {
                        version = ""
                        val appInfo = ctx.applicationInfo
                        if (appInfo != null) {
                            version = appInfo.minSdkVersion.toString()
                        }
                    }
                    25 -> {
                        val sdkLevel = android.os.Build.VERSION.SDK_INT
                        // Features are tested in the order tv, watch, auto, embedded, so the first
                        // match wins; the embedded check is made only on API level O or higher,
                        // and a device matching none gets an empty string.
                        version = if (ctx.packageManager.hasSystemFeature("android.hardware.type.television")) {
                            "tv"
                        } else if (ctx.packageManager.hasSystemFeature("android.hardware.type.watch")) {
                            "watch"
                        } else if (ctx.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                            "auto"
                        } else if (sdkLevel >= android.os.Build.VERSION_CODES.O && ctx.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
                            "embedded"
                        } else {
                            ""
                        }
                    }
                    else -> {
                        val pkg = ctx.packageName
                        // When no installer is recorded the value is an empty string; otherwise
                        // the installer name is passed through FirebaseCommonRegistrar.a.
                        val installerPkg = ctx.packageManager.getInstallerPackageName(pkg)
                        version = if (installerPkg != null) {
                            FirebaseCommonRegistrar.a(installerPkg)
                        } else {
                            ""
                        }
                    }
                }
                return VersionEntry(this.first as String, version)
            }
            else -> {
                val sectionName = this.first as String
                val realProvider = this.second as ComponentSpec
                try {
                    // The finally block ends the section even when the factory throws, keeping
                    // begin and end calls paired on this thread.
                    Trace.beginSection(sectionName)
                    return realProvider.factory.instantiate(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Kinds 14 to 26 hand the task to the PigeonResult in first, with the callback in second,
     * choosing relayResult or relayCompletion per kind; kind 27 and the default branch report
     * through the callback directly.
     */
    override fun onComplete(task: Task<Any?>) {
        when (this.kind) {
            6 -> {
                // Kind 6 passes the captured intent to the handler whatever the task outcome.
                val intent = second as Intent
                val resultHandler = this.first as IntentHandler
                resultHandler.handle(intent)
            }
            14 -> {
                val callback = this.second as (Result<Any?>) -> Unit
                (this.first as PigeonResult).relayResult(task, callback)
            }
            15 -> {
                val callback = this.second as (Result<Any?>) -> Unit
                (this.first as PigeonResult).relayCompletion(task, callback)
            }
            16 -> {
                val callback = this.second as (Result<Any?>) -> Unit
                (this.first as PigeonResult).relayResult(task, callback)
            }
            17 -> {
                val callback = this.second as (Result<Any?>) -> Unit
                (this.first as PigeonResult).relayResult(task, callback)
            }
            18 -> {
                val callback = this.second as (Result<Any?>) -> Unit
                (this.first as PigeonResult).relayResult(task, callback)
            }
            19 -> {
                val callback = this.second as (Result<Any?>) -> Unit
                (this.first as PigeonResult).relayCompletion(task, callback)
            }
            20 -> {
                val callback = this.second as (Result<Any?>) -> Unit
                (this.first as PigeonResult).relayCompletion(task, callback)
            }
            21 -> {
                val callback = this.second as (Result<Any?>) -> Unit
                (this.first as PigeonResult).relayCompletion(task, callback)
            }
            22 -> {
                val callback = this.second as (Result<Any?>) -> Unit
                (this.first as PigeonResult).relayResult(task, callback)
            }
            23 -> {
                val callback = this.second as (Result<Any?>) -> Unit
                (this.first as PigeonResult).relayCompletion(task, callback)
            }
            24 -> {
                val callback = this.second as (Result<Any?>) -> Unit
                (this.first as PigeonResult).relayCompletion(task, callback)
            }
            25 -> {
                val callback = this.second as (Result<Any?>) -> Unit
                (this.first as PigeonResult).relayCompletion(task, callback)
            }
            26 -> {
                val callback = this.second as (Result<Any?>) -> Unit
                (this.first as PigeonResult).relayResult(task, callback)
            }
            27 -> {
                val successful = task.isSuccessful
                val reportFunction = this.first as (Result<Any?>) -> Unit
                if (successful) {
                    // On success the captured AuthRequest, not the task result, is converted into
                    // the reported value; a null conversion throws here.
                    val msg = TaskResultMapper.convert(this.second as AuthRequest)!!
                    reportFunction(Result.success(msg))
                } else {
                    reportFunction(StringUtils.failureOf(task))
                }
            }
            else -> {
                val attempted = this.first as Ref.BooleanRef
                // The shared flag lets only the first completion seen by any dispatcher holding
                // this ref report, so later completions are dropped.
                if (!attempted.element) {
                    attempted.element = true
                    val successful = task.isSuccessful
                    val reportFunction = this.second as (Result<Unit>) -> Unit
                    if (successful) {
                        reportFunction(Result.success(Unit))
                    } else {
                        // Failures run the task's exception through TaskErrorMapper before
                        // reporting.
                        val reason = TaskErrorMapper.mapException(task.exception)
                        reportFunction(Result.failure(reason))
                    }
                }
            }
        }
    }

    /**
     * Stores the review details on the capture state before completing the signal, so whoever
     * waits on the completer finds reviewInfo already set.
     */
    override fun onSuccess(result: Any) {
        val details = result as ReviewInfo
        val target = this.first as CaptureState
        target.reviewInfo = details
        val signal = this.second as Completer
        signal.complete()
    }

    /**
     * Kind 7 turns a successful token task into a task of a (token, second) pair and an
     * unsuccessful one into a failed task built by the helper; other kinds drop the tag from the
     * pending map and pass the same task through.
     */
    override fun then(task: Task<Any?>): Any? {
        when (this.kind) {
            7 -> {
                val helper = this.first as CredentialHelper
                if (!task.isSuccessful) {
                    val error = helper.taskException(task)
                    return Tasks.forException<Pair<String, String>>(error)
                }
                val token = task.result as String
                val pair = Pair(token, second as String)
                return Tasks.forResult(pair)
            }
            else -> {
                val tracker = this.first as TaskStore
                val tag = this.second as String
                // Locking on the store serializes this removal with any other code that
                // synchronizes on the same store.
                synchronized(tracker) {
                    (tracker.pendingTasks as PendingMap).remove(tag)
                    return task
                }
            }
        }
    }
}
