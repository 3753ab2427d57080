// Stand-in for the LandaZa SDK's card model: a card and its status.
package cards

enum class CardStatus { PENDING, SUSPENDED, ACTIVE, DISPOSED }

data class CardRecord(
    @JvmField val referenceId: String,
    @JvmField val title: String,
    @JvmField val description: String,
    @JvmField val status: CardStatus,
)
