// Stand-in for a library's cache holder: its capacity and the map behind it.
package cache

class CacheHolder(val kind: Int, val marker: Char) {
    var capacity = 0
    var map: Any? = null
}
