package com.obtarel.server.ctsshift.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.telephony.TelephonyManager

import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import java.util.LinkedList
import java.util.Locale

object NetworkUtils {

    // Converts a network prefix length into a dotted IPv4 netmask.
    fun prefixToNetmask(prefixLen: Short): String {
        // Subtraction binds tighter than shl, so this is -1 shl (32 - prefixLen); a prefix of 24
        // shifts by 8 and gives 0xFFFFFF00, with the top 24 bits set.
        val mask = -0x1 shl 32 - prefixLen
        val bytes = IntArray(4)

        for (i in 0..3) {
            bytes[3 - i] = mask shr 8 * i and 255
        }

        var netmask = bytes[0].toString()
        for (i in 1..3) {
            netmask = netmask + "." + bytes[i]
        }
        return netmask
    }

    fun getMobileNetworkGeneration(mContext: Context, info: NetworkInfo): String {
        val networkType: Int = info.subtype
        val telephonyManager =
            mContext.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Any subtype not matched below, including unknown values, is reported as "2G"; the LTE
        // and EVDO_0 results also depend on the current roaming state.
        return when (networkType) {
            20 -> "5G"

            TelephonyManager.NETWORK_TYPE_LTE -> if (telephonyManager.isNetworkRoaming) "2G" else "4G"

            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_HSDPA,
            -> "3G"

            TelephonyManager.NETWORK_TYPE_EVDO_0 ->
                if (telephonyManager.isNetworkRoaming) "2G" else "3G"

            else -> "2G"
        }
    }

    fun getWlanMacAddress(): String {
        try {
            val all: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())

            for (nif in all) {
                // Only the interface named wlan0 is used; if it has no hardware address the loop
                // moves on, and the method ends with an empty string.
                if ("wlan0" != nif.name) continue

                val macBytes: ByteArray = nif.hardwareAddress ?: continue
                if (macBytes.isEmpty()) continue

                val res1 = StringBuilder()
                for (b in macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, with negative bytes
                    // printed unsigned, so 0x0A and 0xFF build "0A:FF:" before the trailing colon
                    // is dropped.
                    res1.append(String.format("%02X:", b))
                }

                if (res1.length > 0) {
                    res1.deleteCharAt(res1.length - 1)
                }
                return res1.toString()
            }
        } catch (ume: SocketException) {
            ume.toString()
        }

        return ""
    }

    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getMacAddress(mContext: Context): String {
        return getWlanMacAddress()
    }

    @JvmStatic
    fun getNetworkType(mContext: Context): String {
        val cm = mContext.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // With no active network the answer is "NONE" before the type is examined.
        val ni = cm.activeNetworkInfo ?: return "NONE"

        return when (ni.type) {
            ConnectivityManager.TYPE_MOBILE -> getMobileNetworkGeneration(mContext, ni)

            ConnectivityManager.TYPE_WIFI -> "WIFI"

            else -> "NONE"
        }
    }

    @JvmStatic
    fun getSubnetMask(): String {
        try {
            val interfaces: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())

            for (nif in interfaces) {
                // Loopback interfaces are skipped, as is any interface that is down and is not
                // eth0, so eth0 is checked even when down.
                if (nif.isLoopback || (!nif.isUp && "eth0" != nif.displayName)) continue

                val addresses = nif.interfaceAddresses

                for (ia in addresses) {
                    if (ia.address is Inet4Address) {
                        val netmask = prefixToNetmask(ia.networkPrefixLength)
                        return netmask
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return "0.0.0.0"
    }

    @JvmStatic
    fun isWifi(mContext: Context): Boolean {
        val cm = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network or missing capabilities gives null here, which is reported as
        // false.
        val nc = cm.getNetworkCapabilities(cm.activeNetwork)
        if (nc != null) {
            return nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }
        return false
    }

    @JvmStatic
    fun getIpAddress(useIPv4: Boolean): String {
        try {
            val interfaces: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
            val addresses = LinkedList<InetAddress>()

            for (intf in interfaces) {
                if (!intf.isUp || intf.isLoopback) continue

                // Later-found addresses are checked first.
                for (addr in Collections.list(intf.inetAddresses)) {
                    addresses.addFirst(addr)
                }
            }

            for (addr in addresses) {
                if (addr.isLoopbackAddress) continue

                val sAddr = addr.hostAddress
                // A colon in the text form marks IPv6, so any address without one counts as IPv4.
                val isIPv4 = sAddr.indexOf(':') < 0

                if (useIPv4) {
                    if (isIPv4) return sAddr
                } else {
                    if (!isIPv4) {
                        // Strip the IPv6 zone suffix.
                        val delim = sAddr.indexOf('%')
                        // For example "fe80::1%wlan0" becomes "FE80::1"; when useIPv4 is true,
                        // IPv6 addresses are skipped.
                        return if (delim < 0) sAddr.uppercase(Locale.getDefault()) else sAddr.substring(0, delim)
                            .uppercase(Locale.getDefault())
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }

        return ""
    }
}
