package com.obtarel.server.ctsshift.function.wifi.channel

import java.util.SortedSet

/**
 * The channels of one band that a country allows, as numbers (getChannels) or as channels with
 * their frequencies (channelsOf). A null or unlisted country code gives the band's full set.
 */
abstract class BandChannels {

    /**
     * countryCode is an ISO 3166 code such as "CN", in either case.
     */
    abstract fun getChannels(countryCode: String?): SortedSet<Int>

    /**
     * Centre frequency of the channel, in MHz.
     */
    abstract fun frequencyOf(channel: Int): Int

    fun channelsOf(countryCode: String?): List<WiFiChannel> {
        return getChannels(countryCode).map { WiFiChannel(it, frequencyOf(it)) }
    }
}
