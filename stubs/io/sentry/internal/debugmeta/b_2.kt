// Stand-in for a Sentry-bundled holder (short name b_2) carrying one or two objects in c and d.
package io.sentry.internal.debugmeta

class b_2(@JvmField val c: Any?, @JvmField val d: Any? = null)
