// Stand-in for a library's signal.
package signals

class Signal
