/*
 * Shows whether the phone-state, storage and fine-location permissions are granted, sends the user
 * to the system app-details screen to change them, and holds a charge-protect toggle stored in
 * AppPrefs under "charge_protect_mode". onCreate binds the views and listeners once. onResume
 * calls refreshState, so the permission labels and the toggle icon are read again each time the
 * screen returns to the foreground, including after coming back from system settings. Turning
 * charge protect on is written at once, while turning it off happens only through the confirmation
 * action of a MenuItemView dialog.
 */
package com.obtarel.server.ctsshift.function.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.util.PermissionChecker2;
import com.zenralix.matrix.SystemInfo;

import base.BaseActivity;

import app.settings.AppPrefs;
import app.ui.popup.MenuItemView;

/**
 * 权限设置页
 * - 顶部返回按钮主动执行 onBackPressed()
 * 充电保护：关闭时弹对话框；开启直接切换
 */
public class PermissionsSettingActivity extends BaseActivity {

    public TextView backButton;

    /**
     * The three permission rows all open the same system app-details screen when tapped.
     */
    public FrameLayout locationItem;
    public FrameLayout phoneItem;
    public FrameLayout storageItem;

    /**
     * Status labels rewritten by updatePermissionStatus from the current grant state.
     */
    public TextView phoneStatusText;
    public TextView storageStatusText;
    public TextView locationStatusText;
    /**
     * Serves both as the toggle's tap target and as the display of the stored charge-protect
     * state.
     */
    public ImageView chargeProtectIcon;

    public static void launch(Context context) {
        Intent intent = new Intent(context, PermissionsSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemInfo.法(this, true);
        setContentView(R.layout.activity_permission_setting);

        initViews();
        setupListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Refreshes the labels after any permission request result, whatever its request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        updatePermissionStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate makes grants changed in system settings show as
        // soon as the user returns.
        refreshState();
    }

    // ===== UI/逻辑 =====

    public final void initViews() {
        backButton = findViewById(R.id.back_btn);

        locationItem = findViewById(R.id.location_item);
        phoneItem = findViewById(R.id.phone_item);
        storageItem = findViewById(R.id.storage_item);

        phoneStatusText = findViewById(R.id.phone_item_status);
        storageStatusText = findViewById(R.id.storage_item_status);
        locationStatusText = findViewById(R.id.location_item_status);
        chargeProtectIcon = findViewById(R.id.charge_protect_icon);

        // 返回按钮加返回箭头
        int iconSize = (int) getResources().getDimension(R.dimen.dp_24);
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ic_back);
        // Without bounds, setCompoundDrawablesRelative would draw the arrow at zero size.
        drawable.setBounds(0, 0, iconSize, iconSize);
        backButton.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    public final void setupListeners() {
        // 返回按钮主动触发返回
        backButton.setOnClickListener(v -> onBackPressed());

        // No permission is requested in-app; each row leaves it to the user on the system screen.
        phoneItem.setOnClickListener(v -> openAppSettings());
        locationItem.setOnClickListener(v -> openAppSettings());
        storageItem.setOnClickListener(v -> openAppSettings());

        chargeProtectIcon.setOnClickListener(v -> {
            AppPrefs.Companion prefs = AppPrefs.Companion;
            // newState is the inverse of the stored value. If the stored value is true, newState
            // is false, so the dialog opens and the pref stays true until the user confirms. If it
            // is false, newState is true and is written and shown at once.
            boolean newState = !prefs.getBoolean("charge_protect_mode", false);
            if (!newState) {
                showChargeProtectDialog();
            } else {
                prefs.putBoolean("charge_protect_mode", newState);
                // In this branch newState is always true, so the icon set is ic_switch_on.
                chargeProtectIcon.setImageResource(newState ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
            }
        });
    }

    public final void refreshState() {
        updatePermissionStatus();

        // 充电保护状态
        boolean chargeProtect = AppPrefs.Companion.getBoolean("charge_protect_mode", false);
        // Default false, so before any toggle the icon shows off.
        chargeProtectIcon.setImageResource(chargeProtect ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
    }

    /**
     * Each permission maps the same way, based on PermissionChecker2.INSTANCE.hasPermission:
     * granted shows permission_status_allowed in color_login_start, otherwise
     * permission_status_need_to_open in color_C1.
     */
    public final void updatePermissionStatus() {
        PermissionChecker2 manager = PermissionChecker2.INSTANCE;

        // 电话
        if (manager.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            phoneStatusText.setText(R.string.permission_status_allowed);
            phoneStatusText.setTextColor(getResources().getColor(R.color.color_login_start));
        } else {
            phoneStatusText.setText(R.string.permission_status_need_to_open);
            phoneStatusText.setTextColor(getResources().getColor(R.color.color_C1));
        }

        // 存储
        if (manager.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            storageStatusText.setText(R.string.permission_status_allowed);
            storageStatusText.setTextColor(getResources().getColor(R.color.color_login_start));
        } else {
            storageStatusText.setText(R.string.permission_status_need_to_open);
            storageStatusText.setTextColor(getResources().getColor(R.color.color_C1));
        }

        // 位置
        if (manager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationStatusText.setText(R.string.permission_status_allowed);
            locationStatusText.setTextColor(getResources().getColor(R.color.color_login_start));
        } else {
            locationStatusText.setText(R.string.permission_status_need_to_open);
            locationStatusText.setTextColor(getResources().getColor(R.color.color_C1));
        }
    }

    public final void openAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:" URI with this app's package name, so the details screen opens for
        // this app.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // Uses request code 1; the status update on return comes from the onResume refresh.
        startActivityForResult(intent, 1);
    }

    // ===== 充电保护：关闭确认对话框 =====
    public final void showChargeProtectDialog() {
        // Only the action listener changes state; closing the dialog any other way leaves the pref
        // true and the icon on.
        final MenuItemView dialog = new MenuItemView(this);
        dialog.setActionListener(v -> {
            dialog.dismiss();
            // Writes false directly, then updates the icon right away instead of waiting for the
            // next onResume.
            AppPrefs.Companion.putBoolean("charge_protect_mode", false);
            chargeProtectIcon.setImageResource(R.drawable.ic_switch_off);
        });
        dialog.show();
    }
}
