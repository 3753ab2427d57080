// Stand-in for Kotlin's collection plus: the list with one more element.
package collectionutils

object CollectionHelpers { fun <T> combine(element: T, list: List<T>): List<T> = list + element }
