/*
 * Lets Flutter turn screen-capture protection on and off for the activity window through two
 * calls. "hide" sets FLAG_SECURE, which keeps the window out of screenshots and recordings. "show"
 * clears it. Both reply true.
 */
package ru.velvoro.app.utils

import android.view.Window
import android.view.WindowManager
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class SecureScreenHelper {
    companion object {
        private const val secureScreenChannel = "velvoro/secure_screen"

        fun registerPlugin(flutterEngine: FlutterEngine, window: Window) {
            val channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, secureScreenChannel)
            channel.setMethodCallHandler { call, result -> handleMethodCall(window, call, result) }
        }

        /**
         * The handler changes the flag on the window it was registered with. The flag stays set
         * until "show" is called.
         */
        private fun handleMethodCall(window: Window, call: MethodCall, result: MethodChannel.Result) {
            when (call.method) {
                "hide" -> {
                    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    result.success(true)
                }
                "show" -> {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    // The reply does not check whether the flag was set before. Calling "show"
                    // twice still returns true.
                    result.success(true)
                }
                else -> result.notImplemented()
            }
        }
    }
}
