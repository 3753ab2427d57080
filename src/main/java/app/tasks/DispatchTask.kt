/*
 * Runs one deferred call chosen by the integer kind, casting the untyped receiver and the three
 * slots f1, f2 and f3 to the types that branch expects. The branches forward camera capture
 * callbacks, pass error results on, open a URI or the ringtone picker from an Activity, relay web
 * view client events, and run Sentry work such as sending a profile chunk or drawing a screenshot
 * while a CountDownLatch signals the waiting thread. Casts happen only inside run, so a kind
 * paired with the wrong arguments fails with ClassCastException when the task runs, not when it is
 * built. Any kind outside 0 through 18 falls to the ringtone picker branch.
 */
package app.tasks

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.view.View
import android.view.Window
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.cloudwebrtc.webrtc.utils.AnyThreadResult
import com.cloudwebrtc.webrtc.utils.AnyThreadSink

import io.appmetrica.analytics.impl.D0_2
import io.appmetrica.analytics.impl.J0_2
import io.appmetrica.analytics.plugins.PluginErrorDetails
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.a_2
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import io.sentry.ILogger
import io.sentry.IScopes
import io.sentry.ProfileChunk
import io.sentry.ScopesAdapter
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.EnvelopeFileObserverIntegration
import io.sentry.android.core.ScreenshotEventProcessor
import io.sentry.android.core.T_2
import io.sentry.android.core.p0_2
import io.sentry.w0_2

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

import launcher.LaunchCallback
import replies.ReplyHolder
import results.ResultHolder
import ringtone.RingtonePicker

/**
 * Runnable that performs one of several deferred calls, selected by [kind].
 */
class DispatchTask(
    val receiver: Any?,
    val f1: Any?,
    val f2: Any?,
    val f3: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        // Callers must fill receiver, f1, f2 and f3 in exactly the order the chosen branch reads
        // them; nothing checks this before the casts.
        when (kind) {
            // Kinds 0 to 2 forward completion, progress and failure to the wrapped callback, with
            // the session in f1, the request in f2 and the result or failure in f3.
            0 -> (receiver as CaptureCallbackWrapper).callback.onCaptureCompleted(f1 as CameraCaptureSession, f2 as CaptureRequest, f3 as TotalCaptureResult)
            1 -> (receiver as CaptureCallbackWrapper).callback.onCaptureProgressed(f1 as CameraCaptureSession, f2 as CaptureRequest, f3 as CaptureResult)
            2 -> (receiver as CaptureCallbackWrapper).callback.onCaptureFailed(f1 as CameraCaptureSession, f2 as CaptureRequest, f3 as CaptureFailure)
            // Kinds 3 and 7 pass f1 and f2 on as nullable strings and f3 uncast.
            3 -> (receiver as ResultHolder).result.error(f1 as String?, f2 as String?, f3)
            4 -> AnyThreadResult.a(receiver as AnyThreadResult, f1 as String?, f2 as String?, f3)
            5 -> AnyThreadSink.b(receiver as AnyThreadSink, f1 as String?, f2 as String?, f3)
            6 -> {
                // Kind 6 builds a VIEW intent whose data is f1, which may be null. The reply
                // through f2 is sent only after startActivity returns, so if starting the activity
                // throws, no reply is sent.
                val intent = Intent("android.intent.action.VIEW", f1 as Uri?)
                (receiver as Activity).startActivity(intent)
                (f2 as LaunchCallback).reply(f3 as a_2?, null)
            }
            7 -> (receiver as ReplyHolder).result.error(f1 as String?, f2 as String?, f3)
            8 -> D0_2.a(receiver as D0_2, f1 as String?, f2 as String?, f3 as String?)
            9 -> J0_2.a(receiver as J0_2, f1 as String?, f2 as String?, f3 as PluginErrorDetails?)
            10 -> WebViewClientProxyApi.WebViewClientImpl.b(receiver as WebViewClientProxyApi.WebViewClientImpl, f1 as WebView?, f2 as Message?, f3 as Message?)
            11 -> WebViewClientProxyApi.WebViewClientImpl.n(receiver as WebViewClientProxyApi.WebViewClientImpl, f1 as WebView?, f2 as SslErrorHandler?, f3 as SslError?)
            12 -> WebViewClientProxyApi.WebViewClientImpl.i(receiver as WebViewClientProxyApi.WebViewClientImpl, f1 as WebView?, f2 as WebResourceRequest?, f3 as WebResourceError?)
            13 -> WebViewClientProxyApi.WebViewClientImpl.k(receiver as WebViewClientProxyApi.WebViewClientImpl, f1 as WebView?, f2 as WebResourceRequest?, f3 as WebResourceResponse?)
            14 -> {
                val scopes = f1 as ScopesAdapter?
                val options = f2 as SentryOptions?
                val path = f3 as String?
                val integration = receiver as EnvelopeFileObserverIntegration
                // The value read here is opened with a() and must be closed exactly once on both
                // the normal and the failing path.
                val lock = integration.d
                lock.a()
                try {
                    // The check and the call both sit inside the opened section, so they run under
                    // the same acquisition.
                    if (!integration.c) {
                        integration.a(scopes, options, path)
                    }
                } catch (error: Throwable) {
                    // On failure the close runs here, and a close error is attached as suppressed
                    // so that the original error is the one rethrown.
                    try {
                        lock.close()
                    } catch (closeError: Throwable) {
                        error.addSuppressed(closeError)
                    }
                    throw error
                }
                // Only the normal path reaches this close, because the catch always rethrows, so
                // close never runs twice.
                lock.close()
            }
            // Kind 15 builds and sends a ProfileChunk only when the boolean read from the receiver
            // is false.
            15 -> if (!(receiver as p0_2).l.get()) {
                // The chunk is built from the fields of f2 with the options from f3. f1 must be
                // non-null, or the !! below throws after the chunk has already been built.
                val profilingTraceData = f2 as w0_2
                val options = f3 as SentryOptions?
                val profileChunk = ProfileChunk(profilingTraceData.a, profilingTraceData.b, profilingTraceData.d, profilingTraceData.c, profilingTraceData.e, profilingTraceData.f, options)
                profileChunk.k = profilingTraceData.g
                (f1 as IScopes?)!!.captureProfileChunk(profileChunk)
            }
            16 -> {
                // Kind 16 counts down in finally, so the waiting thread is released even when
                // capture throws, and the reference then stays unchanged.
                val screenshot = f1 as AtomicReference<Any?>
                val activity = f2 as Activity?
                val latch = f3 as CountDownLatch
                val processor = receiver as ScreenshotEventProcessor
                try {
                    screenshot.set(processor.d(activity))
                } finally {
                    latch.countDown()
                }
            }
            17 -> {
                // peekDecorView does not create a decor view, so kind 17 does nothing at all when
                // the window has none yet.
                val decorView = (receiver as android.view.Window).peekDecorView()
                if (decorView != null) {
                    // The window's callback is replaced by f1 before the decor view, the Runnable
                    // in f2 and f3 are handed to the helper.
                    receiver.callback = f1 as android.view.Window.Callback?
                    io.sentry.android.core.internal.util.i_2.b(decorView, f2 as Runnable?, f3 as T_2?)
                }
            }
            18 -> {
                val view = receiver as View
                // Kind 18 draws the view into the canvas in f1. A draw failure is logged at ERROR
                // instead of thrown, and the latch always counts down so the waiter is never left
                // blocked.
                val canvas = f1 as Canvas
                val logger = f2 as ILogger
                val latch = f3 as CountDownLatch
                try {
                    view.draw(canvas)
                } catch (error: Throwable) {
                    logger.log(SentryLevel.ERROR, "Taking screenshot failed (view.draw).", error)
                } finally {
                    latch.countDown()
                }
            }
            else -> {
                // Any other kind opens the ringtone picker, whose result returns to the Activity
                // under the request code from f1; a null f1 throws at the !! below.
                val intent = Intent("android.intent.action.RINGTONE_PICKER")
                // The type match ignores case: "Alarm" becomes "alarm" and maps to TYPE_ALARM,
                // while an unrecognised value such as "music" maps to TYPE_ALL.
                intent.putExtra("android.intent.extra.ringtone.TYPE", when ((f2 as String?)!!.lowercase()) {
                    "ringtone" -> android.media.RingtoneManager.TYPE_RINGTONE
                    "notification" -> android.media.RingtoneManager.TYPE_NOTIFICATION
                    "alarm" -> android.media.RingtoneManager.TYPE_ALARM
                    else -> android.media.RingtoneManager.TYPE_ALL
                })
                // The existingUri argument is parsed only when it is present; when it is absent,
                // the extra is stored as a null Uri.
                intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", (f3 as MethodCall?)!!.argument<String>("existingUri")
                    ?.let { Uri.parse(it) })
                // The picker is asked to list both a default entry and a silent entry.
                intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true)
                intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", true)
                (receiver as Activity).startActivityForResult(intent, (f1 as RingtonePicker?)!!.requestCode)
            }
        }
    }
}
