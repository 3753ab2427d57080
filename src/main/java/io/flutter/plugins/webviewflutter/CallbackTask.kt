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
    val length: Long

    // DownloadListenerImpl callback
    constructor(
        owner: DownloadListenerProxyApi.DownloadListenerImpl,
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        this.phase = 0
        this.owner = owner
        this.firstArg = url
        this.secondArg = userAgent
        this.thirdArg = contentDisposition
        // mimetype is kept in the Serializable callback slot because String is Serializable;
        // run() casts it back to String for the listener.
        this.callback = mimetype
        this.length = contentLength
    }

    // Replay segment callback
    constructor(
        owner: io.sentry.android.replay.capture.f_2,
        duration: Long,
        start: Date,
        replayId: SentryId,
        recorderConfig: ScreenshotRecorderConfig,
        onSegment: Function1<*, *>
    ) {
        this.phase = 1
        this.owner = owner
        this.length = duration
        this.firstArg = start
        this.secondArg = replayId
        this.thirdArg = recorderConfig
        // In this form the callback slot holds the function that receives the built segment; run()
        // invokes it with that result.
        this.callback = onSegment as Serializable
    }

    override fun run() {
        // Any phase other than 0 takes the replay path.
        when (phase) {
            0 -> {
                val impl = owner as DownloadListenerProxyApi.DownloadListenerImpl
                DownloadListenerProxyApi.DownloadListenerImpl.b(impl, firstArg as String, secondArg as String, thirdArg as String, callback as String, length)
            }
            else -> {
                val strategy = owner as io.sentry.android.replay.capture.f_2
                // The segment id is read from the owner when the task runs, not when it is built.
                val segmentId = strategy.h()
                val recorderConfig = thirdArg as ScreenshotRecorderConfig
                // Recorder settings are passed as height, width, frame rate, then bit rate.
                val result = io.sentry.android.replay.capture.d_2.l(strategy, length, firstArg as Date, secondArg as SentryId, segmentId, recorderConfig.recordingHeight, recorderConfig.recordingWidth, recorderConfig.frameRate, recorderConfig.bitRate)
                @Suppress("UNCHECKED_CAST")
                (callback as Function1<Any?, Any?>).invoke(result)
            }
        }
    }
}
