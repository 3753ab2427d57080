// Stand-ins for Sentry's tracer (q1_2), its spans (s1_2) and the span-finished callback (v1_2).
package io.sentry

/** A span: f finished, b its end time. */
class s1_2(var f: Boolean = false, var b: Any? = null)
fun interface v1_2 { fun d(finishedSpan: s1_2) }

/** c child spans, r idle settings (g timeout, f wait for children), f final status (a available, b status), q collector. */
class q1_2(val c: List<s1_2>, val r: Idle, val f: FinalStatus, val q: Collector? = null) {
    val finishes = ArrayList<Any?>()
    fun p() { finishes += "idle" }
    fun u(status: Any?, timestamp: Any?) { finishes += status }

    class Idle(val g: Long?, val f: Boolean)
    class FinalStatus(val a: Boolean, val b: Any?)
    class Collector { val finished = ArrayList<s1_2>(); fun b(span: s1_2) { finished += span } }
}
