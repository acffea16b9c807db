/*
 * Shows the grant state of three runtime permissions (phone state, external storage write, fine
 * location) and a toggle for the "charge_protect_mode" preference. Tapping a permission row opens
 * the system app-details page; the statuses are recomputed on each onResume and after any
 * permission result, so returning from system settings shows the current state. Turning the charge
 * mode on writes the preference at once, while turning it off goes through ChargeProtectDialog,
 * whose positive button alone stores false. refreshState also re-reads the preference so the icon
 * matches it on resume.
 */
package com.obtarel.server.ctsshift.function.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import app.prefs.CommonPrefs;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.util.PermissionChecker2;
import com.zenralix.matrix.SystemInfo;

import dialogs.ChargeProtectDialog;
import base.BaseActivity;

public class PermissionsSettingActivity extends BaseActivity {

    public TextView backButton;
    public FrameLayout storageRow;
    public TextView phoneStatusText;
    public TextView storageStatusText;
    public TextView locationStatusText;
    public FrameLayout phoneRow;
    public FrameLayout locationRow;
    /**
     * Serves both as the on/off indicator for the charge mode and as its tap target.
     */
    public ImageView chargeProtectIcon;

    public static void start(Context context) {
        Intent starter = new Intent(context, PermissionsSettingActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemInfo.u(this, true);
        setContentView(R.layout.activity_permissions_setting_layout);
        initViews();
        // Runs after initViews because every listener is attached to a field that initViews fills.
        setListeners();
    }

    public final void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The phone, storage and location rows all lead to the same app-details page; no
        // permission is requested from this screen.
        phoneRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppSettings();
            }
        });

        storageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppSettings();
            }
        });

        locationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppSettings();
            }
        });

        chargeProtectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonPrefs.Companion companion = CommonPrefs.Companion;
                // The target state is the negation of the stored one; a missing key reads as
                // false, so the first tap switches the mode on.
                boolean shouldSwitchOn = !companion.getBoolean2("charge_protect_mode", false);
                // Switching the mode off asks for confirmation first.
                if (!shouldSwitchOn) {
                    showChargeProtectDialog();
                } else {
                    // In this branch shouldSwitchOn is always true, so the selected icon is the
                    // one shown.
                    companion.putBoolean2("charge_protect_mode", shouldSwitchOn);
                    chargeProtectIcon.setImageResource(shouldSwitchOn? R.drawable.ic_round_bg_selected: R.drawable.ic_round_bg_unselected);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Recomputed after every result, whatever the request code.
        refreshPermissionStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers both the first display after onCreate and returning from the system settings
        // page.
        refreshState();

    }

    public final void refreshState() {
        refreshPermissionStatus();

        boolean isChargeProtect = CommonPrefs.Companion.getBoolean2("charge_protect_mode", false);
        chargeProtectIcon.setImageResource(isChargeProtect ? R.drawable.ic_round_bg_selected : R.drawable.ic_round_bg_unselected);
    }

    public final void initViews() {
        backButton = findViewById(R.id.text_back);
        storageRow = findViewById(R.id.layout_storage_permission);
        phoneRow = findViewById(R.id.layout_phone_permission);
        locationRow = findViewById(R.id.layout_location_permission);
        phoneStatusText = findViewById(R.id.text_phone_permission_status);
        storageStatusText = findViewById(R.id.text_storage_permission_status);
        locationStatusText = findViewById(R.id.text_location_permission_status);
        chargeProtectIcon = findViewById(R.id.img_charge_safe_protect);
        int size = (int) getResources().getDimension(R.dimen.navigation_back_icon_size);
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ic_navigation_back);
        drawable.setBounds(0, 0, size, size);
        backButton.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    /**
     * Each permission maps to the open text in colorPrimary when granted, or the close text in
     * color_FF4747 otherwise.
     */
    public final void refreshPermissionStatus() {
        PermissionChecker2 checker =  PermissionChecker2.INSTANCE;
        if (checker.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            phoneStatusText.setText(R.string.open);
            phoneStatusText.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            phoneStatusText.setText(R.string.close);
            phoneStatusText.setTextColor(getResources().getColor(R.color.color_FF4747));
        }

        if (checker.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            storageStatusText.setText(R.string.open);
            storageStatusText.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            storageStatusText.setText(R.string.close);
            storageStatusText.setTextColor(getResources().getColor(R.color.color_FF4747));
        }

        if (checker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationStatusText.setText(R.string.open);
            locationStatusText.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            locationStatusText.setText(R.string.close);
            locationStatusText.setTextColor(getResources().getColor(R.color.color_FF4747));
        }
    }
    public final void openAppSettings() {
        Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's package name makes the settings action open this app's
        // own details page; request code 1 is passed along.
        appSettingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(appSettingsIntent, 1);
    }

    /**
     * Only the positive button here changes the preference; if the dialog closes any other way,
     * this code leaves the mode on and the icon selected.
     */
    public final void showChargeProtectDialog() {
        final ChargeProtectDialog dialog = new ChargeProtectDialog(PermissionsSettingActivity.this);

        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is dismissed first, then the preference is cleared and the icon
                // switched to match it.
                CommonPrefs.Companion.putBoolean2("charge_protect_mode", false);
                chargeProtectIcon.setImageResource(R.drawable.ic_round_bg_unselected);
            }
        });
        dialog.show();
    }
}
