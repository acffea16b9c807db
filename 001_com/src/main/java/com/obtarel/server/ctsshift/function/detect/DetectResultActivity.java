/*
 * Builds a device report screen. At creation it binds its views and reads brand, OS release,
 * screen and CPU figures directly. It then asks DeviceInfoViewModel to post battery, network,
 * storage and RAM values, which the registered observers copy into text views and a progress bar.
 * Observers are registered before the three load calls, so every posted value reaches them. Two
 * actions leave the screen: a clean button that needs storage permission, and a status view, shown
 * only while Wi-Fi is connected, that needs location permission; each missing permission goes
 * through a ScenarioDialog and comes back through onRequestPermissionsResult.
 */
package com.obtarel.server.ctsshift.function.detect;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.ScenarioDialog;
import tracker.EventTracker;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.GarbageCleanActivity;
import com.obtarel.server.ctsshift.function.wifi.WifiOptimizeActivity;
import com.obtarel.server.ctsshift.util.AppConfig;
import com.obtarel.server.ctsshift.util.NetworkUtils;
import com.obtarel.server.ctsshift.util.PermissionUtils;
import com.obtarel.server.ctsshift.util.Toaster;

import java.util.HashMap;
import java.util.Locale;

public class DetectResultActivity extends AppCompatActivity {

    public ImageView backImageButton;
    public TextView backTextButton;

    public TextView brandText;
    public TextView osVersionText;

    public TextView usedMemoryText;
    public TextView availableMemoryText;

    public ContentLoadingProgressBar memoryProgressBar;

    public TextView cleanButton;
    public TextView batteryHealthText;
    public TextView batteryCapacityText;

    public TextView screenSizeText;
    public TextView screenResolutionText;

    public TextView cpuAbiText;
    public TextView cpuCoreCountText;

    public TextView totalRamText;
    public TextView totalMemoryText;

    public TextView firstInfoText;
    public TextView secondInfoText;
    public TextView thirdInfoText;

    public TextView statusView;

    /**
     * Assigned in observeViewModel through ViewModelProvider, so it is scoped to this activity and
     * kept across configuration changes; it is null until then.
     */
    public DeviceInfoViewModel deviceInfoViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detect_result);

        // initViews must run first, because observeViewModel writes straight into views such as
        // osVersionText and statusView, which stay null until findViewById assigns them.
        initViews();
        observeViewModel();
    }

    public final void initViews() {
        backImageButton = findViewById(R.id.iv_back);
        backTextButton = findViewById(R.id.tv_back);

        backImageButton.setOnClickListener(this::onBackImageClick);
        backTextButton.setOnClickListener(this::onBackTextClick);

        brandText = findViewById(R.id.tv_brand);
        osVersionText = findViewById(R.id.tv_os_version);

        memoryProgressBar = findViewById(R.id.progress_memory);

        usedMemoryText = findViewById(R.id.tv_used_memory);
        availableMemoryText = findViewById(R.id.tv_available_memory);

        cleanButton = findViewById(R.id.tv_clean);

        cleanButton.setOnClickListener(this::onCleanClick);

        batteryHealthText = findViewById(R.id.tv_battery_health);
        batteryCapacityText = findViewById(R.id.tv_battery_capacity);

        screenSizeText = findViewById(R.id.tv_screen_size);
        screenResolutionText = findViewById(R.id.tv_screen_resolution);

        cpuAbiText = findViewById(R.id.tv_cpu_abi);
        cpuCoreCountText = findViewById(R.id.tv_cpu_core_count);

        totalRamText = findViewById(R.id.tv_total_ram);
        totalMemoryText = findViewById(R.id.tv_total_memory);

        firstInfoText = findViewById(R.id.tv_first_info);
        secondInfoText = findViewById(R.id.tv_second_info);
        thirdInfoText = findViewById(R.id.tv_third_info);

        statusView = findViewById(R.id.tv_status);
        statusView.setOnClickListener(this::onOptimizeClick);
    }

    public final void observeViewModel() {
        // ViewModelProvider hands back the same instance when the activity is recreated, so the
        // observers below re-attach to existing LiveData and receive its latest value.
        deviceInfoViewModel = new ViewModelProvider(this).get(DeviceInfoViewModel.class);
        deviceInfoViewModel.batteryCapacity.observe(this, this::setBatteryCapacity);
        deviceInfoViewModel.batteryHealth.observe(this, this::setBatteryHealth);
        deviceInfoViewModel.deviceInfo.observe(this, this::showDeviceInfo);
        // physicalTotal carries total RAM from postMemory; a null value leaves totalRamText
        // unchanged.
        deviceInfoViewModel.physicalTotal.observe(this, new Observer<DeviceInfoViewModel.MemorySize>() {
            @Override
            public void onChanged(DeviceInfoViewModel.MemorySize memorySize) {
                if (memorySize != null) {
                    totalRamText.setText(memorySize.text);
                }
            }
        });
        deviceInfoViewModel.memoryTotal.observe(this, this::setTotalMemory);
        deviceInfoViewModel.memoryUsed.observe(this, this::setUsedMemory);
        deviceInfoViewModel.memoryAvailable.observe(this, this::setAvailableMemory);
        deviceInfoViewModel.ramAvailableInfo.observe(this, this::setProgress2);
        // These values come straight from Build, resources and Runtime, so they are set once here
        // and not through LiveData.
        osVersionText.setText(String.format("Android%s", Build.VERSION.RELEASE));
        brandText.setText(Build.BRAND);
        screenResolutionText.setText(DeviceInfoViewModel.getScreenResolution(this));
        screenSizeText.setText(DeviceInfoViewModel.getScreenSize(this));
        cpuAbiText.setText(Build.CPU_ABI);
        // The fixed locale makes the core count's formatting independent of the device's default
        // locale, e.g. 8 cores show as "8".
        cpuCoreCountText.setText(String.format(Locale.CHINA, "%d", Runtime.getRuntime().availableProcessors()));
        // Visibility is decided only once, from the Wi-Fi state at creation, and is not updated if
        // the connection changes later; startWifiOptimize checks again on click.
        if (NetworkUtils.isWifiConnected(this)) {
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
        // The loads run on the calling thread but publish with postValue, so the observers above
        // receive the values on a later main-thread pass, after this method returns.
        deviceInfoViewModel.loadBatteryInfo(this);
        deviceInfoViewModel.postDeviceInfo(this);
        deviceInfoViewModel.loadMemoryInfo(this);
    }

    private void showDeviceInfo(DeviceInfoViewModel.DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            firstInfoText.setText(deviceInfo.firstInfo);
            secondInfoText.setText(deviceInfo.secondInfo);
            // The third text shows fourthInfo, the value postDeviceInfo fills from getSubnetMask.
            // thirdInfo, the Wi-Fi MAC, is not displayed here.
            thirdInfoText.setText(deviceInfo.fourthInfo);
        }
    }

    /**
     * Receives total storage from loadMemoryInfo (DeviceStorageInfo.getTotalStorage), already
     * formatted by formatSize.
     */
    private void setTotalMemory(DeviceInfoViewModel.MemorySize memorySize) {
        totalMemoryText.setText(memorySize.text);
    }

    private void setAvailableMemory(DeviceInfoViewModel.MemorySize memorySize) {
        // remain_disk is a format string that takes the formatted size as its one argument;
        // used_disk below works the same way.
        availableMemoryText.setText(getResources().getString(R.string.remain_disk, memorySize.text));
    }

    private void setUsedMemory(DeviceInfoViewModel.MemorySize memorySize) {
        usedMemoryText.setText(getResources().getString(R.string.used_disk, memorySize.text));
    }

    /**
     * value is the used-storage percentage truncated toward zero, e.g. 30 GB used of 64 GB is
     * 46.875 and shows as 46.
     */
    private void setProgress2(Integer value) {
        memoryProgressBar.setProgress(value);
    }

    private void setBatteryHealth(String value) {
        // A null or empty value leaves the text as it was.
        if (!TextUtils.isEmpty(value)) {
            batteryHealthText.setText(value);
        }
    }

    private void setBatteryCapacity(String value) {
        if (!TextUtils.isEmpty(value)) {
            batteryCapacityText.setText(value);
        }
    }

    /**
     * permanentlyDenied is read once when the dialog opens; it sets the toggle label and is passed
     * on to onWifiPermissionConfirmed to choose between opening settings and a runtime request.
     */
    public final void showActionDialog(String content) {
        ScenarioDialog dialog = new ScenarioDialog(this);
        dialog.setContent(2, content);
        boolean permanentlyDenied = PermissionUtils.INSTANCE.isStoragePermanentlyDenied(this);
        dialog.setToggleLabel(permanentlyDenied);
        dialog.setCloseListener(view -> dismissDialog(dialog, view));
        dialog.setToggleClickListener(view -> onWifiPermissionConfirmed(permanentlyDenied, dialog, view));
        dialog.show();
    }

    private void onCleanClick(View view) {
        // With storage permission the clean screen starts at once; otherwise the dialog path ends,
        // once permission is granted, in onRequestPermissionsResult, which starts the same screen
        // with the same arguments.
        if (PermissionUtils.hasStoragePermission()) {
            GarbageCleanActivity.start(this, "detect", false);
        } else {
            showActionDialog("清理垃圾");
        }
    }

    private void onWifiPermissionConfirmed(boolean denied, ScenarioDialog dialog, View view) {
        EventTracker.getInstance(AppConfig.application).trackEvent("authority_dialog_confirm");
        // After a permanent denial a runtime request shows no prompt, so the app's settings page
        // is opened instead.
        if (denied) {
            PermissionUtils.openPermissionSettings(this);
        } else {
            PermissionUtils.INSTANCE.requestStoragePermission(this);
            PermissionUtils.INSTANCE.markStorageRequested();
        }
        // The dialog is dismissed on both branches, after the request or the settings intent has
        // been issued.
        dialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 261: storage permission request, 260: location permission request
        if (requestCode == 261 && PermissionUtils.hasStoragePermission()) {
            // Both branches check the current permission state rather than grantResults; a denial,
            // or a result for any other request code, leads to no action.
            GarbageCleanActivity.start(this, "detect", false);
        } else if (requestCode == 260 && PermissionUtils.hasLocationPermission()) {
            // Unlike startWifiOptimize, this path launches the optimizer without finishing this
            // activity.
            WifiOptimizeActivity.launch(this, "detect_result");
        }
    }

    private void onOptimizeClick(View view) {
        startWifiOptimize();
    }

    public final void startWifiOptimize() {
        // The click event is tracked first, so it is recorded even when Wi-Fi is off or location
        // permission is missing.
        HashMap<String, String> map = new HashMap<>();
        map.put("source", "detect_result");
        EventTracker.getInstance(AppConfig.application).trackEventWithParams("event_channel_optimization_click", map);
        // Wi-Fi is checked again here because statusView's visibility was only set at creation.
        if (NetworkUtils.isWifiConnected(this)) {
            if (PermissionUtils.hasLocationPermission()) {
                WifiOptimizeActivity.launch(this, "detect_result");
                finish();
            } else {
                showWifiChannelDialog();
            }
        } else {
            Toaster.showAppToast(getString(R.string.wifi_not_connected));
        }
    }

    /**
     * Works like showActionDialog but for location permission: permanentlyDenied is read once and
     * passed to onPermissionConfirmed, which either opens settings or requests the permission.
     */
    public final void showWifiChannelDialog() {
        ScenarioDialog dialog = new ScenarioDialog(this);
        dialog.setContent(1, "优化wifi信道");
        boolean permanentlyDenied = PermissionUtils.isLocationPermanentlyDenied(this);
        dialog.setToggleLabel(permanentlyDenied);
        dialog.setToggleClickListener(view -> onPermissionConfirmed(permanentlyDenied, dialog, view));
        dialog.show();
    }

    private void onPermissionConfirmed(boolean denied, ScenarioDialog dialog, View view) {
        EventTracker.getInstance(AppConfig.application).trackEvent("authority_dialog_confirm");
        if (denied) {
            PermissionUtils.openPermissionSettings(this);
        } else {
            PermissionUtils.requestLocationPermission(this);
            PermissionUtils.markLocationRequested();
        }
        dialog.dismiss();
    }

    /**
     * Static so a lambda can serve as the close listener; the view argument is not used.
     */
    public static void dismissDialog(ScenarioDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Both back controls go through onBackPressed, so they act like the system back key.
     */
    private void onBackImageClick(View view) {
        onBackPressed();
    }

    private void onBackTextClick(View view) {
        onBackPressed();
    }
}
