/*
 * Checks that CoroutineHandlerRunner.runHandlers calls every handler for every event, in order,
 * even after a handler throws. It then rethrows the first failure, with each later failure
 * attached as a suppressed exception.
 */
package app.contacts

import app.handlers.HandlerScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class CoroutineHandlerRunnerTest {
    @Test
    fun allRunFirstFailureThrown() {
        val ran = ArrayList<String>()
        val scope = HandlerScope(listOf({ e -> ran.add("a$e"); throw IllegalStateException("a$e") }, { e -> ran.add("b$e") }))
        val error = runBlocking { runCatching { CoroutineHandlerRunner.runHandlers(listOf(1, 2), scope) }.exceptionOrNull() }!!
        assertEquals(listOf("a1", "b1", "a2", "b2"), ran)
        // The first handler fails once per event, giving "a1" as the thrown message and "a2" among
        // the suppressed ones.
        assertEquals(listOf("a1", "a2"), listOf(error.message) + error.suppressed.map { it.message })
    }
}
