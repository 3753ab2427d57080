// Stand-in for a Tink internal pair holder (a, d).
package com.google.crypto.tink.internal

class u_2(val a: Any?, val d: Any?)
