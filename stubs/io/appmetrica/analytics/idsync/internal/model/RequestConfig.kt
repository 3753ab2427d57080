// Stand-in for AppMetrica id-sync's request config.
package io.appmetrica.analytics.idsync.internal.model

class RequestConfig(val type: String?)
