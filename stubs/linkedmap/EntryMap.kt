// Stand-in for androidx's SafeIterableMap: a linked list of entries looked up by key.
package linkedmap

class MapEntry(val key: Any?, val value: Any?) {
    var next: MapEntry? = null
    var previous: MapEntry? = null
}

class EntryMap {
    var head: MapEntry? = null
    var tail: MapEntry? = null
    var size = 0
    fun get(key: Any?): MapEntry? {
        var entry = head
        while (entry != null && entry.key != key) entry = entry.next
        return entry
    }
}
