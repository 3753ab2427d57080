// Stand-in for a transport work initializer: b its event store, c the scheduler of transport contexts.
package telemetry

class l(val b: Any?, val c: Scheduler) {
    class Scheduler { val scheduled = ArrayList<Z3.i_2>(); fun a(context: Z3.i_2, attempt: Int, retry: Boolean) { scheduled += context } }
}
