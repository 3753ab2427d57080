// Stand-in for a library binding of a kind to two objects.
package tasks

class Binding(val kind: Int, val first: Any?, val second: Any?)
