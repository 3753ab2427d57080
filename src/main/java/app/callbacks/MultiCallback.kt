/*
 * Routes callbacks from unrelated sources through one class: camera surface requests, image
 * availability, sample extraction, listener notifications, Play Services task results and a
 * completer attachment. Each entry point casts target to the type its branch needs without
 * checking, so a kind that does not match its target throws ClassCastException.
 * onSurfaceRequested, onImageAvailable and attachCompleter ignore kind entirely. The only state
 * shared between instances is the single-thread release executor in the companion object.
 */
package app.callbacks

import analytics.EventInfo
import analytics.StatsAccumulator
import analytics.SurfaceCallback
import app.contacts.Logger
import bridges.MessageHandler
import bridges.TaskRunnable
import bridges.ValueHandler
import camera.AvailabilityFetcher
import camera.SurfaceProvider
import camera.SurfaceRequestHolder
import captions.CaptionReader
import coroutines.ResumeHandler
import errors.ErrorCode
import events.ListenerEvent
import extractor.SampleReader
import futures.Callback
import futures.Completer
import imaging.CallbackResult
import imaging.ResultCallback
import location.LocationUpdater
import location.ServiceStatusRequest
import media.SampleConsumer
import media.SampleData
import player.InitializationState
import player.PlayerEvent
import player.PlayerListener
import positioning.PositionCallback
import queue.ImageRingBuffer
import settings.SettingsResponse
import source.LoadInfo
import streams.StreamHandle
import surfaces.SurfaceReleaser
import tracks.TrackGroups
import upstream.LoadRequest
import zsl.ZslControl

import android.location.Location
import android.util.Log

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

import io.flutter.view.TextureRegistry

import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.Executors

// Shared callback object: [kind] selects the behaviour, [target] is the object it acts on.
class MultiCallback : SampleConsumer, ListenerEvent, OnCompleteListener<Any?>, OnSuccessListener<Any?>, OnFailureListener, SurfaceProvider, Callback, ResultCallback {
    private companion object {
        /**
         * One thread for all instances, so surface releasers run one at a time in the order they
         * are submitted.
         */
        val releaseExecutor: Executor = Executors.newSingleThreadExecutor()
    }

    val kind: Int
    val target: Any?

    constructor(kind: Int, ignored: Any?, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Stores the same two fields as the constructor above, with the arguments in the opposite
     * order.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Only loadInfo is kept. Kind 6 has no branch of its own in invoke, so it falls to the else
     * branch, which copies loadInfo.value into the accumulator.
     */
    constructor(eventInfo: EventInfo, loadRequest: LoadRequest, loadInfo: LoadInfo, error: IOException, wasCanceled: Boolean) {
        kind = 6
        target = loadInfo
    }

    override fun onSurfaceRequested(request: SurfaceRequestHolder) {
        val onDeviceRemovedCallback = SurfaceCallback(request, 9)
        val surfaceProducer = target as TextureRegistry.SurfaceProducer
        surfaceProducer.setCallback(onDeviceRemovedCallback)
        // The producer is sized to the requested resolution before its surface is read and handed
        // to the request.
        val size = request.resolution
        surfaceProducer.setSize(size.width, size.height)
        val surface = surfaceProducer.surface
        // Every request's releaser runs on the one shared release thread.
        request.provideSurface(surface, releaseExecutor, SurfaceReleaser(surface, 3))
    }

    override fun onImageAvailable(callbackResult: CallbackResult) {
        val imageReader = target as ZslControl
        try {
            // A null image means nothing is queued. An IllegalStateException is logged and
            // swallowed, so that frame is dropped instead of failing the callback.
            val image = callbackResult.acquireLatestImage()
            if (image != null) {
                val slot = imageReader.imageQueue
                (slot as ImageRingBuffer).enqueue(image)
            }
        } catch (exception: IllegalStateException) {
            Logger.warn("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + exception.message)
        }
    }

    override fun consume(timeUs: Long, handler: SampleData) {
        val reader = target as SampleReader
        // Kind 8 reads from the sample and any other kind from the payload; both paths write into
        // reader.outputs.
        if (kind != 8) {
            CaptionReader.readFromPayload(timeUs, handler, reader.outputs)
        } else {
            CaptionReader.readFromSample(timeUs, handler, reader.outputs)
        }
    }

    /**
     * Kinds 0 to 2 notify a PlayerListener. Kinds 4 and 5, and every unlisted kind such as 3 or 6,
     * update a StatsAccumulator.
     */
    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                val listener = obj as PlayerListener
                val session = target as PlayerSession
                // The state is read from the session's owner when invoke runs, not when this
                // object was built.
                listener.onStateChanged(session.owner.state)
            }
            1 -> {
                val listener = obj as PlayerListener
                val event = target as PlayerEvent
                listener.onEvent(event)
            }
            2 -> {
                val listener = obj as PlayerListener
                val trackGroups = target as TrackGroups
                listener.onTracksChanged(trackGroups)
            }
            4 -> {
                val stats = obj as StatsAccumulator
                val initializationState = target as InitializationState
                stats.initializationState = initializationState
            }
            5 -> {
                val stats = obj as StatsAccumulator
                // The fields add up across calls. For example, countSum 10 with delta.count 3
                // becomes 13, and totalSum grows by delta.total in the same way.
                val l = stats.countSum
                val delta = target as StatsDelta
                stats.countSum = l + delta.count
                stats.totalSum += delta.total
            }
            else -> {
                // This branch also catches kind 6 from the five-argument constructor, so target
                // must be a LoadInfo here.
                val stats = obj as StatsAccumulator
                val loadInfo = target as LoadInfo
                stats.lastValue = loadInfo.value
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        // Kind 10 answers a location-settings query. Every other kind just closes the stream
        // handle, whether or not the task succeeded.
        if (kind == 10) {
            val successful = task.isSuccessful
            val result = target as ServiceStatusRequest
            // Returning early keeps task.result from being read on a failed task, since reading
            // the result of a failed Play Services task throws.
            if (!successful) {
                val locationServicesDisabled = ErrorCode.locationServicesDisabled
                val errorCode = locationServicesDisabled.toString()
                val description = locationServicesDisabled.toDescription()
                val success = result.reply
                success.error(errorCode, description, null)
                return
            }
            val settingsResponse = task.result as SettingsResponse?
            if (settingsResponse != null) {
                val locationSettingsStates = settingsResponse.response.states
                // Null states count as both unusable. The reply is true if either provider is
                // usable, for example gps false and network true gives true.
                val gpsUsable = locationSettingsStates != null && locationSettingsStates.gpsUsable
                val networkUsable = locationSettingsStates != null && locationSettingsStates.networkUsable
                val flag = gpsUsable || networkUsable
                val success1 = result.reply
                success1.success(flag)
            } else {
                val locationServicesDisabled = ErrorCode.locationServicesDisabled
                val errorCode = locationServicesDisabled.toString()
                val description = locationServicesDisabled.toDescription()
                val error = result.reply
                error.error(errorCode, description, null)
            }
        } else {
            (target as StreamHandle).close()
        }
    }

    override fun onFailure(e: Exception) {
        // Kind 13 ignores the exception and reports a fixed error code. Other kinds fall back to
        // e.toString() when there is no localized message.
        if (kind == 13) {
            Log.e("Geolocator", "Error trying to get last the last known GPS location")
            (target as PositionCallback).onError(ErrorCode.errorWhileAcquiringPosition)
        } else {
            val localizedMessage = e.localizedMessage
            val message = localizedMessage ?: e.toString()
            (target as MessageHandler).invoke(message)
        }
    }

    override fun onSuccess(obj: Any?) {
        when (kind) {
            11 -> {
                val updater = target as LocationUpdater
                // Kind 11 ignores the task result and re-requests updates with the request the
                // updater already holds.
                updater.requestUpdates(updater.request)
            }
            // The result is passed on as a possibly null Location.
            12 -> (target as PositionCallback).onPosition(obj as Location?)
            17 -> (target as ValueHandler).invoke(obj)
            else -> (target as ResumeHandler).invoke(obj)
        }
    }

    override fun attachCompleter(completer: Completer<Any?>): Any? {
        val fetcher = target as AvailabilityFetcher
        // The completer is handed to TaskRunnable on the fetcher's own executor, and the fixed
        // label string is returned at once.
        fetcher.executor.execute(TaskRunnable(8, fetcher, completer))
        return "FetchData for CameraAvailability"
    }
}
