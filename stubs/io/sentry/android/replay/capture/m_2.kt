// Stand-in for Sentry replay's session capture strategy.
package io.sentry.android.replay.capture

import io.sentry.SentryOptions
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class m_2(a: SentryOptions = SentryOptions(), e: ExecutorService = Executors.newSingleThreadExecutor()) : d_2(a, e)
