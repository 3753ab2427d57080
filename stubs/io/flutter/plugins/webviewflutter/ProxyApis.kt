// Stand-in for webview_flutter's client and download-listener proxies: keep each event forwarded to the Dart side.
package io.flutter.plugins.webviewflutter

import android.net.http.SslError
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

class WebViewClientProxyApi {
    class WebViewClientImpl {
        /**
         * Events are only kept in this list; webview_flutter's client forwards each one to Dart.
         */
        val events = mutableListOf<List<Any?>>()

        companion object {
            @JvmStatic fun b(c: WebViewClientImpl, view: WebView?, dontResend: Message?, resend: Message?) { c.events.add(listOf("onFormResubmission", view, dontResend, resend)) }
            @JvmStatic fun n(c: WebViewClientImpl, view: WebView?, handler: SslErrorHandler?, error: SslError?) { c.events.add(listOf("onReceivedSslError", view, handler, error)) }
            @JvmStatic fun i(c: WebViewClientImpl, view: WebView?, request: WebResourceRequest?, error: WebResourceError?) { c.events.add(listOf("onReceivedError", view, request, error)) }
            @JvmStatic fun k(c: WebViewClientImpl, view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) { c.events.add(listOf("onReceivedHttpError", view, request, response)) }
        }
    }
}

class DownloadListenerProxyApi {
    class DownloadListenerImpl {
        /**
         * Downloads are likewise only stored, not sent to Dart.
         */
        val downloads = mutableListOf<List<Any>>()

        companion object {
            @JvmStatic fun b(l: DownloadListenerImpl, url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
                l.downloads.add(listOf(url, userAgent, contentDisposition, mimetype, contentLength))
            }
        }
    }
}
