// Stand-in for AndroidX's activity result launcher: keeps the intents it launches.
package launchers

import android.content.Intent

class ActivityLauncher { val launched = mutableListOf<Intent>(); fun launch(intent: Intent) { launched += intent } }
