/*
 * Picks a suggested Wi-Fi channel from a scan and publishes its number through bestChannel.
 * scanAndPickChannel uses buildChannelResults to count scan results per channel for the GHZ2 and
 * GHZ5 bands. It prefers the first GHZ5 entry, and then the first GHZ2 entry, provided that band
 * has any counted result. When there are no scan results, or neither band has a counted result, it
 * posts a random GHZ5 channel.
 */
package wifi.viewmodel

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtarel.server.ctsshift.function.wifi.channel.ChannelResult
import com.obtarel.server.ctsshift.function.wifi.channel.WiFiBand
import com.obtarel.server.ctsshift.function.wifi.channel.WiFiChannel
import java.util.Random

class WifiChannelViewModel : ViewModel() {

    /**
     * Written with setValue, so scanAndPickChannel must be called on the main thread.
     */
    val bestChannel = MutableLiveData<Int>()

    /**
     * Pairs every channel with its count of matching scan results and orders the pairs by
     * ChannelResult's own comparison; scanAndPickChannel takes index 0 as its pick.
     */
    fun buildChannelResults(scanResults: List<ScanResult>, channels: List<WiFiChannel>): List<ChannelResult> {
        return channels.map { channel ->
            ChannelResult(channel = channel, count = countInRange(scanResults, channel))
        }.sorted()
    }

    fun scanAndPickChannel(context: Context) {
        val wifiManager =
            context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The results are read right after the scan request, and the scan itself runs
        // asynchronously, so they may be the ones cached from an earlier scan.
        wifiManager.startScan()
        // 获取扫描结果
        val results = wifiManager.scanResults
        val all5GChannels: List<WiFiChannel> = getChannels(WiFiBand.GHZ5, null)
        if (results != null && results.size > 0) {
            // 获取所有2G可用频道
            val all2GChannels: List<WiFiChannel> =
                getChannels(WiFiBand.GHZ2, null)
            val channelResults2G: List<ChannelResult> = buildChannelResults(results,
                all2GChannels)
            val channelResults5G: List<ChannelResult> = buildChannelResults(results,
                getChannels(WiFiBand.GHZ5, null))
            var channel2G = -1
            var channel5G = -1
            // First holds the GHZ2 total, then is reset to hold the GHZ5 total. A total of 0
            // leaves that band's pick at -1.
            var calculate5GSum = 0
            for (channelResult in channelResults2G) {
                calculate5GSum += channelResult.count
            }
            // 如果2G都没信号，直接走5G判断
            if (calculate5GSum != 0 && !channelResults2G.isEmpty()) {
                val channelResult2G: ChannelResult = channelResults2G[0]
                channel2G = channelResult2G.channel.number
            }
            // 计算5G结果
            calculate5GSum = 0
            for (channelResult in channelResults5G) {
                calculate5GSum += channelResult.count
            }
            if (calculate5GSum != 0 && !channelResults5G.isEmpty()) {
                channel5G = channelResults5G[0].channel.number
            }
            if (channel5G != -1) {
                bestChannel.setValue(channel5G)
            } else if (channel2G != -1) {
                bestChannel.setValue(channel2G)
            } else {
                // nextInt needs a positive bound, so the GHZ5 band must list at least one channel;
                // the same holds for the fallback below.
                val offset: Int = Random().nextInt(all5GChannels.size)
                val wiFiChannel: WiFiChannel = all5GChannels[offset]
                bestChannel.setValue(wiFiChannel.number)
            }
        } else {
            val offset: Int = Random().nextInt(all5GChannels.size)
            val wiFiChannel: WiFiChannel = all5GChannels[offset]
            bestChannel.setValue(wiFiChannel.number)
        }
    }

    fun filterByChannel(
        scanResults: List<ScanResult>,
        channel: WiFiChannel
    ): List<ScanResult> {
        val resultIncluded = ArrayList<ScanResult>()
        for (scanResult in scanResults) {
            if (channel.frequencyBound() <= scanResult.frequency && scanResult.frequency <= channel.frequencyBound()) {
                resultIncluded.add(scanResult)
            }
        }
        return resultIncluded
    }

    fun countInRange(scanResults: List<ScanResult>, channel: WiFiChannel): Int {
        return filterByChannel(scanResults, channel).size
    }

    /**
     * country is passed straight to channelsOf; every call in this class passes null.
     */
    fun getChannels(band: WiFiBand, country: String?): List<WiFiChannel> {
        val channels = band.wiFiChannels
        return channels.channelsOf(country)
    }
}
