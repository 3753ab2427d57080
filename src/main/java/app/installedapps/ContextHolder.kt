/*
 * Serves the installed_apps channel. Each getInstalledApps call starts a new thread that runs
 * InstalledAppsTask with the call's options and the reply object. The task gets this holder, whose
 * context is set on attach and cleared on detach.
 */
package app.installedapps

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.a_2

/** The installed-apps plugin: holds the context and runs [InstalledAppsTask] off the main thread. */
class ContextHolder : FlutterPlugin, MethodChannel.MethodCallHandler {
    var context: Context? = null
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, "installed_apps")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        context = null
    }

    override fun onMethodCall(call: MethodCall, result: a_2) {
        if (call.method != "getInstalledApps") return result.notImplemented()
        // Missing arguments default to excluding system apps, leaving out icons, and empty name
        // and category filters.
        Thread(InstalledAppsTask(this, call.argument<Boolean>("excludeSystemApps") ?: true, call.argument<Boolean>("includeIcons") ?: false,
            call.argument<String>("nameFilter") ?: "", call.argument<String>("categoryName") ?: "", result)).start()
    }
}
