// Stand-in for the URL launcher's reply: hands the value to the call's result.
package launcher

import io.flutter.plugin.common.a_2

class LaunchCallback {
    fun reply(result: a_2?, value: Any?) = result?.success(value)
}
