// Stand-in for Sentry's rate limiter (d its listeners) and rate-limit listener (m_2).
package io.sentry.transport

import java.util.concurrent.CopyOnWriteArrayList

class RateLimiter { val d = CopyOnWriteArrayList<m_2>() }
fun interface m_2 { fun onRateLimitChanged(limiter: RateLimiter) }
