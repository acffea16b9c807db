/*
 * Supplies a factory that chooses which lock-screen fragment to show. With the simplified layout
 * on, type 1 gets the top fragment and any other type gets the compact one; with it off, the full
 * fragment is used whatever the type, so type 1 with the flag off still gives the full fragment.
 * Each choice comes with an empty arguments Bundle and a tag.
 */
package app.lockscreen;

import android.os.Bundle;

import tab.TabFactory;

public class LockScreenTabs {

    public static TabFactory createTabs() {
        return new TabFactory() {
            @Override
            public TabInfo createTab(boolean trackEnabled, boolean lockScreenLayoutSimplify, int type) {
                TabInfo tabInfo = new TabInfo();
                tabInfo.arguments = new Bundle();
                if (type == 1 && lockScreenLayoutSimplify) {
                    tabInfo.clazz = LockScreenTopFragment.class;
                    tabInfo.tag = "LyTopFragment";
                } else if (lockScreenLayoutSimplify) {
                    tabInfo.clazz = LockScreenLittleFragment.class;
                    tabInfo.tag = "LyLittleFragment";
                } else {
                    tabInfo.clazz = LockScreenNewFragment.class;
                    tabInfo.tag = "LyNewFragment";
                }
                return tabInfo;
            }
        };
    }
}
