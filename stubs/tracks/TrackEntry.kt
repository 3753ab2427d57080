// Stand-in for the player's track entry: its ids.
package tracks

class TrackEntry(val ids: LongArray)
