// Stand-in for Kotlin's failure builder: the failed Result of an exception.
package results

object ResultUtils { fun createFailure(cause: Throwable): Any = Result.failure<Any?>(cause) }
