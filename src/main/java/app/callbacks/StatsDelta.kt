package app.callbacks

/** Decoder counts to add to the running stats: a count and a total. */
class StatsDelta(var count: Long = 0, var total: Long = 0)
