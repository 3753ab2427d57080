// Stand-in for the connectivity plugin's network types: names of a network's transports, "none" without internet.
package network

import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.*

object NetworkTypes {
    private val names = listOf(TRANSPORT_WIFI to "wifi", TRANSPORT_ETHERNET to "ethernet", TRANSPORT_VPN to "vpn", TRANSPORT_CELLULAR to "mobile", TRANSPORT_BLUETOOTH to "bluetooth")

    @JvmStatic fun fromCapabilities(caps: NetworkCapabilities?): List<String> =
        if (caps == null || !caps.hasCapability(NET_CAPABILITY_INTERNET)) listOf("none")
        else names.filter { caps.hasTransport(it.first) }.map { it.second }.ifEmpty { listOf("other") }
}
