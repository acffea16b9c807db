/*
 * Consent screen that shows the user agreement and privacy policy texts with links, plus agree and
 * decline controls. Declining just finishes the activity. Agreeing starts attribution and SDK
 * setup, records consent, loads any stored ads configuration, marks the policy as shown, opens
 * SplashActivity, reports or caches key event 1, logs an analytics event and closes.
 */
package com.obtarel.server.ctsshift.function.privacy;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.splash.SplashActivity;
import com.obtarel.server.ctsshift.ui.widget.CommonButton;
import com.zenralix.attribute.AttributionHelper;
import com.zenralix.matrix.MatrixHelper;
import com.jalritec.module_base.BaseApp;
import com.jalritec.module_base.utils.ReportKeyEventUtils;

import app.analytics.Analytics;
import app.base.BaseActivity;
import app.config.AppConfig;
import app.init.SdkInitializer;
import app.prefs.CommonPrefs;
import app.storage.KvStore;
import app.storage.KvStoreManager;

public class PrivacyPolicyActivity extends BaseActivity {
    public CommonButton agreeButton;
    public TextView disagreeText;
    public ImageView logoImage;
    public TextView privacyPolicyText;
    public TextView titleText;
    public TextView userAgreementText;

    public final void agreePolicy() {
        // Attribution and SDK initialisation are triggered on the agree path; the policy-agreed
        // flag is recorded before the ads configuration is loaded and before SplashActivity
        // starts.
        AttributionHelper.start();
        SdkInitializer.getInstance().init(null);
        MatrixHelper.setPolicyAgreed(this, true);
        initAdsConfiguration();
        markPolicyShown();
        startActivity(new Intent(this, SplashActivity.class));
        // When attribution data is already cached the key event is reported at once; otherwise it
        // is cached for later reporting.
        if (com.zenralix.attribute.AttributionCache.get(this) != null) {
            ReportKeyEventUtils.reportKeyEvent(String.valueOf(1), this);
        } else {
            ReportKeyEventUtils.Companion.cacheKeyEvent(1);
        }
        Analytics.get(AppConfig.context).onEvent("policy_dialog_confirm");
        // SplashActivity was started first, so finishing here removes the consent screen from the
        // back stack.
        finish();
    }

    public final void initAdsConfiguration() {
        KvStore page_ads_configuration = KvStoreManager.get(AppConfig.context).getStore("page_ads_configuration");
        try {
            // Strict mode selects a separate stored configuration key; either way the raw bytes
            // come from the page_ads_configuration store.
            String key = MatrixHelper.isStrictMode(this) ? "key_strict_ads_configuration" : "key_ads_configuration";
            byte[] config = page_ads_configuration.getBytes(key, null);
            // The configuration goes to the ads manager only when bytes exist and ads are not
            // disabled; any exception during lookup or loading is ignored, so a failure never
            // stops the consent flow.
            if (config != null && !BaseApp.isAdsDisabled()) {
                com.zenralix.uniads.AdsManager.getInstance().loadConfiguration(config);
            }
        } catch (Exception ignored) {
        }
    }

    public final void initRecommendSwitch() {
        // Stores false under is_show_allow_recommend_switch each time the views are set up.
        CommonPrefs.Companion.putBoolean("is_show_allow_recommend_switch", false);
    }

    public final void initViews() {
        this.logoImage = (ImageView) findViewById(R.id.iv_logo);
        this.titleText = (TextView) findViewById(R.id.tv_privacy_title);
        this.userAgreementText = (TextView) findViewById(R.id.tv_privacy_user_agreement);
        this.privacyPolicyText = (TextView) findViewById(R.id.tv_privacy_policy);
        this.agreeButton = (CommonButton) findViewById(R.id.btn_privacy_agree);
        this.disagreeText = (TextView) findViewById(R.id.tv_privacy_disagree);
        // LinkMovementMethod makes links in the agreement texts tappable.
        this.userAgreementText.setText(AgreementHelper.INSTANCE.getUserAgreementText(this));
        this.userAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        this.privacyPolicyText.setText(AgreementHelper.INSTANCE.getPrivacyPolicyText(this));
        this.privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        this.agreeButton.setBgOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        this.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                PrivacyPolicyActivity.this.agreePolicy();
            }
        });
        this.disagreeText.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                PrivacyPolicyActivity.this.finish();
            }
        });
        initRecommendSwitch();
    }

    public final void markPolicyShown() {
        // Records in the splash store that the policy has been shown; apply writes asynchronously.
        KvStoreManager.get(AppConfig.context).getStore("splash").edit().putBoolean("has_shown_policy", true).apply();
    }

    // Back navigation is blocked until the user accepts or declines.
    @Override // android.app.Activity
    public void onBackPressed() {
    }

    @Override // androidx.fragment.app.FragmentActivity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy_policy);
        initViews();
        // Logged on every creation, including recreation after a configuration change.
        Analytics.get(AppConfig.context).onEvent("policy_dialog_show");
    }
}
