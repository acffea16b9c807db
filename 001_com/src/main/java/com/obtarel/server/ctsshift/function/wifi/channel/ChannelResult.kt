package com.obtarel.server.ctsshift.function.wifi.channel

/**
 * How many scan results fall on one channel. The natural order is by that count, so sorting puts
 * the least crowded channel first; equal counts keep their channel order.
 */
data class ChannelResult(val channel: WiFiChannel, val count: Int) : Comparable<ChannelResult> {

    override fun compareTo(other: ChannelResult): Int = count.compareTo(other.count)
}
