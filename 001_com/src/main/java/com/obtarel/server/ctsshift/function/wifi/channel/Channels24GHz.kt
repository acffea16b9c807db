package com.obtarel.server.ctsshift.function.wifi.channel

import java.util.Locale
import java.util.SortedSet

/**
 * 2.4 GHz channels 1 to 13, or 1 to 11 in the United States and Canada. Channel 14 (802.11b in
 * Japan only) is left out.
 */
class Channels24GHz : BandChannels() {

    private val elevenChannelCountries = setOf("US", "CA")

    override fun getChannels(countryCode: String?): SortedSet<Int> {
        val last = if (countryCode != null && countryCode.uppercase(Locale.ROOT) in elevenChannelCountries) 11 else 13
        return (1..last).toSortedSet()
    }

    /**
     * Channel 1 is 2412 MHz and each next channel is 5 MHz higher.
     */
    override fun frequencyOf(channel: Int): Int = 2407 + 5 * channel
}
