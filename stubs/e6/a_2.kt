// Stand-in for a Firebase component instance.
package e6

class a_2
