// Stand-in for a plugin's holder of a method-call result.
package results

import io.flutter.plugin.common.MethodChannel

class ResultHolder(val result: MethodChannel.Result)
