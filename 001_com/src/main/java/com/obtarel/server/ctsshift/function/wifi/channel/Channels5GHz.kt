package com.obtarel.server.ctsshift.function.wifi.channel

import java.util.Locale
import java.util.SortedSet

/**
 * 5 GHz 20 MHz channels: 36 to 64, 100 to 144 and 149 to 165. China allows no channel in the 100
 * to 144 range.
 */
class Channels5GHz : BandChannels() {

    override fun getChannels(countryCode: String?): SortedSet<Int> {
        val channels = sortedSetOf<Int>()
        channels.addAll(36..64 step 4)
        if (countryCode == null || countryCode.uppercase(Locale.ROOT) != "CN") {
            channels.addAll(100..144 step 4)
        }
        channels.addAll(149..165 step 4)
        return channels
    }

    /**
     * Channel 36 is 5180 MHz; every channel number counts 5 MHz from 5000 MHz.
     */
    override fun frequencyOf(channel: Int): Int = 5000 + 5 * channel
}
