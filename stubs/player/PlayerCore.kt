// Stand-ins for the player: its core (context, audio output) and internal side (analytics).
package player

import analytics.AnalyticsCollector
import android.content.Context

class AudioOutput(val eventHandler: Any?) { var audioSessionId = 0 }
class PlayerCore(val context: Context, val audioOutput: AudioOutput)
class PlayerInternal(val analytics: AnalyticsCollector)
