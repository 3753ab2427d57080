// Stand-in for a library's LRU map: access-ordered, drops the eldest entry past the holder's capacity.
package lru

import cache.CacheHolder

class LruMap(val holder: CacheHolder, initialCapacity: Int) : LinkedHashMap<Any?, Any?>(initialCapacity, 0.75f, true) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Any?, Any?>?) = size > holder.capacity
}
