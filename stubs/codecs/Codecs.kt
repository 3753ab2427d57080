// Stand-in for the LandaZa SDK's JSON codecs: the add-card request, the card list and one card's details, read with org.json.
package codecs

import cards.CardRecord
import cards.CardStatus
import org.json.JSONArray
import org.json.JSONObject
import serialization.SerializationException

open class JsonCodec(private val read: (String) -> Any?) {
    /** The value read from [json]; SerializationException when it is not what this codec reads. */
    fun decode(json: String): Any? =
        try { read(json) } catch (e: Exception) { throw SerializationException("Failed to deserialize $json", e) }
}

class CardDetailsCodec : JsonCodec({ card(JSONObject(it)) })

object Codecs {
    @JvmField val addCardCodec = JsonCodec { JSONObject(it).optString("encryptedCardData") }
    @JvmField val cardListCodec = JsonCodec { json -> JSONArray(json).let { a -> List(a.length()) { card(a.getJSONObject(it)) } } }
    @JvmField val cardDetailsCodec = CardDetailsCodec()
}

private fun card(o: JSONObject) =
    CardRecord(o.getString("referenceId"), o.getString("title"), o.getString("description"), CardStatus.valueOf(o.getString("status")))
