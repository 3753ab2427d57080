// Stand-ins for a Sentry queue (B0_2.h) whose nodes (A0_2, next in c) come from a node pool (T_2).
package io.sentry.android.core

class A0_2(var c: A0_2? = null)

class B0_2(val h: Queue) {
    class Queue(var head: Any? = null, var last: Any? = null, var size: Int = 0, var position: Int = 0, val nodePool: Any? = T_2())
}
