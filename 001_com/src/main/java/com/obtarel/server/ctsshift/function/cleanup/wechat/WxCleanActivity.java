/*
 * Hosts the cleaning fragment, or redirects to the recommendation page when viewModel.isCleaning()
 * returns false. While the fragment is shown, back opens a cancel dialog instead of closing.
 * Confirming in that dialog logs events and leaves through finishWithAd, which hands finish to
 * AdPolicy under the same placement key that setupViews preloads. The dialog field is shared by
 * showCancelDialog, its listeners and onDestroy.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.init.AppInitializer;
import app.dialog.ActionDialog;
import app.cyvobex.ui.WxCleanFragment;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdPolicy;
import com.obtarel.server.ctsshift.function.cleanup.BaseViewModelActivity;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.CyvoBexViewModel;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.zenralix.matrix.SystemInfo;

import tracker.EventTracker;

public class WxCleanActivity extends BaseViewModelActivity<CyvoBexViewModel> {

    public static void start(Context context, String source) {
        Intent intent = new Intent(context, WxCleanActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public String source;

    public ActionDialog dialog = null;

    /**
     * Dismissing a still-showing dialog here avoids the platform's leaked-window error when the
     * activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Each call builds a fresh ActionDialog and stores it in the field. Its listeners and
     * onDestroy then act on that latest instance.
     */
    public void showCancelDialog() {
        this.dialog = new ActionDialog(this);
        // Secondary click means the user confirms leaving. It logs two events, dismisses the
        // dialog and exits through the ad path rather than calling finish directly.
        this.dialog.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(AppInitializer.context).track("event_clean_cancel_dialog_confirm_click");
                EventTracker.getInstance(AppInitializer.context).track("event_wechat_clean_page_close");
                dialog.dismiss();
                finishActivity(WxCleanActivity.this);
            }
        });
        // Primary click only logs and dismisses, so the cleaning page stays open.
        this.dialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(AppInitializer.context).track("event_clean_cancel_dialog_cancel_click");
                dialog.dismiss();
            }
        });
        // The dialog is shown, and its show event logged, only when SystemInfo.经 returns true for
        // this activity. Otherwise the back press has no visible effect.
        boolean canShow = SystemInfo.经(this);
        if (canShow) {
            this.dialog.show();
            EventTracker.getInstance(AppInitializer.context).track("event_clean_cancel_dialog_show");
        }
    }

    @Override
    public void setupViews() {
        getWindow().setStatusBarColor(Color.GRAY);
        source = getIntent().getStringExtra("source");
        if (TextUtils.isEmpty(source)) {
            source = "feature";
        }
        // The preload uses the placement key that finishWithAd later shows, so the ad request
        // starts while the fragment runs.
        if (viewModel.isCleaning()) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, WxCleanFragment.newInstance(source)).commitAllowingStateLoss();
            AdPolicy.preloadAd(this, "clean_wechat_finish_standalone");
        } else {
            // The two Unicode-escaped strings are passed as the page's name and title. The event
            // keys match the close event logged by the cancel dialog's confirm path.
            NewRecommandActivity.launchWithSplash(
                    this,
                    "\u5fae\u4fe1\u4e13\u6e05",
                    "\u5fae\u4fe1\u5df2\u6e05\u7406\u5e72\u51c0",
                    " ",
                    CompleteOutRecommendType.WX_CLEAN,
                    "event_wechat_clean_finish_page_show",
                    "wechat_clean",
                    "event_wechat_clean_finish_page_close",
                    false
            );
            finish();
        }
    }

    @androidx.annotation.NonNull
    @Override
    public Class<CyvoBexViewModel> getViewModelClass() {
        return CyvoBexViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_container_layout;
    }

    /**
     * super is never called, so back alone cannot close this page. Leaving goes through the
     * dialog's confirm path.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    public static void finishActivity(WxCleanActivity activity) {
        activity.finishWithAd();
    }

    /**
     * finish runs only if AdPolicy.showAdOrRun invokes the given Runnable, so when the activity
     * closes depends on that call.
     */
    public final void finishWithAd() {
        AdPolicy.INSTANCE.showAdOrRun(WxCleanActivity.this, "clean_wechat_finish_standalone", new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
