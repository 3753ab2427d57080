// Stand-in for a plugin's result callback: a string result or an error message.
package result

interface ResultCallback {
    fun setResult(result: String)
    fun setException(message: String)
}
