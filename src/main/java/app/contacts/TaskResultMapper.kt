package app.contacts

import auth.AuthRequest

/** Turns a finished sign-in into the list the Dart side reads: e-mail and provider; null without a user. */
object TaskResultMapper {
    @JvmStatic fun convert(request: AuthRequest): List<Any?>? = request.user?.let { listOf(it.email, request.providerId) }
}
