// Stand-in for AppMetrica's function that may throw.
package io.appmetrica.analytics.coreapi.internal.backport

fun interface FunctionWithThrowable<A, B> { fun apply(x: A): B }
