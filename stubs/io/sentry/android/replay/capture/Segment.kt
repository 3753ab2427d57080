// Stand-in for Sentry replay's built segment (short name k) and buffer capture strategy (short name f_2).
package io.sentry.android.replay.capture

import io.sentry.protocol.SentryId
import java.util.Date

class k(val replayId: SentryId?, val segmentId: Int, val start: Date, val duration: Long, val height: Int, val width: Int, val frameRate: Int, val bitRate: Int)

class f_2 : d_2()
