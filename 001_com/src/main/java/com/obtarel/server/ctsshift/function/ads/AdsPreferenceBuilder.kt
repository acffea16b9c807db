/*
 * Produces a PreferenceStorage message whose items are key/value preferences grouped by page name,
 * each made with the PreferenceEntry builder and converted with toProto. buildPreferenceStorage
 * takes the list from buildDefaultItems, which appends the splash_express item and then calls
 * addOptionalItems. It then appends two ad configuration entries whose values are
 * AdsConfigProvider messages serialized with MessageNano.toByteArray. The AppConfig flags and the
 * ChannelHelper channel are read at call time, so the result reflects their values at the moment
 * of the call.
 */
package com.obtarel.server.ctsshift.function.ads

import com.google.protobuf.nano.MessageNano
import com.zenralix.mpsp.nano.PreferenceProto
import com.obtarel.server.ctsshift.util.AppConfig
import com.jalritec.module_base.ChannelHelper

object AdsPreferenceBuilder {

    /**
     * full chooses both the content of key_ads_configuration (full or minimal AdsConfiguration)
     * and the storage 生 (-1L or -2L). key_strict_ads_configuration always holds the minimal
     * configuration. For example, full = false gives two entries with identical minimal bytes and
     * 生 = -2L.
     */
    fun buildPreferenceStorage(full: Boolean): PreferenceProto.PreferenceStorage {
        val preferenceStorage = PreferenceProto.PreferenceStorage()
        val items = buildDefaultItems()
        items.add(
            PreferenceEntry()
                .setKey("key_ads_configuration")
                .setType(16)
                .setValue(MessageNano.toByteArray(
                    if (full) AdsConfigProvider.buildAdsConfiguration()
                    else AdsConfigProvider.buildMinimalAdsConfiguration()
                ))
                .setEnabled(false)
                .setPage("page_ads_configuration")
                .toProto()
        )
        items.add(
            PreferenceEntry()
                .setKey("key_strict_ads_configuration")
                .setType(16)
                .setValue(MessageNano.toByteArray(AdsConfigProvider.buildMinimalAdsConfiguration()))
                .setEnabled(false)
                .setPage("page_ads_configuration")
                .toProto()
        )
        preferenceStorage.生 = if (full) -1L else -2L
        // Items in 趋 come in this order: the default items, then key_ads_configuration, then
        // key_strict_ads_configuration.
        preferenceStorage.趋 = items.toTypedArray()
        return preferenceStorage
    }

    /**
     * Returns a mutable list because buildPreferenceStorage appends to it after this returns.
     */
    fun buildDefaultItems(): MutableList<PreferenceProto.PreferenceItem> {
        val result = ArrayList<PreferenceProto.PreferenceItem>()
        // debugTest is true only when both debugMode and testMode are set. For example, debugMode
        // true with testMode false gives false for both disable_android_id items.
        val debugTest = AppConfig.debugMode && AppConfig.testMode
        result.add(
            PreferenceEntry()
                .setKey("disable_android_id")
                .setType(11)
                .setValue(debugTest)
                .setEnabled(true)
                .setPage("page_default")
                .toProto()
        )
        // The same key is added twice with equal values, once for each page (page_default and
        // matrix), so each page carries its own item. strict_verify_mode below follows the same
        // pattern.
        result.add(
            PreferenceEntry()
                .setKey("disable_android_id")
                .setType(11)
                .setValue(debugTest)
                .setEnabled(true)
                .setPage("matrix")
                .toProto()
        )
        result.add(
            PreferenceEntry()
                .setKey("strict_verify_mode")
                .setType(11)
                .setValue(AppConfig.debugMode)
                .setEnabled(true)
                .setPage("page_default")
                .toProto()
        )
        result.add(
            PreferenceEntry()
                .setKey("strict_verify_mode")
                .setType(11)
                .setValue(AppConfig.debugMode)
                .setEnabled(true)
                .setPage("matrix")
                .toProto()
        )
        // From here on, each item is built with setEnabled(false), while the four items above use
        // true.
        result.add(
            PreferenceEntry()
                .setKey("key_is_verify")
                .setType(11)
                .setValue(true)
                .setEnabled(false)
                .setPage("page_default")
                .toProto()
        )
        result.add(
            PreferenceEntry()
                .setKey("key_pause_lazarus")
                .setType(11)
                .setValue(AppConfig.strictMode)
                .setEnabled(false)
                .setPage("page_default")
                .toProto()
        )
        // This value is an empty StringArray message rather than a boolean, and the entry uses
        // type 32 where the boolean entries use 11.
        val stringArray = PreferenceProto.StringArray()
        stringArray.生 = arrayOf()
        result.add(
            PreferenceEntry()
                .setKey("key_event_black_list")
                .setType(32)
                .setValue(stringArray)
                .setEnabled(false)
                .setPage("page_default")
                .toProto()
        )
        result.add(
            PreferenceEntry()
                .setKey("key_baidu_news_home")
                .setType(11)
                .setValue(false)
                .setEnabled(false)
                .setPage("page_default")
                .toProto()
        )
        // These two calls run last, so the splash_express item and any optional items come after
        // the default ones in the list.
        addSplashExpressItem(result)
        addOptionalItems(result)
        return result
    }

    /**
     * The value is true unless the channel string contains the character 3 anywhere. For example,
     * a channel of "13" gives false.
     */
    fun addSplashExpressItem(result: MutableList<PreferenceProto.PreferenceItem>) {
        result.add(
            PreferenceEntry()
                .setPage("splash_express")
                .setKey("key_enable")
                .setType(11)
                .setValue(!ChannelHelper.getChannel().contains("3"))
                .setEnabled(false)
                .toProto()
        )
    }

    fun addOptionalItems(result: MutableList<PreferenceProto.PreferenceItem>) {
        // Adds no items.
    }
}
