/*
 * Shows a cleaning screen for a numeric video-cache type, or skips it when the view model says
 * otherwise. setupViews reads the type and source from the launching intent; start builds that
 * intent. When viewModel.isInCooldown(type) is true, a CaldeTorFragment is added to the shared
 * container and back presses are routed to it. Otherwise the finished-task recommendation page
 * opens, and this activity closes right away.
 */
package com.obtarel.server.ctsshift.function.cleanup.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.BaseViewModelActivity;
import com.obtarel.server.ctsshift.function.cleanup.video.library.CaldeTorViewModel;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;

import app.caldetor.CaldeTorFragment;

public class CaldeTorActivity extends BaseViewModelActivity<CaldeTorViewModel> {

    public static void start(Context context, int type, String source) {
        Intent intent = new Intent(context, CaldeTorActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public CaldeTorFragment fragment = null;
    public String source;

    /**
     * Back is swallowed unless a fragment exists and its onBackPressed returns true. Only then
     * does default handling close the activity. In the branch that launches the recommendation
     * page, fragment stays null, so back is ignored there.
     */
    @Override
    public void onBackPressed() {
        if (fragment == null || !fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setupViews() {
        getWindow().setStatusBarColor(Color.GRAY);
        // A missing "type" extra falls back to 17, which takes the first recommendation branch
        // below.
        int type = getIntent().getIntExtra("type", 17);
        // A null or empty source becomes "feature", so the fragment and any later reader of this
        // field never see an empty value.
        source = getIntent().getStringExtra("source");
        if (TextUtils.isEmpty(source)) {
            source = "feature";
        }
        // With a true result, the fragment is created with the resolved type and source. With a
        // false result, no fragment is created, and control jumps straight to the recommendation
        // page.
        if (viewModel.isInCooldown(type)) {
            fragment = CaldeTorFragment.newInstance(type, source);
            // commitAllowingStateLoss lets the add go through even if state was already saved,
            // instead of throwing. The add may then be lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, fragment).commitAllowingStateLoss();
        } else {
            // type 17 is Douyin, any other type is Kuaishou
            boolean isDouyin = type == 17;
            String name = isDouyin ? getString(R.string.douyin) : getString(R.string.kuaishou);
            String title = getString(R.string.clean_used_short_video_cache_format);
            // Both calls pass the same name, title and text arguments. They differ only in the
            // recommend type constant and the show, source and close event keys.
            if (isDouyin) {
                NewRecommandActivity.launchWithSplash(
                        this,
                        name,
                        title,
                        " ",
                        CompleteOutRecommendType.DOU_YIN,
                        "event_douyin_clean_finish_page_show",
                        "douyin_clean",
                        "event_douyin_clean_finish_page_close",
                        false
                );
            } else {
                NewRecommandActivity.launchWithSplash(
                        this,
                        name,
                        title,
                        " ",
                        CompleteOutRecommendType.KUAI_SHOU,
                        "event_kuaishou_clean_finish_page_show",
                        "kuaishou_clean",
                        "event_kuaishou_clean_finish_page_close",
                        false
                );
            }
            // Finishing right after the launch keeps this empty container out of the back stack.
            finish();
        }
    }

    @Override
    public Class<CaldeTorViewModel> getViewModelClass() {
        return CaldeTorViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_container_layout;
    }
}
