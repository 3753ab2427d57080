// Stand-in for Sentry's session replay capture strategy.
package io.sentry.android.replay.capture

import io.sentry.SentryOptions
import java.util.concurrent.ExecutorService

class m_2(a: SentryOptions, e: ExecutorService) : d_2(a, e)
