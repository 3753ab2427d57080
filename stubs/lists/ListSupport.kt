// Stand-in for a list helper: the item n places from the end.
package lists

object ListSupport { fun getItem(fromEnd: Int, list: List<*>): Any? = list[list.size - fromEnd] }
