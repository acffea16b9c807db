package com.obtarel.server.ctsshift.function.wifi.channel

/**
 * One Wi-Fi channel: its number and its centre frequency in MHz.
 */
data class WiFiChannel(val number: Int, val frequency: Int) {

    /**
     * The frequency a scan result must report to count on this channel. A scan result reports the
     * centre frequency of its primary channel, so this is the channel's own frequency.
     */
    fun frequencyBound(): Int = frequency
}
