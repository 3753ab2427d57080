// Stand-ins for a library's three-argument fold step over elements and the source that finds an element.
package folding

import elements.Element

interface FoldOperation { fun apply(element: Element, unit: Any?, count: Any?): Any? }

fun interface FoldSource { fun find(element: Element): Any? }
