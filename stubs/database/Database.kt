// Stand-in for a database plugin's pigeon error, transaction result and exception mapper.
package database

class ErrorInfo(val code: String, message: String, val details: Any?) : Exception(message)

data class TransactionResult(val value: Any?, val aborted: Boolean, val exception: Boolean)

class TaskErrorMapper {
    companion object {
        fun mapException(e: Exception?): Throwable = ErrorInfo("unknown", e?.message ?: "An unknown error occurred", null)
    }
}
