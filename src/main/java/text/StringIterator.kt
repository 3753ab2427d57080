package text

/** The characters of a string, in order. */
class StringIterator(text: String) : Iterator<Char> by text.iterator()
