/*
 * Assembles nano-protobuf AdsConfiguration messages in code rather than parsing them.
 * buildAdsConfiguration calls the two provider builders and buildAdsPages, which calls
 * buildSplashPlacement, so one call yields a tree of two providers and one page holding one
 * placement. buildMinimalAdsConfiguration fills the same top-level fields but leaves both arrays
 * empty. Every builder creates fresh objects on each call and keeps no state, so callers can
 * change a result without affecting later calls. Apart from the arrays, the two forms differ in 生
 * (2L versus 1L) and in 报, which only the full form sets to true.
 */
package com.obtarel.server.ctsshift.function.ads

import com.zenralix.uniads.proto.nano.UniAdsProto.AdsCacheParams
import com.zenralix.uniads.proto.nano.UniAdsProto.AdsConfiguration
import com.zenralix.uniads.proto.nano.UniAdsProto.AdsPage
import com.zenralix.uniads.proto.nano.UniAdsProto.AdsPlacement
import com.zenralix.uniads.proto.nano.UniAdsProto.AdsProviderParams
import com.zenralix.uniads.proto.nano.UniAdsProto.BaseAdsPlacement
import com.zenralix.uniads.proto.nano.UniAdsProto.GDTSplashParams
import com.zenralix.uniads.proto.nano.UniAdsProto.SplashParams
import com.zenralix.uniads.proto.nano.UniAdsProto.TTExpressParams
import com.zenralix.uniads.proto.nano.UniAdsProto.TTProviderParams
import com.zenralix.uniads.proto.nano.UniAdsProto.UMengProviderParams
import com.obtarel.server.ctsshift.util.AppConfig

object AdsConfigProvider {

    /**
     * Lists are collected in ArrayLists and converted with toTypedArray because the message fields
     * are arrays. Providers are added TT first, then UMeng, and 果 keeps that order.
     */
    fun buildAdsConfiguration(): AdsConfiguration {
        val config = AdsConfiguration()
        config.趋 = 1
        config.生 = 2L
        config.苦 = AppConfig.packageName
        val providers = ArrayList<AdsProviderParams>()
        providers.add(buildTTProviderParams())
        providers.add(buildUMengProviderParams())
        config.果 = providers.toTypedArray()
        val pages = ArrayList<AdsPage>()
        // buildAdsPages returns a one-element collection, so 的 ends up with exactly one page whose
        // 生 is "splash_express", the same string AdsPreferenceBuilder uses as a preference page
        // name.
        pages.addAll(buildAdsPages("splash_express"))
        config.的 = pages.toTypedArray()
        config.报 = true
        return config
    }

    /**
     * AdsPreferenceBuilder stores this message for key_strict_ads_configuration, and also for
     * key_ads_configuration when full is false. Both arrays are set to empty arrays, and 报 keeps
     * the constructor's default.
     */
    fun buildMinimalAdsConfiguration(): AdsConfiguration {
        val adsConfiguration = AdsConfiguration()
        adsConfiguration.趋 = 1
        adsConfiguration.生 = 1L
        adsConfiguration.苦 = AppConfig.packageName
        adsConfiguration.果 = ArrayList<AdsProviderParams>().toTypedArray()
        adsConfiguration.的 = ArrayList<AdsPage>().toTypedArray()
        return adsConfiguration
    }

    /**
     * Builds a provider entry with 苦 = 0 and attaches the TT-specific message through 苟. 的
     * receives eight cache entries with 生 values 0, 1, 2, 3, 6, 5, 7, 9 in that order, each with 趋
     * = 7200.
     */
    fun buildTTProviderParams(): AdsProviderParams {
        val providerParams = AdsProviderParams()
        providerParams.苦 = 0
        providerParams.果 = "YOUR_TT_APP_ID"
        val ttProviderParams = TTProviderParams()
        ttProviderParams.果 = intArrayOf(1, 2, 3, 5, 6, 4)
        ttProviderParams.报 = 1
        providerParams.苟(ttProviderParams)

        val cacheParamsList = ArrayList<AdsCacheParams>()
        // A new AdsCacheParams is created before each add, so the list holds distinct objects
        // rather than one reused instance.
        var params = AdsCacheParams()
        params.生 = 0
        params.趋 = 7200
        cacheParamsList.add(params)

        params = AdsCacheParams()
        params.生 = 1
        params.趋 = 7200
        cacheParamsList.add(params)

        params = AdsCacheParams()
        params.生 = 2
        params.趋 = 7200
        cacheParamsList.add(params)

        params = AdsCacheParams()
        params.生 = 3
        params.趋 = 7200
        cacheParamsList.add(params)

        // The remaining entries use other variable names but follow the same pattern. Because 6 is
        // added before 5, the list is not sorted by 生.
        val adsCacheParams = AdsCacheParams()
        adsCacheParams.生 = 6
        adsCacheParams.趋 = 7200
        cacheParamsList.add(adsCacheParams)

        var adsCacheParams1 = AdsCacheParams()
        adsCacheParams1.生 = 5
        adsCacheParams1.趋 = 7200
        cacheParamsList.add(adsCacheParams1)

        adsCacheParams1 = AdsCacheParams()
        adsCacheParams1.生 = 7
        adsCacheParams1.趋 = 7200
        cacheParamsList.add(adsCacheParams1)

        adsCacheParams1 = AdsCacheParams()
        adsCacheParams1.生 = 9
        adsCacheParams1.趋 = 7200
        cacheParamsList.add(adsCacheParams1)

        providerParams.的 = cacheParamsList.toTypedArray()
        return providerParams
    }

    /**
     * Same shape as buildTTProviderParams but with 苦 = 11. The UMeng-specific message is attached
     * through 痛 instead of 苟, and only one cache entry is added (生 = 10, 趋 = 7200).
     */
    fun buildUMengProviderParams(): AdsProviderParams {
        val providerParams = AdsProviderParams()
        providerParams.苦 = 11
        providerParams.果 = "YOUR_UMENG_APP_KEY"

        val uMengProviderParams = UMengProviderParams()
        uMengProviderParams.趋 = "default"
        uMengProviderParams.生 = "YOUR_UMENG_SECRET"
        providerParams.痛(uMengProviderParams)

        val cacheParamsList = ArrayList<AdsCacheParams>()
        val params = AdsCacheParams()
        params.生 = 10
        params.趋 = 7200
        cacheParamsList.add(params)
        providerParams.的 = cacheParamsList.toTypedArray()
        return providerParams
    }

    /**
     * The base part is assigned to 苦 before its fields are filled. This works because the field
     * holds a reference to the same BaseAdsPlacement object, so the later writes are visible
     * through adsPlacement.
     */
    fun buildSplashPlacement(): AdsPlacement {
        val adsPlacement = AdsPlacement()
        val baseAdsPlacement = BaseAdsPlacement()
        adsPlacement.苦 = baseAdsPlacement
        baseAdsPlacement.生 = 0
        baseAdsPlacement.趋 = "YOUR_TT_SPLASH_SLOT_ID"
        baseAdsPlacement.果 = 10000
        baseAdsPlacement.的 = 0
        baseAdsPlacement.苦 = 10
        val specificParams = SplashParams()

        val ttExpressParams = TTExpressParams()
        ttExpressParams.生 = true
        specificParams.生 = ttExpressParams

        // GDTSplashParams is attached with all defaults. Only the TTExpressParams has a field set
        // (生 = true).
        val gdtSplashParams = GDTSplashParams()
        specificParams.趋 = gdtSplashParams
        specificParams.生 = ttExpressParams
        // 有 attaches the SplashParams, which holds both the TT express and GDT sub-messages, to
        // the placement.
        adsPlacement.有(specificParams)
        return adsPlacement
    }

    /**
     * str becomes the page's 生. The page gets 苦 = 0, 趋 = 5000 and a single splash placement, and
     * it is returned inside a new list so callers can addAll it.
     */
    fun buildAdsPages(str: String): Collection<AdsPage> {
        val pages = ArrayList<AdsPage>()
        val page = AdsPage()
        page.苦 = 0
        page.生 = str
        page.趋 = 5000
        val placements = ArrayList<AdsPlacement>()
        placements.add(buildSplashPlacement())
        page.果 = placements.toTypedArray()
        pages.add(page)
        return pages
    }
}
