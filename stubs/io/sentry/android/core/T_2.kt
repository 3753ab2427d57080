// Stand-in for Sentry Android's build-info provider (short name T_2).
package io.sentry.android.core

class T_2
