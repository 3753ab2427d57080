// Stand-in for Sentry's scopes adapter: keeps the profile chunks captured.
package io.sentry

class ScopesAdapter : IScopes {
    val chunks = mutableListOf<ProfileChunk>()
    override fun captureProfileChunk(chunk: ProfileChunk) { chunks.add(chunk) }
}
