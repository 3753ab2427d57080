// Stand-in for the player's track groups.
package tracks

class TrackGroups
