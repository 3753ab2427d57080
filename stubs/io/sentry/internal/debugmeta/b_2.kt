// Stand-in for a Sentry-bundled holder (short name b_2) carrying one object in c.
package io.sentry.internal.debugmeta

class b_2(@JvmField val c: Any?)
