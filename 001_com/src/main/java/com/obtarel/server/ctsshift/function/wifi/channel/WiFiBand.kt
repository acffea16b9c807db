package com.obtarel.server.ctsshift.function.wifi.channel

/**
 * The two Wi-Fi bands, each with its channel set.
 */
enum class WiFiBand(val wiFiChannels: BandChannels) {
    GHZ2(Channels24GHz()),
    GHZ5(Channels5GHz())
}
