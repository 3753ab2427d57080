// Stand-in for Sentry's options.
package io.sentry

class SentryOptions
