/*
 * Shows a settings screen with a single recommendation toggle, whose state is stored in AppPrefs
 * under "is_show_allow_recommend_switch" and also passed on to u96e8.祸().续. The field reads the
 * stored value when the activity object is constructed. onCreate binds the views, then calls
 * updateState once so that the description, the icon and the stored value all match that field.
 * Each tap on the row flips the field, applies it through updateState and reports the new state to
 * EventTracker. A page-show event is tracked once at the end of onCreate.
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

import com.obtarel.server.ctsshift.R;
import com.zenralix.matrix.SystemInfo;
import com.zenralix.uniads.u96e8;

import java.util.HashMap;

import base.BaseActivity;

import app.init.AppInitializer;
import app.settings.AppPrefs;
import tracker.EventTracker;

public class AdSetupActivity extends BaseActivity {

    /**
     * Read during instance construction, before onCreate runs, so it holds whatever updateState
     * last persisted; on a first launch it defaults to false and the screen opens in the off
     * state.
     */
    public boolean showAllowRecommendSwitch =
            AppPrefs.Companion.getBoolean("is_show_allow_recommend_switch", false); // 当前开关状态（true=允许推荐）

    public TextView backButton;   // 返回按钮（带返回图标）
    public TextView descriptionText; // 描述文本
    public ImageView switchIcon;     // 开关图标
    public LinearLayout switchRow;   // 整行可点击区域

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if this activity already sits in the task, the activities
     * above it are cleared, so no second copy is stacked on top.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AdSetupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemInfo.法(this, true);
        setContentView(R.layout.activity_ad_setup);

        // Must run before the listener wiring and the initial updateState call below, because both
        // dereference view fields that stay null until findViewById fills them.
        initViews();

        // 返回按钮点击
        backButton.setOnClickListener(v -> onBackPressed());

        // 初始化开关状态
        updateState(showAllowRecommendSwitch);

        // 整行点击切换
        switchRow.setOnClickListener(v -> {
            // Order matters: flip first, then updateState stores and shows the new value, then
            // tracking reports it. For example, off then tap gives field true, pref true and event
            // state "on".
            showAllowRecommendSwitch = !showAllowRecommendSwitch;
            updateState(showAllowRecommendSwitch);
            trackSwitchClick(showAllowRecommendSwitch);
        });

        EventTracker.getInstance(AppInitializer.appContext).track("event_ad_config_page_show");
    }

    public final void initViews() {
        backButton = findViewById(R.id.back_btn);
        descriptionText = findViewById(R.id.description);
        switchIcon = findViewById(R.id.switch_btn);
        switchRow = findViewById(R.id.switch_row);
        applyBackIcon();
    }

    /**
     * 给返回文字添加左侧图标，大小按资源维度
     */
    public final void applyBackIcon() {
        // getDimension returns pixels for the current screen density as a float, and the cast
        // truncates it.
        int iconSize = (int) getResources().getDimension(R.dimen.dp_24);
        Drawable icon =
                AppCompatResources.getDrawable(this, R.drawable.ic_back);
        // setCompoundDrawablesRelative draws using the drawable's existing bounds, so without
        // setBounds the icon would have zero size.
        icon.setBounds(0, 0, iconSize, iconSize);
        backButton.setCompoundDrawablesRelative(icon, null, null, null);
    }

    /**
     * 埋点：开关点击
     */
    public void trackSwitchClick(boolean isOpen) {
        // With isOpen true this sends {state=on, location=setting}; with false, state=off.
        HashMap<String, String> params = new HashMap<>();
        params.put("state", isOpen ? "on" : "off");
        params.put("location", "setting");
        EventTracker.getInstance(AppInitializer.appContext).trackWithParams("event_ad_config_switch_click", params);
    }

    /**
     * 更新 UI 状态
     */
    public void updateState(boolean isOpen) {
        // Both branches fill the same description template and differ only in the inserted word
        // (allow or not_allow) and the icon.
        if (isOpen) {
            // 允许推荐
            descriptionText.setText(
                    String.format(getString(R.string.allow_recommend_description), getString(R.string.allow))
            );
            switchIcon.setImageResource(R.drawable.ic_switch_on);
            // The on branch passes false and the off branch passes true, so 续 always receives the
            // negation of isOpen.
            u96e8.祸().续(false); // 注意这里取反
        } else {
            // 不允许推荐
            descriptionText.setText(
                    String.format(getString(R.string.allow_recommend_description), getString(R.string.not_allow))
            );
            switchIcon.setImageResource(R.drawable.ic_switch_off);
            u96e8.祸().续(true);
        }
        // Assigning the field here keeps it in step even when a caller passes a different value.
        // The write to prefs happens on every call, including the initial one from onCreate, even
        // when the value is unchanged.
        showAllowRecommendSwitch = isOpen;
        AppPrefs.Companion.putBoolean("is_show_allow_recommend_switch", isOpen);
    }
}
