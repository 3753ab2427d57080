// Stand-ins for Sentry's lazy-evaluator callback (f_2) and class-availability helper (g_2.o).
package io.sentry.util

import io.sentry.ILogger

fun interface f_2<T> { fun f(): T }

class g_2 {
    companion object {
        @JvmStatic fun o(className: String, logger: ILogger?) = try { Class.forName(className); true } catch (e: ClassNotFoundException) { false }
    }
}
