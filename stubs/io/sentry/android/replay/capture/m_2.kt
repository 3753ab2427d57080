// Stand-in for Sentry replay's session capture strategy (short name m_2).
package io.sentry.android.replay.capture

class m_2 : d_2()
