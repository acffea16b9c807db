// Stand-in for the maker's ad SDK (not available): the listener the SDK reports its ad counts to.
package adhooks;

import com.zenralix.uniads.UniAds;

import java.util.Map;

public interface AdReportListener {
    void onAdLoad(UniAds ads, int reason, int value, Map<String, Integer> map);

    void onAdRequest(UniAds ads, int reason, int value, Map<String, Integer> map);
}
