// Stand-in for a library's element type that fold operations visit.
package elements

open class Element
