// Stand-in for the LandaZa SDK's card event: which card, and what happened to it.
package events

class CardEvent(@JvmField val id: String, @JvmField val type: Type) {
    enum class Type { ADDED, UPDATED, REMOVED }
}
