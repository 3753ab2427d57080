/*
 * Runs one of two deferred actions chosen by kind, each created through its own public constructor
 * that maps its arguments into the shared slots. Kind 0 forwards a lost camera capture buffer,
 * carrying the frame number in time. Kind 1 measures a replay segment from its stored start date,
 * builds the segment and hands it to a callback. The private primary constructor means kind and
 * slot order are set only by these two constructors.
 */
package app.tasks

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.view.Surface

import io.sentry.android.replay.ScreenshotRecorderConfig
import io.sentry.android.replay.capture.d_2
import io.sentry.android.replay.capture.k
import io.sentry.android.replay.capture.m_2
import io.sentry.protocol.SentryId

import java.util.Date


/**
 * Runnable that either reports a lost capture buffer or builds a replay segment, selected by [kind].
 */
class ReplayFrameTask private constructor(
    val kind: Int,
    val receiver: Any?,
    val time: Long,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?
) : Runnable {
    /**
     * The frame number goes into time, and the session, request and surface go into the three
     * slots in that order.
     */
    constructor(
        wrapper: CaptureCallbackWrapper?,
        session: CameraCaptureSession?,
        request: CaptureRequest?,
        target: Surface?,
        frameNumber: Long
    ) : this(
        0, wrapper, frameNumber, session, request, target
    )

    /**
     * The timestamp goes into time, and the slots hold the replay id, config and callback.
     */
    constructor(
        strategy: m_2?,
        timestamp: Long,
        replayId: SentryId?,
        config: ScreenshotRecorderConfig?,
        callback: Function1<*, *>?
    ) :
        this(1, strategy, timestamp, replayId, config, callback)

    override fun run() {
        when (kind) {
            0 -> (receiver as CaptureCallbackWrapper).callback.onCaptureBufferLost(
                firstArg as CameraCaptureSession,
                secondArg as CaptureRequest,
                thirdArg as Surface,
                time
            )

            else -> {
                val strategy = receiver as m_2
                // When no segment start is stored, nothing is built and the callback is never
                // invoked.
                val segmentStart = strategy.k_2.a(strategy, d_2.v[1]) as Date?
                if (segmentStart != null) {
                    // The duration uses the same units as Date.time, for example a time of 12000
                    // and a start of 10000 give 2000.
                    val duration = time - segmentStart.time
                    val segmentId = strategy.h()
                    // The config supplies height, width, frame rate and bit rate, passed in that
                    // order after the segment id.
                    val config = secondArg as ScreenshotRecorderConfig
                    (thirdArg as Function1<k, Any?>).invoke(
                        d_2.l(
                            strategy, duration, segmentStart, firstArg as SentryId?, segmentId, config.recordingHeight,
                            config.recordingWidth, config.frameRate, config.bitRate
                        )
                    )
                }
            }
        }
    }
}
