// Stand-in for the player's audio service lookup.
package audio

import android.content.Context
import android.media.AudioManager

object AudioServices { @JvmStatic fun getAudioManager(context: Context) = context.getSystemService(AudioManager::class.java)!! }
