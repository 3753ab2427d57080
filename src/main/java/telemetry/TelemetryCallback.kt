/*
 * Implements many single-method callback interfaces in one class whose instances carry only a
 * target object and an integer type. Each override casts target to the class it needs, so pairing
 * a callback with the wrong target fails with ClassCastException when the method runs, not at
 * construction. Where one method serves several callers (invoke, f, c, e and run), type picks the
 * branch, and an unmatched type falls through to the last branch. Results are either returned or
 * written into target, the arguments or objects reached through them.
 */
package telemetry

import android.app.usage.UsageStatsManager
import android.view.View

import b2.o_2

import c1.D_2
import c1.L_2

import telemetry.l

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.flutter.pigeon.Pigeon
import io.appmetrica.analytics.impl.C2_2
import io.appmetrica.analytics.impl.P5_2
import io.appmetrica.analytics.impl.l2_2
import io.sentry.E0_2
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.SentryLevel
import io.sentry.W0_2
import io.sentry.android.core.FeedbackShakeIntegration
import io.sentry.android.core.InternalSentrySdk
import io.sentry.android.core.K_2
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryPerformanceProvider
import io.sentry.android.core.f0_2
import io.sentry.android.core.z0_2
import io.sentry.android.replay.capture.m_2
import io.sentry.cache.PersistingScopeObserver
import io.sentry.protocol.SentryId
import io.sentry.q1_2
import io.sentry.s1_2
import io.sentry.v1_2

import java.io.File
import java.io.IOException
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.Ref

import m6.I_2

/** Callback shared by several listeners: [type] selects the behaviour and [target] holds the captured value. */
class TelemetryCallback(
  val target: Any?,
  val type: Int
) :
  h4.b_2<Any?>,
  f9.c_2,
  ia.b_2<Any?>,
  I6.a_2<Any?>,
  R8.b_2<Any?>,
  FunctionWithThrowable<Any?, Any?>,
  ActivationBarrierCallback,
  v1_2,
  z0_2,
  ScopeCallback, io.sentry.util.f_2<Any?>,
  Scope.IWithPropagationContext,
  f1.j_2<Any?>
   {

  /**
   * Keeps only the logger, as target, with type 24; f() sends that type to its last branch, which
   * passes the logger to io.sentry.util.g_2.o.
   */
  constructor(loader: io.sentry.util.g_2, logger: ILogger) : this(logger, 24)

  /**
   * Keeps only the executor, as target, tagged with type 4.
   */
  constructor(executor: ScheduledThreadPoolExecutor, owner: I_2) : this(executor, 4)

  override fun a() {
    val integration = target as FeedbackShakeIntegration
    val activity = integration.e?.get()

    // The post happens only when e yields an activity, c is non-null, d is true and a(activity) is
    // false; K_2.e.d must merely not be true, so a null value there still lets it through.
    val inBackground = K_2.e.d
    if (activity != null && integration.c != null && integration.d && !integration.a(activity) && inBackground != true) {
      activity.runOnUiThread(g6.a_2( 16, integration, activity))
    }
  }

  /**
   * Ignores the incoming context and gives the scope a fresh PropagationContext instead.
   */
  override fun accept(context: PropagationContext) {
    (target as IScope).setPropagationContext(PropagationContext())
  }

  override fun apply(usageStatsManager: Any?): Any? {
    return C2_2.c(target as l2_2, usageStatsManager as UsageStatsManager?)
  }

  @Suppress("UNCHECKED_CAST")
  override fun execute(): Any? {
    val initializer = target as l
    // Each element of the iterable returned by c(o_2(24)) is passed to initializer.c.a with 1 and
    // false, in iteration order; the method always returns null.
    val iterator = ((initializer.b as g4.i_2).c(o_2( 24)) as Iterable<Z3.i_2>).iterator()
    while (iterator.hasNext()) {
      initializer.c.a(iterator.next(), 1, false)
    }
    return null
  }

  override fun g(container: ka.b_2): ka.c_2? {
    return target as ka.c_2?
  }

  override fun invoke(value: Any?) {
    val listener = value as L_2
    // Type 27 routes to o, type 28 to D, and any other value, such as 24, to x, each with target
    // cast to that method's parameter class.
    when (type) {
        27 -> listener.o(target as D_2)
        28 -> listener.D(target as c1.e_2)
        else -> listener.x(target as e1.c_2)
    }
  }

  override fun onWaitFinished() {
    P5_2.a(target as P5_2)
  }

  override fun f(): Any? {
    val captured = target
    // Types 16 and 21 return values reached through target, and type 22 builds a breadcrumbs
    // queue. Any other type passes the FrameMetricsAggregator class name and the logger to g_2.o.
    when (type) {
        16 -> {
            // reading the static field makes sure SentryPerformanceProvider is initialised
            SentryPerformanceProvider.f
            return captured as W0_2?
        }
        21 -> return (captured as io.sentry.cache.a_2).a.serializer
        22 -> {
            val observer = captured as PersistingScopeObserver
            val options = observer.a
            val cacheDir = io.sentry.cache.b_2.b(".scope-cache", options)
            val queue: io.sentry.cache.tape.e_2
            // Without a cache directory the method logs at INFO and returns a b_2 queue without
            // touching breadcrumbs.json.
            if (cacheDir == null) {
                options.logger.z(SentryLevel.INFO, "Cache dir is not set, cannot store in scope cache")
                queue = io.sentry.cache.tape.b_2()
            } else {
                val file = File(cacheDir, "breadcrumbs.json")
                // If j opens the file but the h_2 constructor throws, raf is closed before
                // rethrowing. An IOException then triggers one retry, while any other throwable
                // propagates out of f().
                val fileQueue = try {
                    val maxBreadcrumbs = options.maxBreadcrumbs
                    val raf = io.sentry.cache.tape.h_2.j(file, false)
                    try {
                        io.sentry.cache.tape.h_2(file, raf, maxBreadcrumbs, false)
                    } catch (e: Throwable) {
                        raf.close()
                        throw e
                    }
                } catch (e: IOException) {
                    // the existing file could not be opened, so start over with a fresh one
                    try {
                        // The retry deletes the file first; a second IOException is logged at
                        // ERROR and a plain b_2 is returned without the c_2 wrapper used below.
                        file.delete()
                        val maxBreadcrumbs = options.maxBreadcrumbs
                        val raf = io.sentry.cache.tape.h_2.j(file, false)
                        try {
                            io.sentry.cache.tape.h_2(file, raf, maxBreadcrumbs, false)
                        } catch (retryError: Throwable) {
                            raf.close()
                            throw retryError
                        }
                    } catch (e2: IOException) {
                        options.logger.p(SentryLevel.ERROR, "Failed to create breadcrumbs queue", e2)
                        return io.sentry.cache.tape.b_2()
                    }
                }
                // Only a queue opened on either attempt is wrapped in c_2 together with
                // A.o_2(observer).
                queue = io.sentry.cache.tape.c_2(fileQueue, A.o_2(observer))
            }
            return queue
        }
        else -> return io.sentry.util.g_2.o("androidx.core.app.FrameMetricsAggregator", captured as ILogger?)
    }
  }

    override fun b(view: View?): Boolean {
        val ignoredViews = target as Array<Class<*>>
        // Returns true as soon as view is an instance of any listed class; a null view or an empty
        // array gives false, since isInstance(null) is false.
        for (ignoredViewClass in ignoredViews) {
            if (ignoredViewClass.isInstance(view)) {
                return true
            }
        }
        return false
    }

    override fun c(
        message: Any?,
        reply: Q8.g_2<Any?>
    ) {
        // Types 6 and 7 pick the config-converter and library-adapter handlers; any other type
        // treats target as InitialDeepLinkHolderPigeon.
        when(type){
            6 -> Pigeon.AppMetricaConfigConverterPigeon.a(target as Pigeon.AppMetricaConfigConverterPigeon, message, reply)
            7 -> Pigeon.AppMetricaLibraryAdapterPigeon.a(target as Pigeon.AppMetricaLibraryAdapterPigeon, message, reply)
            else -> Pigeon.InitialDeepLinkHolderPigeon.a(target as Pigeon.InitialDeepLinkHolderPigeon, message, reply)
        }

    }

    override fun d(finishedSpan: s1_2) {
        val tracer = target as q1_2
        // The finished span goes to q first, whenever q exists, before any completion check below.
        val collector = tracer.q
        if (collector != null) {
            collector.b(finishedSpan)
        }

        val finalStatusAvailableChecker = tracer.f
        val idleSettings = tracer.r
        // With idleSettings.g set and idleSettings.f true, p() waits until no child span is left with f
        // false and b null.
        if (idleSettings.g != null) {
            if (idleSettings.f) {
                // One such child is enough to return without calling p(); when f is false the scan
                // is skipped and p() runs at once.
                for (span in tracer.c) {
                    if (!span.f && span.b == null) {
                        return
                    }
                }
            }
            tracer.p()
        } else {
            // Without idleSettings.g, u runs only when the checker's a is set, passing its b.
            if (finalStatusAvailableChecker.a) {
                val finalStatus = finalStatusAvailableChecker.b
                tracer.u(finalStatus, null)
            }
        }
    }

    override fun e(provider: I6.b_2<Any?>) {
        when(type){
            3 -> {
                val proxy = target as i6.a_2
                // only a missing instance can be stored here; any other value fails the cast
                if (provider.get() != null) {
                    throw ClassCastException()
                }
                proxy.c.set(null)
            }
            4 -> {
                provider.get()!!
                throw ClassCastException()
            }
            else -> {
                // Any type other than 3 and 4 stores the provider's value, cast to e6.a_2, into
                // proxy.c.
                val proxy = target as i6.a_2
                proxy.c.set(provider.get() as e6.a_2?)
            }
        }
    }

    override fun run(scope: IScope) {
        // Any type not listed below calls withPropagationContext with an E0_2 built from scope and
        // the target PropagationContext.
        when (type) {
            13 -> InternalSentrySdk.f(target as AtomicReference<*>, scope)
            14 -> {
                val startTime = (target as f0_2).a
                // Zero marks the start time as unset, so only the first run that sees a session
                // with a non-null a records it; later runs leave it unchanged.
                if (startTime.get() == 0L) {
                    val session = scope.session
                    if (session != null) {
                        val started = session.a
                        if (started != null) {
                            startTime.set(started.time)
                        }
                    }
                }
            }
            15 -> SentryAndroid.b(target as AtomicBoolean, scope)
            17 -> {
                val tracker = target as io.sentry.android.core.internal.gestures.g_2
                scope.withTransaction(Y8.l(16, tracker, scope))
            }
            // target is a one-slot array used as an out value: slot 0 receives the scope's current
            // transaction, which may be null.
            18 -> {
                (target as Array<ITransaction?>)[0] = scope.transaction
            }
            // The breadcrumbs are copied into a new ArrayList, so the ObjectRef holds a snapshot
            // that later scope changes do not alter.
            19 -> {
                @Suppress("UNCHECKED_CAST")
                (target as Ref.ObjectRef<Any?>).element = ArrayList(scope.breadcrumbs)
            }
            20 -> {
                val strategy = target as m_2
                scope.replayId = strategy.b()
                val screen = scope.screen
                // Only the part after the last dot is kept, so "a.b.MainActivity" becomes
                // "MainActivity"; a name without a dot stays whole and a null screen stays null.
                val screenName = screen?.substringAfterLast('.')
                val screenDelegate = strategy.m
                // getAndSet swaps the stored name atomically, so a notification is built only when
                // the name really changed, including a change to or from null.
                val previous = screenDelegate.b.getAndSet(screenName)
                if (previous != screenName) {
                    val notifyChange = io.sentry.android.replay.capture.a_2(previous, screenName, screenDelegate.d, 6)
                    val owner = screenDelegate.c
                    // When c() returns true, the notification is wrapped as a task named
                    // CaptureStrategy.runInBackground and submitted to owner.e. Otherwise it runs
                    // on the calling thread, and any Throwable is logged at ERROR rather than
                    // thrown.
                    if (owner.a.threadChecker.c()) {
                        val task = io.sentry.android.replay.util.h_2(io.sentry.android.replay.capture.c_2(notifyChange,
                                3), "CaptureStrategy.runInBackground")
                        owner.e.submit(task)
                    } else {
                        try {
                            notifyChange.invoke()
                        } catch (e: Throwable) {
                            owner.a.logger
                                    .p(SentryLevel.ERROR, "Failed to execute task CaptureStrategy.runInBackground",
                                    e)
                        }
                    }
                }
            }
            23 -> {
                // The BooleanRef becomes true only when the scope's replayId equals
                // SentryId.EMPTY_ID.
                val noReplay = scope.replayId == SentryId.EMPTY_ID
                (target as Ref.BooleanRef).element = noReplay
            }
            else -> scope.withPropagationContext(E0_2(scope, target as PropagationContext, 1))
        }
    }

}
