/*
 * Presents the privacy-policy screen and acts on the user's choice. initViews fills the agreement
 * and policy texts with tappable links and wires an agree button and a cancel link; cancel just
 * finishes, and the back key does nothing on this screen. Agreeing runs agreePolicy. It calls
 * initialize on the shared app object, loads any saved ads configuration, records that the policy
 * was shown, starts SplashActivity and reports analytics events, then finishes.
 */
package com.obtarel.server.ctsshift.function.privacy;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tracker.EventTracker;
import app.init.AppInitializer;
import base.BaseActivity;
import policy.PolicyManager;
import prefs.PrefsProvider;
import prefs.PrefsStore;
import app.settings.AppPrefs;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.splash.SplashActivity;
import com.obtarel.server.ctsshift.ui.widget.CommonButton;
import com.zenralix.attribute.AttributionHelper;
import com.zenralix.matrix.u96e8;
import com.jalritec.module_base.utils.ReportKeyEventUtils;

public class PrivacyPolicyActivity extends BaseActivity {
    public TextView cancelView;
    public TextView policyText;
    public ImageView logoView;
    public CommonButton agreeButton;
    public TextView agreementText;
    public TextView titleView;

    public final void initViews() {
        this.logoView = findViewById(R.id.iv_logo);
        this.titleView = findViewById(R.id.tv_policy_title);
        this.agreementText = findViewById(R.id.tv_agreement_hint);
        this.policyText = findViewById(R.id.tv_protocol);
        this.agreeButton = findViewById(R.id.btn_agree);
        this.cancelView = findViewById(R.id.tv_cancel);
        this.agreementText.setText(AgreementHelper.INSTANCE.getPrivacyContentText(this));
        // LinkMovementMethod is what makes clickable spans in these texts respond to taps.
        this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        this.policyText.setText(AgreementHelper.INSTANCE.getServiceAndPrivacyText(this));
        this.policyText.setMovementMethod(LinkMovementMethod.getInstance());
        this.agreeButton.setBgOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        this.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreePolicy();
            }
        });
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This runs on every onCreate, before any choice is made. It calls 续(true) on the object
        // from 祸() and stores false under is_show_allow_recommend_switch.
        disableRecommendSwitch();
    }

    public final void agreePolicy() {
        AppInitializer.app.initialize();
        AttributionHelper.艇();
        // The PolicyManager callback is cleared before the remaining setup steps run.
        PolicyManager.getInstance().setCallback(null);
        u96e8.虵(this, true);
        loadAdsConfiguration();
        markPolicyShown();
        // SplashActivity is started before finish, so the task still has a screen once this one
        // closes.
        startActivity(new Intent(this, SplashActivity.class));
        // When 晴 returns non-null, key event 1 is reported at once. Otherwise retry state 1 is
        // stored instead.
        if (com.zenralix.attribute.u7978.晴(this) != null) {
            ReportKeyEventUtils.reportKeyEvent(String.valueOf(1), this);
        } else {
            ReportKeyEventUtils.INSTANCE.setRetryState(1);
        }
        EventTracker.getInstance(AppInitializer.app).report("policy_dialog_confirm");
        finish();
    }

    public final void disableRecommendSwitch() {
        com.zenralix.uniads.u96e8.祸().续(true);
        AppPrefs.Companion.putBoolean("is_show_allow_recommend_switch", false);
    }

    public final void markPolicyShown() {
        // The flag is stored in the splash preferences under has_shown_policy. apply writes it to
        // disk asynchronously.
        PrefsProvider.getInstance(AppInitializer.app).getPrefs("splash").edit().putBoolean("has_shown_policy", true).apply();
    }

    public final void loadAdsConfiguration() {
        PrefsStore prefs = PrefsProvider.getInstance(AppInitializer.app).getPrefs("page_ads_configuration");
        try {
            // key_strict_ads_configuration is read when 苦(this) is true, and key_ads_configuration
            // otherwise. A missing entry yields null, and nothing is loaded.
            byte[] bytes = prefs.getBytes(u96e8.苦(this) ? "key_strict_ads_configuration" : "key_ads_configuration", (byte[]) null);
            if (bytes != null) {
                com.zenralix.uniads.u96e8.祸().苦(bytes);
            }
        } catch (Exception ignored) {
        } catch (Throwable t) {
            throw t;
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_privacy_policy);
        initViews();
        // The show event fires on each onCreate, so a recreated activity reports it again.
        EventTracker.getInstance(AppInitializer.app).report("policy_dialog_show");
    }
}
