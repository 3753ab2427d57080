// Stand-in for the loader library's load failure.
package loading

class LoadException(message: String, cause: Throwable? = null) : Exception(message, cause)
