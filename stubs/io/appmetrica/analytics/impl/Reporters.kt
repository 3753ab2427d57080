// Stand-in for AppMetrica's plugin error reporters (short names D0_2, J0_2): keep the errors reported.
package io.appmetrica.analytics.impl

import io.appmetrica.analytics.plugins.PluginErrorDetails

class D0_2 {
    val reports = mutableListOf<List<String?>>()

    companion object {
        @JvmStatic fun a(r: D0_2, a: String?, b: String?, c: String?) { r.reports.add(listOf(a, b, c)) }
    }
}

class J0_2 {
    val reports = mutableListOf<List<Any?>>()

    companion object {
        @JvmStatic fun a(r: J0_2, a: String?, b: String?, details: PluginErrorDetails?) { r.reports.add(listOf(a, b, details)) }
    }
}
