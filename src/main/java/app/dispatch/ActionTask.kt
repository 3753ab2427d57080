/*
 * Runs one deferred action chosen by an integer kind, so a single Runnable type can carry many
 * unrelated callbacks that each need a target and one argument. The constructors only store kind,
 * target and argument, and run() switches on kind, casts both objects to the types that branch
 * expects and does the work. That work includes updating a player's video state, tearing down
 * camera resources, completing futures, answering platform method calls and compressing images.
 * Pairing a kind with objects of other types fails with ClassCastException when run() executes.
 */
package app.dispatch

import video.VideoEventDispatcher
import video.VideoListenerHolder

import camera.CameraController
import camera.CameraExecutor
import camera.CameraInitializer
import camera.CaptureSessionHolder
import camera.ImageResult
import camera.SurfaceProvider
import camera.SurfaceRequestHolder

import loading.LoadException

import surface.CameraHandle
import surface.CameraInstance
import surface.CameraRepository
import surface.ManagedSurface
import surface.ResultCallback
import surface.StateObserver

import concurrency.SignalHandler

import signals.Signal

import exif.ExifReader

import messaging.IntentHandler
import messaging.ResultTask

import app.contacts.ConfigLoader
import app.contacts.ImageLog
import app.contacts.SurfaceLog

import render.RendererHolder
import render.SurfaceOutput

import android.content.Context
import android.content.Intent

import app.tasks.DispatchRunnable
import app.tasks.LoadRequest
import app.tasks.LoadedConfig

import media.TrackFormat
import media.VideoSize

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager
import com.google.android.gms.tasks.TaskCompletionSource

import futures.Completer

import util.Handlers

import io.appmetrica.analytics.billing.impl.j_2
import io.appmetrica.analytics.billinginterface.internal.ProductInfo
import io.appmetrica.analytics.idsync.impl.p_2
import io.appmetrica.analytics.idsync.impl.y_2
import io.appmetrica.analytics.idsync.internal.model.RequestConfig
import io.flutter.plugin.common.MethodChannel

import player.DecoderStats
import app.callbacks.MultiCallback
import player.OverloadMarker
import player.PlaybackTask
import player.VideoSizeEvent

import analytics.AnalyticsEvent

import source.PeriodId

import state.ListenerRegistry
import state.ResultStore

import input.DataSource

import imaging.CompressTask

import formats.FormatRegistry

import settings.DebugConfig

import observers.ValueForwarder

import adapters.ObserverAdapter

import linkedmap.MapEntry

import livedata.MergedLiveData

import callbacks.SurfaceCallback

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Serializable
import java.util.concurrent.CountDownLatch

/** Runs one of several deferred actions, selected by [kind]. */
class ActionTask : Runnable {
    /**
     * Selects the branch of run(): 0 to 28 pick named branches, and every other value takes the
     * surface-attaching else branch.
     */
    @JvmField
    val kind: Int
    /**
     * The object the action works on; each branch casts it to its own type, and some branches
     * accept null here.
     */
    @JvmField
    val target: Any?
    @JvmField
    val argument: Any?
    constructor(kind: Int, target: Any?, argument: Any?) {
        this.kind = kind
        this.target = target
        this.argument = argument
    }
    /**
     * Overload fixed to kind 7, which stores the argument as the player's video format; the third
     * parameter only tells this signature apart and is not stored.
     */
    constructor(target: VideoEventDispatcher?, argument: TrackFormat?, unused: OverloadMarker?) : this(7, target, argument)
    /**
     * Waits for the surface's termination future, then decrements the shared used-count and logs
     * it with the total. If the wait fails, it logs the stack trace text passed as argument and
     * throws IllegalArgumentException that wraps the cause.
     */
    private fun awaitTermination() {
        val surface = target as ManagedSurface
        val stackTrace = argument as String?
        try {
            // get() blocks the calling thread until termination, so kind 19 must run on a thread
            // that may wait.
            surface.terminationFuture.get()
            surface.logCounts(ManagedSurface.usedCount.decrementAndGet(), ManagedSurface.totalCount.get(), "Surface terminated")
            return
        } catch (e: Exception) {
            SurfaceLog.error("DeferrableSurface", "Unexpected surface termination for $surface\nStack Trace:\n$stackTrace")
            // closed and useCount are read under the surface lock, so the message shows a
            // consistent pair.
            synchronized(surface.lock) {
                throw IllegalArgumentException(
                    String.format(
                        "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                        surface,
                        surface.closed,
                        surface.useCount,
                    ),
                    e,
                )
            }
        }
    }


    override fun run() {
        when (kind) {
            0 -> AudioSwitchManager.g(target as AudioSwitchManager?, argument as Class<*>?)
            1 -> j_2.a(target as j_2?, argument as ProductInfo?)
            2 -> p_2.a(target as p_2?, argument as RequestConfig?)
            3 -> p_2.a(target as y_2?, argument as p_2?)
            4 -> ((target as io.sentry.internal.debugmeta.b_2).c as VideoListenerHolder)
                .listener.onSizeChanged(argument as VideoSize?)
            5 -> {
                val dispatcher = target as VideoEventDispatcher
                // The playback task is handed to the player's event handler through
                // Handlers.postOrRun instead of being run directly here.
                Handlers.postOrRun(dispatcher.listener.player.eventHandler, argument as PlaybackTask?)
            }
            6 -> {
                val dispatcher = target as VideoEventDispatcher
                val player = dispatcher.listener.player
                val videoSize = argument as VideoSize?
                player.videoSize = videoSize
                // The size is stored before event 25 is sent, so listeners that read
                // player.videoSize while handling it see the new value.
                player.listeners.sendEvent(25, VideoSizeEvent(videoSize))
            }
            7 -> {
                val dispatcher = target as VideoEventDispatcher
                val player = dispatcher.listener.player
                player.videoFormat = argument as TrackFormat?
                val analytics = player.analytics
                analytics.sendEvent(analytics.currentEventTime(), 1017, AnalyticsEvent(14))
            }
            8 -> {
                val dispatcher = target as VideoEventDispatcher
                val stats = argument as DecoderStats
                synchronized(stats) {}
                val listener = dispatcher.listener
                val player = listener.player
                val analytics = player.analytics
                // The event time belongs to the period being read, not to the current time, so the
                // decoder stats are attributed to that period.
                val eventTime = analytics.eventTimeFor(analytics.periodTracker.readingPeriod as PeriodId?)
                analytics.sendEvent(eventTime, 1020, MultiCallback(5, eventTime, stats))
                // The format is cleared only after the stats event has been sent.
                player.videoFormat = null
            }
            9 -> (argument as ResultCallback).onResult(target as CameraController)
            10 -> {
                // Tears down camera initialization. It clears the registry and closes the manager,
                // stops the executor and the handler thread when one exists, and finally completes
                // the completer with null so that waiters learn teardown has finished.
                val initializer = target as CameraInitializer
                val completer = argument as Completer<Any?>?
                val context = initializer.context
                val registry = context.registry
                synchronized(registry.lock) {
                    // All four collections and the count are reset inside one lock, so no other
                    // holder of the lock sees a half-cleared registry.
                    registry.entries.clear()
                    registry.states.clear()
                    registry.listeners.clear()
                    registry.callbacks.clear()
                    registry.count = 0
                }
                context.manager.close()
                // The executor is shut down only when a handler thread exists and the executor is
                // a CameraExecutor; the isShutdown check under its lock avoids shutting it down
                // twice.
                if (initializer.handlerThread != null) {
                    val executor = initializer.executor
                    if (executor is CameraExecutor) {
                        synchronized(executor.lock) {
                            if (!executor.service.isShutdown) {
                                executor.service.shutdown()
                            }
                        }
                    }
                    initializer.handlerThread!!.quit()
                }
                // A null completer throws NullPointerException here, after all teardown has
                // already run.
                completer!!.set(null)
            }
            11 -> {
                (target as ImageResult).release()
                (argument as ImageResult?)?.release()
            }
            12 -> (argument as ResultCallback).onResult(target as CaptureSessionHolder)
            13 -> (target as SurfaceProvider).onSurfaceRequested(argument as SurfaceRequestHolder?)
            14 -> {
                val context = target as Context?
                val request = argument as LoadRequest?
                try {
                    // On success nothing more happens here; only a LoadException clears the stored
                    // result and, if a listener and an activity are both present, reports the
                    // error on the UI thread with DispatchRunnable mode 1.
                    ConfigLoader.load(context, request)
                } catch (e: LoadException) {
                    val holder = ResultStore.INSTANCE.holder
                    if (holder != null) {
                        holder.result = null
                        val activity = holder.activity
                        if (ListenerRegistry.INSTANCE.listener != null && activity != null) {
                            activity.runOnUiThread(DispatchRunnable(e, 1))
                        }
                    }
                }
            }
            15 -> {
                val registry = ListenerRegistry.INSTANCE
                val source = target as DataSource?
                val text = argument as String?
                val store = ResultStore.INSTANCE
                try {
                    // Success stores the config and posts it with mode 2, and failure clears the
                    // result and posts the exception with mode 1. Both happen only when a holder
                    // exists, and the UI post only when a listener and an activity are present.
                    val config = LoadedConfig.parse(source, text)
                    val holder = store.holder
                    if (holder != null) {
                        holder.result = config
                        val activity = holder.activity
                        if (registry.listener != null && activity != null) {
                            activity.runOnUiThread(DispatchRunnable(config, 2))
                        }
                    }
                } catch (e: LoadException) {
                    val holder = store.holder
                    if (holder != null) {
                        holder.result = null
                        val activity = holder.activity
                        if (registry.listener != null && activity != null) {
                            activity.runOnUiThread(DispatchRunnable(e, 1))
                        }
                    }
                }
            }
            16 -> (target as CameraInstance).cameraInfo().cameraState().removeObserver(argument as androidx.lifecycle.E_2?)
            17 -> (target as CameraHandle).stateSource().removeObserver(argument as StateObserver?)
            18 -> {
                val repository = target as CameraRepository
                val camera = argument as CameraInstance?
                synchronized(repository.lock) {
                    // Once the last camera is removed, the release completer is completed with
                    // null, and the completer and future are both cleared so a later release
                    // starts anew; the completer must be non-null at that point.
                    repository.cameras.remove(camera)
                    if (repository.cameras.isEmpty()) {
                        repository.releaseCompleter!!.set(null)
                        repository.releaseCompleter = null
                        repository.releaseFuture = null
                    }
                }
            }
            // Blocking wait; see awaitTermination.
            19 -> awaitTermination()
            20 -> {
                val context = argument as Context?
                val task = target as CompressTask
                // Nine positional arguments come from the method call: bytes, width, height,
                // quality, rotation, orientation flag, format type, keep-EXIF flag and sample
                // size. The reply is the compressed bytes or null.
                val list = task.call.arguments as List<Any>
                val bytes = list[0] as ByteArray
                var targetWidth = list[1] as Int
                val targetHeight = list[2] as Int
                val quality = list[3] as Int
                val rotation = list[4] as Int
                val correctOrientation = list[5] as Boolean
                val formatType = list[6] as Int
                val keepExif = list[7] as Boolean
                val sampleSize = list[8] as Int
                var degrees = 0
                if (correctOrientation) {
                    try {
                        // Any EXIF read failure leaves degrees at 0, so the image is treated as
                        // not rotated.
                        degrees = ExifReader(ByteArrayInputStream(bytes)).rotationDegrees()
                    } catch (e: Exception) {
                    }
                }
                // A quarter-turn rotation swaps width and height.
                val height: Int
                // For a request of 800 by 600 with EXIF 90, the handler gets width 600 and height
                // 800; with 0 or 180 the sizes pass through unchanged.
                if (degrees != 90 && degrees != 270) {
                    height = targetHeight
                } else {
                    height = targetWidth
                    targetWidth = targetHeight
                }
                val handler = FormatRegistry.handlers.get(formatType)
                // An unknown format type replies null instead of throwing.
                if (handler == null) {
                    ImageLog.warn("No support format.")
                    task.reply(null)
                } else {
                    // The EXIF rotation adds to the requested one without reduction modulo 360:
                    // requested 270 plus EXIF 180 gives 450.
                    val finalRotation = rotation + degrees
                    val stream = ByteArrayOutputStream()
                    try {
                        handler.compress(context, bytes, stream, targetWidth, height, quality, finalRotation, keepExif, sampleSize)
                        task.reply(stream.toByteArray())
                    } catch (e: Exception) {
                        // Any compression error replies null, and the stack trace is printed only
                        // in verbose mode.
                        if (DebugConfig.verbose) {
                            e.printStackTrace()
                        }
                        task.reply(null)
                    } finally {
                        // Closing in finally runs on both the success and the error path.
                        stream.close()
                    }
                }
            }
            21 -> {
                val result = target as io.flutter.plugin.common.a_2?
                result?.success(argument as Serializable?)
            }
            22 -> {
                val liveData = target as MergedLiveData
                // Wraps a forwarder for this merged data in an adapter, and pairs that observer
                // with the source as the entry to register.
                val forwarder = ValueForwarder(liveData, 1)
                val observer = ObserverAdapter(forwarder, 2)
                val source = argument as androidx.lifecycle.D_2?
                    ?: throw NullPointerException("source cannot be null")
                val newSource = androidx.lifecycle.C_2(source, observer)
                // Register the source only once, appending it to the linked map.
                val sources = liveData.sources
                // A new source is appended at the tail of the linked map with size incremented; a
                // source already present keeps its existing entry.
                val entry = sources.get(source)
                var existingValue: Any? = null
                if (entry != null) {
                    existingValue = entry.value
                } else {
                    val added = MapEntry(source, newSource)
                    sources.size++
                    val tail = sources.tail
                    if (tail == null) {
                        // In an empty map the new entry becomes both head and tail.
                        sources.head = added
                        sources.tail = added
                    } else {
                        tail.next = added
                        added.previous = tail
                        sources.tail = added
                    }
                }
                val existing = existingValue as androidx.lifecycle.C_2?
                if (existing != null && existing.b !== observer) {
                    throw IllegalArgumentException("This source was already added with the different observer")
                }
                // Only a newly added source is passed to source.f, and only while the merged data
                // has a positive active count; otherwise it stays registered without that call.
                if (existing == null && liveData.activeCount > 0) {
                    source.f(newSource)
                }
            }
            23 -> {
                val runnable = target as DispatchRunnable
                val latch = argument as CountDownLatch
                try {
                    runnable.run()
                } finally {
                    // The latch is counted down in finally, so a waiting thread is released even
                    // when the runnable throws.
                    latch.countDown()
                }
            }
            // Kinds 24 and 25 answer a Flutter method call: success with the argument, or an error
            // with code flutter_contacts_error and the argument as message.
            24 -> (target as MethodChannel.Result).success(argument as Serializable?)
            25 -> (target as MethodChannel.Result).error("flutter_contacts_error", argument as String?, null)
            26 -> (target as SignalHandler).handle(argument as Signal?)
            27 -> (target as IntentHandler).handle(argument as Intent?)
            28 -> {
                val completionSource = argument as TaskCompletionSource<Any?>
                val task = target as ResultTask
                try {
                    // The completion source gets the computed result, or any Exception that
                    // compute throws, so waiting callers are not left pending by such a failure.
                    completionSource.setResult(task.compute())
                } catch (e: Exception) {
                    completionSource.setException(e)
                }
            }
            else -> {
                val holder = target as RendererHolder
                val executor = holder.outputExecutor
                val output = argument as SurfaceOutput
                // Every kind not matched above lands here. It gets the output's Surface with the
                // holder's executor and a callback, gives that Surface to the processor and
                // records it in holder.surfaces keyed by the output.
                val surface: android.view.Surface = output.getSurface(
                    executor,
                    SurfaceCallback(1, holder, output),
                )
                holder.processor.attachSurface(surface)
                holder.surfaces[output] = surface
            }
        }
    }
}
