// Stand-in for Sentry's thread (u_2: a id, b priority, c name, d state, e main, g daemon, i stack) and stack trace (t_2: c snapshot).
package io.sentry.protocol

class t_2(val frames: List<*>) { @JvmField var c: Boolean? = null }

class u_2 {
    @JvmField var a: Long? = null
    @JvmField var b: Int? = null
    @JvmField var c: String? = null
    @JvmField var d: String? = null
    @JvmField var e: Boolean? = null
    @JvmField var g: Boolean? = null
    @JvmField var i: t_2? = null
}
