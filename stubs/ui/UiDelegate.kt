// Stand-in for a library UI delegate; counts invalidations.
package ui

class UiDelegate { var invalidations = 0; fun invalidate() { invalidations++ } }
