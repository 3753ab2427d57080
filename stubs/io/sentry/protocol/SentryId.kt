// Stand-in for Sentry's event/replay id; EMPTY_ID is the one empty id.
package io.sentry.protocol

class SentryId {
    companion object { @JvmField val EMPTY_ID = SentryId() }
}
