// Stand-in for a library lifecycle controller; counts refreshes.
package lifecycle

class Controller { var refreshes = 0; fun refresh() { refreshes++ } }
