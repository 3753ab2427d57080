// Stand-in for Firebase components: a factory, the component spec holding one, the container it reads.
package components

fun interface InstanceFactory { fun instantiate(container: DependencyContainer): Any? }

class ComponentSpec(val factory: InstanceFactory)

class DependencyContainer(private val instances: Map<Class<*>, Any?>) { fun get(type: Class<*>): Any? = instances[type] }
