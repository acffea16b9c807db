/*
 * Chooses a Wi-Fi channel number for bestChannel by counting scan results on each channel and
 * taking the least used one. updateBestChannel prefers the GHZ5 pick over the GHZ2 pick. It falls
 * back to a random GHZ5 channel when there are no results or when no result matches either band.
 * Values are set with setValue, so it must run on the main thread.
 */
package app.wifi

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtarel.server.ctsshift.function.wifi.channel.ChannelScanResult
import com.obtarel.server.ctsshift.function.wifi.channel.WiFiBand
import com.obtarel.server.ctsshift.function.wifi.channel.WiFiChannel
import java.util.Random

class WifiChannelViewModel : ViewModel() {
    private val bestChannel = MutableLiveData<Int>()

    fun scanChannels(
        scanResults: List<ScanResult>,
        channels: List<WiFiChannel>
    ): List<ChannelScanResult> {
        // Gives one entry per channel in the given order, and keeps channels with zero results,
        // which lets the fewest-count pick choose an empty channel.
        return channels.map {
            ChannelScanResult(it, countInChannel(scanResults, it))
        }.toList()
    }

    private fun filterByChannel(
        scanResults: List<ScanResult>,
        channel: WiFiChannel
    ): List<ScanResult> {
        val results = mutableListOf<ScanResult>()
        for (r in scanResults) {
            // keeps only the results whose frequency is the channel's frequency
            if (channel.frequency <= r.frequency && r.frequency <= channel.frequency) {
                results.add(r)
            }
        }
        return results
    }

    private fun countInChannel(scanResults: List<ScanResult>, channel: WiFiChannel): Int {
        return filterByChannel(scanResults, channel).size
    }

    fun getBestChannel(): MutableLiveData<Int> {
        return bestChannel
    }

    private fun loadChannels(
        band: WiFiBand,
        countryCode: String?
    ): List<WiFiChannel> {
        // updateBestChannel always passes a null country code.
        return band.wiFiChannels.channelsFor(countryCode)
    }

    fun updateBestChannel(context: Context) {
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiManager.startScan()
        // startScan does not wait for the scan, so scanResults holds whatever results the system
        // has cached, possibly from an earlier scan.
        val results = wifiManager.scanResults
        val countryCode = null
        val channels5Ghz = loadChannels(WiFiBand.GHZ5, countryCode)
        if (results == null || results.size <= 0) {
            // nextInt throws IllegalArgumentException if the GHZ5 channel list is empty.
            val random = Random().nextInt(channels5Ghz.size)
            bestChannel.value = channels5Ghz[random].channelNumber
            return
        }
        var channel2Ghz = -1
        var channel5Ghz = -1
        val channelsScan2Ghz = scanChannels(
            results, loadChannels(
                WiFiBand.GHZ2,
                countryCode
            )
        )
        val channelsScan5Ghz = scanChannels(
            results, loadChannels(
                WiFiBand.GHZ5,
                countryCode
            )
        )
        var mutCount2Ghz = 0
        for (item in channelsScan2Ghz) {
            mutCount2Ghz += item.count
        }
        // Once any result falls in the GHZ2 band, the channel with the fewest results in that
        // band's list is taken, the earliest one on a tie.
        if (mutCount2Ghz != 0 && channelsScan2Ghz.isNotEmpty()) {
            channel2Ghz = channelsScan2Ghz.sortedBy { it.count }[0].wiFiChannel.channelNumber
        }
        var mutCount5Ghz = 0
        for (item in channelsScan5Ghz) {
            mutCount5Ghz += item.count
        }
        if (mutCount5Ghz != 0 && channelsScan5Ghz.isNotEmpty()) {
            channel5Ghz = channelsScan5Ghz.sortedBy { it.count }[0].wiFiChannel.channelNumber
        }
        // The GHZ5 pick wins whenever any result falls in that band, even if the GHZ2 band is less
        // crowded.
        if (channel5Ghz != -1) {
            bestChannel.value = channel5Ghz
            return
        }
        if (channel2Ghz != -1) {
            bestChannel.value = channel2Ghz
            return
        }
        // Reached when there are scan results but none match a channel in either band.
        val random = Random().nextInt(channels5Ghz.size)
        bestChannel.value = channels5Ghz[random].channelNumber
    }
}
