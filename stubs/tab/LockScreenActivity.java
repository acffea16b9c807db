// Stand-in for the lock-screen host of the maker's ad SDK (not available). Set up by the SDK, it opens whenever the
// screen turns off and shows the pages of the app's tab factory (the one registered with adhooks.AdsRegistry, else
// the app configuration's getAdsConfig()), as plainly as it can: the default layout holds one page (type 0); the
// simplified layout (remote preference "lockscreen_layout_simplify") a header page (type 1) above it.
package tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalritec.module_base.BaseApp;

import adhooks.AdsRegistry;
import prefs.PrefsProvider;

public class LockScreenActivity extends FragmentActivity {
    public static final int TYPE_BODY = 0;
    public static final int TYPE_HEADER = 1;
    private static final int HEADER_ID = 1;
    private static final int BODY_ID = 2;

    /** Opens the lock screen each time the screen turns off, while the app has pages for it. */
    public static void register(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (factory() != null) {
                    context.startActivity(new Intent(context, LockScreenActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
                }
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    static TabFactory factory() {
        TabFactory factory = AdsRegistry.getAdsConfig();
        if (factory == null && BaseApp.getAppConfig() != null) {
            factory = BaseApp.getAppConfig().getAdsConfig();
        }
        return factory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        FrameLayout header = new FrameLayout(this);
        header.setId(HEADER_ID);
        root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout body = new FrameLayout(this);
        body.setId(BODY_ID);
        root.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        TabFactory factory = factory();
        if (factory == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            // The fragment manager brings the pages back itself.
            return;
        }
        boolean simplify = PrefsProvider.getInstance(this).getPrefs().getBoolean("lockscreen_layout_simplify", false);
        if (simplify) {
            show(HEADER_ID, factory.createTab(true, true, TYPE_HEADER));
        }
        show(BODY_ID, factory.createTab(true, simplify, TYPE_BODY));
    }

    private void show(int containerId, TabFactory.TabInfo tab) {
        Fragment page = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), tab.clazz.getName());
        page.setArguments(tab.arguments);
        getSupportFragmentManager().beginTransaction().add(containerId, page, tab.tag).commitNow();
    }
}
