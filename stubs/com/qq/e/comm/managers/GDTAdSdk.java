// Stand-in for Tencent's GDT ad SDK (not available). The SDK asks the user to open or install apps its ads
// downloaded; this stand-in downloads nothing, so there is never such an app and no dialog is shown.
package com.qq.e.comm.managers;

public class GDTAdSdk {
    private static final GDTAdManager MANAGER = new GDTAdManager();

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }

    public interface GDTAppDialogClickListener {
        /** What showOpenOrInstallAppDialog returns when it shows no dialog. */
        int NO_DLG = 0;

        void onButtonClick(int buttonType);
    }

    public static class GDTAdManager {
        /** The dialog type shown (1 install, 2 open), or NO_DLG: with no downloaded app pending, always NO_DLG. */
        public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            return GDTAppDialogClickListener.NO_DLG;
        }
    }
}
