// Stand-in for AppMetrica billing's product reporter (short name j_2): keeps the products handed to it; nothing is paid.
package io.appmetrica.analytics.billing.impl

import io.appmetrica.analytics.billinginterface.internal.ProductInfo

class j_2 {
    val products = mutableListOf<ProductInfo?>()

    companion object {
        @JvmStatic fun a(reporter: j_2?, product: ProductInfo?) { reporter!!.products.add(product) }
    }
}
