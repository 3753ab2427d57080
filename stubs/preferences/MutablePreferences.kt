// Stand-in for the preferences library's mutable preferences: an in-memory map from key to value.
package preferences

class MutablePreferences {
    private val values = LinkedHashMap<PreferenceKey<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(key: PreferenceKey<T>): T? = values[key] as T?

    operator fun <T> set(key: PreferenceKey<T>, value: T) {
        values[key] = value as Any
    }

    fun <T> put(key: PreferenceKey<T>, value: T) = set(key, value)

    fun asMap(): Map<PreferenceKey<*>, Any> = values.toMap()
}
