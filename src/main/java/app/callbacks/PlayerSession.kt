package app.callbacks

import player.Player

/** A listener's session on the player whose state it reports. */
class PlayerSession(val owner: Player)
