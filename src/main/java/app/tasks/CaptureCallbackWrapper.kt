/*
 * Passes camera capture events to another callback through an executor, so the wrapped callback
 * runs wherever the executor runs it rather than on the camera's callback thread. Completed,
 * progressed and failed events share one task class and differ only in the trailing number (0, 1,
 * 2).
 */
package app.tasks

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.view.Surface
import java.util.concurrent.Executor

/** Hands each capture event on to [callback], run on [executor]. */
class CaptureCallbackWrapper(val executor: Executor, val callback: CameraCaptureSession.CaptureCallback) : CameraCaptureSession.CaptureCallback() {
    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) =
        executor.execute(DispatchTask(this, session, request, result, 0))

    override fun onCaptureProgressed(session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult) =
        executor.execute(DispatchTask(this, session, request, partialResult, 1))

    override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) =
        executor.execute(DispatchTask(this, session, request, failure, 2))

    /**
     * A lost buffer carries a surface and a frame number instead of a result, so it travels in a
     * task type of its own.
     */
    override fun onCaptureBufferLost(session: CameraCaptureSession, request: CaptureRequest, target: Surface, frameNumber: Long) =
        executor.execute(ReplayFrameTask(this, session, request, target, frameNumber))
}
