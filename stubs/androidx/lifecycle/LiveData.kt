// Stand-in for androidx.lifecycle under its short names: D_2 live data, E_2 observer, C_2 a merged source.
package androidx.lifecycle

interface E_2

open class D_2 {
    val observers = mutableListOf<E_2>()
    fun f(observer: E_2) { observers.add(observer) }
}

class C_2(@JvmField val a: D_2, @JvmField val b: E_2) : E_2
