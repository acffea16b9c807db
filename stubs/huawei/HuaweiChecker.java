// Stand-in for Huawei's install-attribution SDK (not available). Without it there is no Huawei referrer to read;
// what the system records is the installer of this app, so the attribution counts as done once that is known.
package huawei;

import android.content.Context;

public class HuaweiChecker {

    /** Whether the attribution is done: true once the system names the installer of this app. */
    public static boolean check(Context context) {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName()) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
