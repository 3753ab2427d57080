// Stand-in for a library's stream handle.
package streams

class StreamHandle {
    var closed = false
    fun close() { closed = true }
}
