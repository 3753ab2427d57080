package threads

/** A thread-local whose first value on each thread is made by its kind: 1 gives a java.util.Random. */
class ThreadLocalFactory(private val kind: Int) : ThreadLocal<Any?>() {
    override fun initialValue(): Any? = if (kind == 1) java.util.Random() else null
}
