// Stand-in for a Sentry holder of one value (a); the node pool's free list head.
package io.sentry.android.core

class T_2(var a: Any? = null)
