// Stand-in for AndroidX Browser's custom tabs intent: launchUrl starts its intent on the url.
package browser

import android.content.Context
import android.content.Intent
import android.net.Uri

class TabsIntent(@JvmField val intent: Intent) {
    fun launchUrl(context: Context, url: Uri) { intent.data = url; context.startActivity(intent) }
}
