/*
 * Creates one RingtoneHandlers per engine, with its own single-thread executor, and routes the
 * ringtones channel to it. The executor is shut down on detach. While an activity is attached, the
 * pick handler holds that activity and receives its results.
 */
package app.ringtones

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.Executors

/** Registering side of [RingtoneHandlers]: sets them on the `ringtones` channel and hands the activity's results to the pick handler. */
class RingtonesPlugin : FlutterPlugin, ActivityAware {
    private lateinit var handlers: RingtoneHandlers
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        handlers = RingtoneHandlers(binding.applicationContext, Executors.newSingleThreadExecutor())
        channel = MethodChannel(binding.binaryMessenger, "ringtones")
        channel.setMethodCallHandler(handlers)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // Shutdown lets queued work finish but takes no new tasks; a later attach builds a fresh
        // executor.
        handlers.executor.shutdown()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        handlers.pickHandler.activity = binding.activity
        binding.addActivityResultListener(handlers.pickHandler)
    }

    override fun onDetachedFromActivity() {
        handlers.pickHandler.activity = null
    }
}
