/*
 * Exposes two sorted channel sets for the country code of a locale, asking each provider again
 * with that code on every read instead of caching the result.
 */
package com.obtarel.server.ctsshift.function.wifi.channel

import java.util.Locale
import java.util.SortedSet

class WifiChannels(val country: Locale) {

    private val unknownName = "-Unknown"

    private val channels24Provider = Channels24GHz()
    private val channels5Provider = Channels5GHz()

    /**
     * Each read passes the locale's country code, not the full locale, so two locales that share a
     * country get the same set.
     */
    val channels24: SortedSet<Int>
        get() = channels24Provider.getChannels(
            country.country
        )

    val channels5: SortedSet<Int>
        get() = channels5Provider.getChannels(
            country.country
        )

    companion object {

        fun createDefault(name: String): WifiChannels {
            return WifiChannels(Locale.SIMPLIFIED_CHINESE)
        }
    }
}
