// Stand-in for a transport critical section: execute() gives its result.
package h4

fun interface b_2<T> { fun execute(): T }
