// Stand-in for Sentry's object writer (H: name, i: string value, y: its unused no-op) and the objects that write themselves to one.
package io.sentry

interface ObjectWriter {
    fun beginObject(): ObjectWriter
    fun endObject(): ObjectWriter
    fun H(name: String): ObjectWriter
    fun i(value: String?): ObjectWriter
    fun y(): ObjectWriter
    fun value(value: Boolean): ObjectWriter
    fun value(value: Boolean?): ObjectWriter
    fun value(value: Long): ObjectWriter
    fun value(value: Double): ObjectWriter
    fun value(number: Number?): ObjectWriter
    fun value(logger: ILogger, value: Any?): ObjectWriter
    fun getIndent(): String?
    fun setIndent(indent: String?)
    fun setLenient(lenient: Boolean)
}

interface JsonSerializable {
    fun serialize(writer: ObjectWriter, logger: ILogger)
}
