// Stand-in for Sentry's gesture tracker.
package io.sentry.android.core.internal.gestures

class g_2
