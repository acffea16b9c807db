/*
 * Shows a settings screen with one on/off row backed by the "is_show_allow_recommend_switch"
 * preference. The flag is read from CommonPrefs when the activity object is built, drawn in
 * onCreate, and flipped on each tap of the row through setAllowRecommend, which updates label and
 * icon and writes the value back. After each flip an analytics event records the new state, and
 * opening the page logs a page-show event.
 */
package com.obtarel.server.ctsshift.function.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import app.prefs.CommonPrefs;

import com.obtarel.server.ctsshift.R;
import com.zenralix.matrix.SystemInfo;

import analytics.Analytics;

import java.util.HashMap;

import app.App;
import base.BaseActivity;

public class AdSetupActivity extends BaseActivity {

    public TextView backButton;
    public TextView recommendStatusText;
    public ImageView recommendStatusIcon;
    public LinearLayout recommendToggleRow;

    /**
     * Mirrors the stored preference; the constructor and setAllowRecommend are the only writers,
     * and setAllowRecommend persists every value it sets, so field and prefs stay in step.
     */
    public boolean allowRecommendSwitch;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of this screen in
     * the task instead of stacking another copy on top.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AdSetupActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    public AdSetupActivity() {
        // Read before onCreate runs; an absent key yields false, so the row starts in the closed
        // state on first use.
        allowRecommendSwitch = CommonPrefs.Companion.getBoolean2("is_show_allow_recommend_switch", false);
    }

    /**
     * Receives the value after the toggle, so switching from off to on logs state "on" with
     * location "setting".
     */
    public void reportSwitchClick(boolean isOn) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("state", isOn ? "on" : "off");
        map.put("location", "setting");
        Analytics.getInstance(App.instance).logEventWithParams("event_ad_config_switch_click", map);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemInfo.u(this, true);
        setContentView(R.layout.activity_ad_setup_layout);
        initViews();
        backButton.setOnClickListener(view -> onBackPressed());

        // Must follow initViews because it writes to the status views; it also writes the
        // just-read value back to prefs, which leaves it unchanged.
        setAllowRecommend(allowRecommendSwitch);
        recommendToggleRow.setOnClickListener(v -> {
           // Toggling before reporting lets reportSwitchClick see the new value rather than the
           // old one.
           setAllowRecommend(!allowRecommendSwitch);
            reportSwitchClick(allowRecommendSwitch);
        });
        Analytics.getInstance(App.instance).logEvent("event_ad_config_page_show");
    }

    public final void initViews() {
        backButton = findViewById(R.id.text_back);
        recommendStatusText = findViewById(R.id.text_recommend_status);
        recommendStatusIcon = findViewById(R.id.img_recommend_status);
        recommendToggleRow = findViewById(R.id.layout_recommend_toggle);
        setBackIcon();
    }
    public final void setBackIcon() {
        int size = (int) getResources().getDimension(R.dimen.navigation_back_icon_size);
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ic_navigation_back);
        // Bounds must be set by hand because setCompoundDrawablesRelative draws the drawable at
        // its existing bounds; the dimension is truncated to whole pixels.
        drawable.setBounds(0, 0, size, size);
        backButton.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    public void setAllowRecommend(boolean isAllow) {
        if (isAllow) {
            // recommend_status is a format string whose placeholder receives the status_open or
            // status_close text.
            recommendStatusText.setText(String.format(getString(R.string.recommend_status), getString(R.string.status_open)));
            recommendStatusIcon.setImageResource(R.drawable.ic_round_bg_selected);
        } else {
            recommendStatusText.setText(String.format(getString(R.string.recommend_status), getString(R.string.status_close)));
            recommendStatusIcon.setImageResource(R.drawable.ic_round_bg_unselected);
        }
        allowRecommendSwitch = isAllow;
        CommonPrefs.Companion.putBoolean2("is_show_allow_recommend_switch", isAllow);
    }
}
