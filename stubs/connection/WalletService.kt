// Stand-in for the LandaZa wallet app's card service (another app on the device): keeps the cards put into it and answers the SDK's requests from them as the SDK's JSON; nothing is paid.
package connection

import android.content.Intent
import app.tasks.CaptureState
import cards.CardRecord
import codecs.Codecs
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object WalletService {
    const val PACKAGE = "app.landaza.wallet"
    const val ACTION = "$PACKAGE.CARD_SERVICE"
    const val ADD_CARD = "$PACKAGE.ADD_CARD"

    /** The wallet's cards, as a test or the example puts them in. */
    @JvmField val cards: MutableList<CardRecord> = CopyOnWriteArrayList()

    /** Answers a request (kind 10: method, key, payload) with status, JSON payload and intent (kind 11). */
    fun answer(request: CaptureState): CaptureState {
        val payload = request.data as String?
        val found = when (request.value as MirPayMethod) {
            // A request without card data is refused.
            MirPayMethod.ADD_CARD -> return (Codecs.addCardCodec.decode(payload!!) as String).let { data ->
                if (data.isEmpty()) CaptureState(MirPayStatus.ERROR_INVALID_DATA, null, null, 11)
                else CaptureState(MirPayStatus.SUCCESS, null, Intent(ADD_CARD).setPackage(PACKAGE).putExtra("encryptedCardData", data), 11) }
            MirPayMethod.CARD_LIST -> cards.takeIf { it.isNotEmpty() }?.let { JSONArray(it.map(::json)) }
            MirPayMethod.CARD_DETAILS -> cards.find { it.referenceId == JSONObject(payload!!).getString("referenceId") }?.let(::json)
        } ?: return CaptureState(MirPayStatus.ERROR_LANDAZA_NO_AVAILABLE_PAYMENT_CARD, null, null, 11)
        return CaptureState(MirPayStatus.SUCCESS, found.toString(), null, 11)
    }

    private fun json(card: CardRecord) = JSONObject().put("referenceId", card.referenceId).put("title", card.title)
        .put("description", card.description).put("status", card.status.name)
}
