// Stand-in: the signed-in user is Firebase Auth's user.
package users

typealias SignedInUser = com.google.firebase.auth.FirebaseUser
