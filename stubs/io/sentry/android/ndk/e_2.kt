// Stand-in for Sentry's NDK scope observer (b its options).
package io.sentry.android.ndk

class e_2(val b: Any? = null)
