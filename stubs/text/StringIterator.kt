// Stand-in for Kotlin's string iterator: hands on to the string's own iterator.
package text

class StringIterator(text: String) : Iterator<Char> by text.iterator()
