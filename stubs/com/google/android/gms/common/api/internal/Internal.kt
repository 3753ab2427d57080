// Stand-in for Play services API internals: the connection-failed callback (k), a listener registration (l) and key (j_2).
package com.google.android.gms.common.api.internal

import connection.ConnectionOutcome

interface k { fun u(task: ConnectionOutcome) }

class l(@JvmField var a: Any?)

fun interface j_2 { fun a(code: Int) }

typealias r_2 = signin.ClientState
