// Stand-in for Firebase's common registrar: a(value) gives the value as a version string.
package com.google.firebase

object FirebaseCommonRegistrar { @JvmStatic fun a(value: String) = value }
