// Stand-in for Sentry's JSON deserializer tokens: K_2 a token, L_2 array, M_2 map, N_2 name, O_2 primitive; J_2 the next value.
package io.sentry

fun interface J_2 { fun d(): Any? }

interface K_2 { fun getValue(): Any? }

class L_2 : K_2 { @JvmField val a = ArrayList<Any?>(); override fun getValue() = a }

class M_2 : K_2 { @JvmField val a = HashMap<String, Any?>(); override fun getValue() = a }

class N_2(@JvmField val a: String) : K_2 { override fun getValue() = a }

class O_2(private val value: Any) : K_2 { override fun getValue() = value }
