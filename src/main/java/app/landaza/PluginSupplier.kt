package app.landaza

import kotlinx.coroutines.CoroutineScope

/** Supplies the plugin's card list to a coroutine (kind 0, the only kind called). */
class PluginSupplier(val plugin: LandaZaPlugin, val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = plugin.cards
}
