// Stand-in for Sentry's scopes: where profile chunks are captured.
package io.sentry

interface IScopes {
    fun captureProfileChunk(chunk: ProfileChunk)
}
