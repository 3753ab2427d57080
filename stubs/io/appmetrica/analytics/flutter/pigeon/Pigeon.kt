// Stand-in for AppMetrica's Flutter pigeon APIs: a(api, message, reply) calls the api with the message's arguments and replies [result].
package io.appmetrica.analytics.flutter.pigeon

import Q8.g_2

class Pigeon {
    fun interface AppMetricaConfigConverterPigeon { fun call(args: List<*>): Any?
        companion object { @JvmStatic fun a(api: AppMetricaConfigConverterPigeon, message: Any?, reply: g_2<Any?>) = reply.reply(listOf(api.call(message as List<*>))) } }
    fun interface AppMetricaLibraryAdapterPigeon { fun call(args: List<*>): Any?
        companion object { @JvmStatic fun a(api: AppMetricaLibraryAdapterPigeon, message: Any?, reply: g_2<Any?>) = reply.reply(listOf(api.call(message as List<*>))) } }
    fun interface InitialDeepLinkHolderPigeon { fun call(args: List<*>): Any?
        companion object { @JvmStatic fun a(api: InitialDeepLinkHolderPigeon, message: Any?, reply: g_2<Any?>) = reply.reply(listOf(api.call(message as List<*>))) } }
}
