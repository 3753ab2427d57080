// Stand-in for the serialization library's exception: a value that could not be written or read.
package serialization

class SerializationException(message: String?, cause: Throwable?) : IllegalArgumentException(message, cause)
