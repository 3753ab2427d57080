// Stand-in for a Sentry UI task: shows the feedback form of an integration on an activity.
package g6

import android.app.Activity
import io.sentry.android.core.FeedbackShakeIntegration

class a_2(val kind: Int, val integration: FeedbackShakeIntegration, val activity: Activity) : Runnable { override fun run() { integration.shownFor = activity } }
