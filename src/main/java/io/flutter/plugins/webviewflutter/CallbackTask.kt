package io.flutter.plugins.webviewflutter

import io.sentry.android.replay.ScreenshotRecorderConfig
import io.sentry.protocol.SentryId
import java.io.Serializable
import java.util.Date

/**
 * Runnable that either forwards a download start to [DownloadListenerProxyApi.DownloadListenerImpl]
 * or builds a replay segment and hands it to a callback, depending on [phase].
 */
class CallbackTask : Runnable {

    val phase: Int
    val owner: Any?
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?
    val callback: Serializable?
    val delay: Long

    // DownloadListenerImpl callback
    constructor(
        owner: DownloadListenerProxyApi.DownloadListenerImpl,
        url: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: String,
        delay: Long
    ) {
        this.phase = 0
        this.owner = owner
        this.firstArg = url
        this.secondArg = contentDisposition
        this.thirdArg = mimetype
        // contentLength is kept in the Serializable callback slot because String is Serializable;
        // run() casts it back to String for the listener.
        this.callback = contentLength
        this.delay = delay
    }

    // Replay segment callback
    constructor(
        owner: io.sentry.android.replay.capture.f_2,
        delay: Long,
        url: Date,
        statusCode: SentryId,
        transferTime: ScreenshotRecorderConfig,
        responseBody: Function1<*, *>
    ) {
        this.phase = 1
        this.owner = owner
        this.delay = delay
        this.firstArg = url
        this.secondArg = statusCode
        this.thirdArg = transferTime
        // In this form the callback slot holds the function that receives the built segment; run()
        // invokes it with that result.
        this.callback = responseBody as Serializable
    }

    override fun run() {
        // Any phase other than 0 takes the replay path.
        when (phase) {
            0 -> {
                val impl = owner as DownloadListenerProxyApi.DownloadListenerImpl
                DownloadListenerProxyApi.DownloadListenerImpl.b(impl, firstArg as String, secondArg as String, thirdArg as String, callback as String, delay)
            }
            else -> {
                val w = (owner as io.sentry.android.replay.capture.f_2)
                // The segment id is read from the owner when the task runs, not when it is built.
                val segmentId = w.h()
                val recorderConfig = thirdArg as ScreenshotRecorderConfig
                val alwaysShowPrompt = recorderConfig.recordingHeight
                val initialUrl = recorderConfig.recordingWidth
                val filterPluginIdentifiers = recorderConfig.frameRate
                val invalidateWebView = recorderConfig.bitRate
                val payload = firstArg as Date
                val token = secondArg as SentryId
                // Recorder settings are passed as height, width, frame rate, then bit rate.
                val result = io.sentry.android.replay.capture.d_2.l(w, delay, payload, token, segmentId, alwaysShowPrompt, initialUrl, filterPluginIdentifiers, invalidateWebView)
                @Suppress("UNCHECKED_CAST")
                (callback as Function1<Any?, Any?>).invoke(result)
            }
        }
    }
}
