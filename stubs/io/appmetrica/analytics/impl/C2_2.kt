// Stand-ins for AppMetrica internals: C2_2.c the app standby bucket, P5_2 a waiter told its wait finished.
package io.appmetrica.analytics.impl

import android.app.usage.UsageStatsManager

class l2_2
object C2_2 { @JvmStatic fun c(owner: l2_2, manager: UsageStatsManager?): Any? = manager?.appStandbyBucket }
class P5_2 { var waitFinished = false; companion object { @JvmStatic fun a(p: P5_2) { p.waitFinished = true } } }
