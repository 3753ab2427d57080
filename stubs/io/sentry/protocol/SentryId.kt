// Stand-in for Sentry's event/replay id.
package io.sentry.protocol

class SentryId
