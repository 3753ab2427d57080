// Stand-ins for CameraX's config: the read-only options (a copy) made from mutable options, and an owner that keeps what registers with it.
package config

interface Config

class MutableOptions private constructor() {
    val values = LinkedHashMap<Any?, Any?>()
    companion object { @JvmStatic fun create() = MutableOptions() }
}

class Options(val values: Map<Any?, Any?>) : Config {
    companion object { @JvmStatic fun from(source: MutableOptions) = Options(LinkedHashMap(source.values)) }
}

class OptionsOwner {
    val registered = mutableListOf<Any?>()
    fun register(binding: Any?) { registered.add(binding) }
}
