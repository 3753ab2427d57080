// Stand-in for a library task owner and the stoppable target it holds.
package control

class TaskOwner(val target: Target) {
    class Target(var active: Boolean) { fun isActive() = active; fun stop() { active = false } }
}
