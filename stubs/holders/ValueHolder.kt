// Stand-in for a library pair holder.
package holders

class ValueHolder(val primary: Any?, val secondary: Any?)
