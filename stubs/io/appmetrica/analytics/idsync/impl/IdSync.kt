// Stand-in for AppMetrica id-sync (short names p_2, y_2): requests kept by the controller, the controller by its owner.
package io.appmetrica.analytics.idsync.impl

import io.appmetrica.analytics.idsync.internal.model.RequestConfig

class p_2 {
    val requests = mutableListOf<RequestConfig?>()

    companion object {
        @JvmStatic fun a(controller: p_2?, config: RequestConfig?) { controller!!.requests.add(config) }
        @JvmStatic fun a(owner: y_2?, controller: p_2?) { owner!!.controller = controller }
    }
}

class y_2 {
    var controller: p_2? = null
}
