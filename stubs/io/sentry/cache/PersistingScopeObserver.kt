// Stand-ins for Sentry's scope cache: the observer and a_2 (both over the options), b_2.b the cache dir under options.cacheDirPath.
package io.sentry.cache

import io.sentry.SentryOptions
import java.io.File

class PersistingScopeObserver(val a: SentryOptions)
class a_2(val a: SentryOptions)
object b_2 { @JvmStatic fun b(name: String, options: SentryOptions) = options.cacheDirPath?.let { File(it, name).apply { mkdirs() } } }
