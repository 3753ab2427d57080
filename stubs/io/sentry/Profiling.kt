// Stand-in for Sentry's profile chunk and the profiling data it is built from (short name w0_2).
package io.sentry

class ProfileChunk(val profilerId: Any?, val chunkId: Any?, val measurements: Any?, val traceFile: Any?, val timestamp: Any?, val platform: Any?, val options: SentryOptions?) {
    var k: Any? = null
}

class w0_2(val a: Any?, val b: Any?, val c: Any?, val d: Any?, val e: Any?, val f: Any?, val g: Any?)
