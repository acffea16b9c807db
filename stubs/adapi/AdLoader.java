// Stand-in for the maker's ad SDK (not available): loads the view ads (native, splash) of one configured page.
// A load answers with a plain view ad (com.zenralix.uniads.PlainViewAds): a splash ad for a setCallback
// listener, a native ad otherwise. With no context to make its view in, or no provider for the page's placement,
// a load has no fill.
package adapi;

import com.zenralix.uniads.PlainViewAds;
import com.zenralix.uniads.UniAds;
import com.zenralix.uniads.UniAdsExtensions;
import com.zenralix.uniads.proto.nano.UniAdsProto;
import com.zenralix.uniads.u6674;

public class AdLoader extends adsdk.AdLoader {

    public AdLoader(UniAdsProto.AdsPage page, UniAdsProto.AdsProviderParams[] providers) {
        super(page, providers);
    }

    public boolean isAttached() {
        return hasActivity();
    }

    public void setCallback(AdLoadCallback<SplashAd> callback) {
        this.listener = callback;
    }

    @Override
    protected UniAds newAds() {
        if (!served || context() == null) {
            return null;
        }
        UniAds.AdsType type = listener instanceof AdLoadCallback ? UniAds.AdsType.SPLASH : UniAds.AdsType.NATIVE_EXPRESS;
        return new PlainViewAds(context(), page, slotId, type, width, height,
                (UniAdsExtensions.u751f) options.get(UniAdsExtensions.苦));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deliver(Object l, UniAds ads) {
        if (l instanceof AdLoadCallback) {
            if (ads != null) ((AdLoadCallback<SplashAd>) l).onLoadSuccess(new u6674<>((SplashAd) ads));
            else ((AdLoadCallback<SplashAd>) l).onLoadFailure();
        } else {
            super.deliver(l, ads);
        }
    }
}
