// Stand-in for a library widget; keeps the last update flag.
package widgets

class Widget { var updated: Boolean? = null; fun update(now: Boolean) { updated = now } }
