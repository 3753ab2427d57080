// Stand-in for the player's media-period id and load info.
package source

class PeriodId(val uid: Any?)
class LoadInfo(val value: Long)
