// Stand-in for a library holder of a value and its int tag.
package holders

class TaggedValue(val value: Any?, val tag: Int)
