// Stand-in for flutter_webrtc's any-thread result and event sink: errors reach the wrapped result or sink.
package com.cloudwebrtc.webrtc.utils

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

class AnyThreadResult(val result: MethodChannel.Result) {
    companion object {
        @JvmStatic fun a(r: AnyThreadResult, code: String?, message: String?, details: Any?) = r.result.error(code, message, details)
    }
}

class AnyThreadSink(val sink: EventChannel.EventSink) {
    companion object {
        @JvmStatic fun b(s: AnyThreadSink, code: String?, message: String?, details: Any?) = s.sink.error(code, message, details)
    }
}
