package com.obtarel.server.ctsshift.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.util.Log
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.LinkedList
import java.util.Locale

object NetworkUtils {

    fun prefixToNetmask(prefix: Short): String {
        // shl binds more loosely than minus, so this is -1 shifted left by (32 - prefix).
        val mask = -0x1 shl 32 - prefix
        val arr = IntArray(4)
        for (i in arr.indices) {
            // Parsed as (mask shr 8*i) and 255, so i = 0 fills the last octet.
            arr[3 - i] = mask shr 8 * i and 255
        }
        var bindIP = arr[0].toString() + ""
        for (i in 1 until arr.size) {
            bindIP += ".${arr[i]}"
        }
        return bindIP
    }

    @JvmStatic
    fun isWifiConnected(context: Context): Boolean {
        val mConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, activeNetwork and therefore the capabilities are null, and the
        // method returns false.
        val mNetworkInfo = mConnectivityManager.getNetworkCapabilities(mConnectivityManager.activeNetwork)
        if (mNetworkInfo != null) {
            return mNetworkInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }
        return false
    }

    @JvmStatic
    fun getSubnetMask(): String {
        try {
            val en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                val intf = en.nextElement();
                // Takes the first interface that is up and not loopback, or any interface
                // displayed as eth0 whatever its state, that has an IPv4 address. That address's
                // prefix length becomes the mask.
                if ((intf.isUp && !intf.isLoopback) || "eth0" == intf.displayName) {
                    intf.interfaceAddresses.firstOrNull {
                        it.address is Inet4Address
                    }?.apply {
                        return prefixToNetmask(networkPrefixLength.toShort())
                    }
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return "0.0.0.0"
    }

    @JvmStatic
    fun getNetworkType(context: Context): String {
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var netType = "NONE"
        val info = manager.activeNetworkInfo
        // Only mobile and Wi-Fi are recognised. A null info or any other connection type leaves
        // "NONE".
        if (info != null) {
            when {
                info.type == ConnectivityManager.TYPE_MOBILE -> {
                    netType = this.getMobileNetworkType(context, info)
                }
                info.type == ConnectivityManager.TYPE_WIFI -> {
                    netType = "WIFI"
                }
            }
        }
        return netType
    }

    @JvmStatic
    fun getLocalAddress(useIPv4: Boolean): String {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            val adds = LinkedList<InetAddress>()
            while (interfaces.hasMoreElements()) {
                val network = interfaces.nextElement()
                if (!network.isUp || network.isLoopback) {
                    continue
                }
                val addresses = network.inetAddresses
                while (addresses.hasMoreElements()) {
                    // addFirst reverses the order, so addresses of later interfaces are tried
                    // before earlier ones.
                    adds.addFirst(addresses.nextElement())
                }
            }
            for (add in adds) {
                if (add.isLoopbackAddress) {
                    continue
                }
                val sAddr = add.hostAddress
                val isIPv4 = sAddr.indexOf(':') < 0
                if (useIPv4) {
                    if (isIPv4) {
                        return sAddr
                    }
                } else {
                    if (!isIPv4) {
                        // An IPv6 scope suffix after '%' is dropped and the rest is uppercased, so
                        // "fe80::1%wlan0" becomes "FE80::1".
                        val delim = sAddr.indexOf('%')
                        return (if (delim < 0) sAddr.uppercase(Locale.getDefault()) else sAddr.substring(0, delim)
                                .uppercase(Locale.getDefault()))
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return ""
    }

    fun getMacAddress(): String {
        try {
            val all = NetworkInterface.getNetworkInterfaces()
            while (all.hasMoreElements()) {
                val networkInterface = all.nextElement()
                // Only the interface named wlan0 is read. A null or empty hardware address moves
                // on to the next interface.
                if ("wlan0" == (networkInterface.getName())) {
                    val macBytes = networkInterface.getHardwareAddress()
                    if (macBytes != null) {
                        val size = macBytes.size
                        if (size == 0) {
                            continue
                        }
                        val res1 = StringBuilder()
                        for (b in macBytes) {
                            // Each byte becomes two uppercase hex digits and a colon, and the
                            // trailing colon is removed below, so six bytes read like
                            // "AA:BB:CC:DD:EE:FF".
                            res1.append(String.format("%02X:", b))
                        }
                        if (res1.length > 0) {
                            res1.deleteCharAt(res1.length - 1)
                        }
                        return res1.toString()
                    }
                }
            }
        } catch (ex: SocketException) {
            Log.i("", ex.toString())
        }

        return ""

    }
    fun getMobileNetworkType(context: Context, info: NetworkInfo): String {
        val subType = info.subtype
        val manager = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // NR maps to 5G. LTE counts as 4G only when not roaming, so roaming LTE falls through to
        // 2G. Because && binds tighter than ||, the roaming check in the 3G branch applies only to
        // EVDO_0.
        return if (subType == TelephonyManager.NETWORK_TYPE_NR) {
            "5G"
        } else if (subType == TelephonyManager.NETWORK_TYPE_LTE && !manager.isNetworkRoaming) {
            "4G"
        } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !manager.isNetworkRoaming) {
            "3G"
        } else {
            "2G"
        }
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getWifiMacAddress(mContext: Context): String {
        // The context is not used; the result is the wlan0 address from getMacAddress, or an empty
        // string.
        return getMacAddress();
    }
}
