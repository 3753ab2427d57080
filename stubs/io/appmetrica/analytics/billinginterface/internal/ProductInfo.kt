// Stand-in for AppMetrica billing's product info.
package io.appmetrica.analytics.billinginterface.internal

class ProductInfo(val sku: String?)
