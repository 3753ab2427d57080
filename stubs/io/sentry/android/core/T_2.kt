// Stand-in for a Sentry Android holder of one value (a), such as the node pool's free-list head or the build-info provider.
package io.sentry.android.core

class T_2(var a: Any? = null)
