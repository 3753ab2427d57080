// Stand-in for Firebase Auth's result of a sign-in: the user and the provider.
package auth

import com.google.firebase.auth.FirebaseUser

class AuthRequest(val user: FirebaseUser?, val providerId: String?)
