// Stand-in for the LandaZa SDK's add-card result: the token of the added card.
package intents

class ResultData(@JvmField val token: String)
