// Stand-in for a Sentry analytics event object made with its kind.
package io.sentry.android.core.cache

class a_2(val kind: Int)
