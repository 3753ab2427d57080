// Stand-in for a plugin's map of pending tasks by tag.
package containers

class PendingMap : HashMap<String, Any?>()
