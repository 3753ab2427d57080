// Stand-in for AndroidX's API 25 input content info.
package contentinfo

import android.content.ClipDescription
import android.net.Uri

class PlatformContentInfo(val contentUri: Uri?, val description: ClipDescription?, val linkUri: Uri?)
