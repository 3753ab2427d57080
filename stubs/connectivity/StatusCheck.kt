// Stand-in for the connectivity plugin's status check: its connectivity manager holder and the call's result.
package connectivity

import android.net.ConnectivityManager
import io.flutter.plugin.common.MethodChannel

class Connectivity(val manager: ConnectivityManager)
class StatusCheck(val connectivity: Connectivity, val result: MethodChannel.Result)
