// Stand-in for a media player value a listener is told of.
package e1

class c_2
