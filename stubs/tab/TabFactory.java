// Stand-in for the maker's ad/lock-screen SDK (not available): the factory the app registers (AdsRegistry.setAdsConfig)
// for the SDK's lock-screen host, which asks it for the page to show.
package tab;

import android.os.Bundle;

public interface TabFactory {

    /** The page the lock-screen host shows: a Fragment class, its arguments and its tag. */
    class TabInfo {
        public Class<?> clazz;
        public Bundle arguments;
        public String tag;
    }

    TabInfo createTab(boolean trackEnabled, boolean lockScreenLayoutSimplify, int type);
}
