// Stand-in for Flutter's text-input target: client id, flags, target type.
package inputtargets

class TargetRecord(val id: Int, val flags: Int, val type: Any)
