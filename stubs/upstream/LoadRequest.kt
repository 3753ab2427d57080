// Stand-in for the player's upstream load request.
package upstream

class LoadRequest
