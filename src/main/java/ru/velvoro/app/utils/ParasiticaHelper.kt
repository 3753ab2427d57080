/*
 * Answers one Flutter call, "requestConfig", by asking an external content provider for its chosen
 * configuration row. It replies with the URL and a flag derived from the provider's "default"
 * column. It replies with an error when the provider returns no cursor or no rows.
 */
package ru.velvoro.app.utils

import android.content.Context
import android.net.Uri
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class ParasiticaHelper {
    companion object {
        fun registerPlugin(flutterEngine: FlutterEngine, context: Context) {
            val channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "velvoro/configuration")
            channel.setMethodCallHandler { call, result -> handleMethodCall(context, call, result) }
        }

        private fun handleMethodCall(context: Context, call: MethodCall, result: MethodChannel.Result) {
            when (call.method) {
                "requestConfig" -> {
                    // The selection is a fixed keyword with no arguments; how it picks a row is up
                    // to the provider. The columns are read by position, with url at 0 and default
                    // at 1.
                    val cursor = context.contentResolver.query(
                        Uri.parse("content://tx.parasitica.ibank.ParasiticaProvider/parasitica"),
                        arrayOf("url", "default"),
                        "SELECTION_CHOSEN_CONFIG",
                        null,
                        null
                    )
                    cursor?.apply {
                        try {
                            // Ответ: [url, признак «не по умолчанию»]; без строки — ошибка.
                            if (moveToFirst()) result.success(listOf(
                                getString(0),
                                !getString(1).toBoolean(),
                            )) else result.error("NO_CONFIG", "The provider holds no config", null)
                        } finally {
                            // The cursor is closed in finally, so it is released even when reading
                            // a column throws.
                            close()
                        }
                    } ?: result.error("UNAVAILABLE", "The config provider gave no cursor", null)
                }
                else -> result.notImplemented()
            }
        }
    }
}
