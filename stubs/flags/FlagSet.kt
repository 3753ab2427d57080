// Stand-in for the player's flag set builder: keeps the flags added.
package flags

class FlagSet {
    val flags = LinkedHashSet<Int>()
    fun add(flag: Int) { flags.add(flag) }
}
