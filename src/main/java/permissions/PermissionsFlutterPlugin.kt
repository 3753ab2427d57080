/*
 * Connects a PermissionsPlugin to the engine and activity lifecycles. Attaching to the engine
 * creates the plugin with a single-thread executor and sets it on the channel. Detaching clears
 * the handler and shuts the executor down. Activity attach and detach pass the binding in and out,
 * and they read the lateinit plugin, so they rely on the engine attach having run first.
 */
package permissions

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.Executors

/** Registering side of [PermissionsPlugin]: sets it on the `permissions` channel and hands it the activity binding. */
class PermissionsFlutterPlugin : FlutterPlugin, ActivityAware {
    private lateinit var plugin: PermissionsPlugin
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        plugin = PermissionsPlugin(binding.applicationContext, Executors.newSingleThreadExecutor())
        channel = MethodChannel(binding.binaryMessenger, "permissions")
        channel.setMethodCallHandler(plugin)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        plugin.executor.shutdown()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        plugin.activityBinding = binding
    }

    override fun onDetachedFromActivity() {
        plugin.activityBinding = null
    }
}
