/*
 * Shows a device detection report. onCreate sets the layout, bindViews looks up the views and
 * wires clicks, and observeViewModel attaches LiveData observers, fills values read directly from
 * Build and the runtime, then asks DeviceInfoViewModel to load its data. The clean button opens
 * garbage cleaning and the optimize button opens Wi-Fi optimization, each only when the matching
 * permission is held. Otherwise a ScenarioDialog either requests the permission or opens app
 * permission settings, and onRequestPermissionsResult resumes the action once the permission is
 * held.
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

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.GarbageCleanActivity;
import com.obtarel.server.ctsshift.function.wifi.WifiOptimizeActivity;
import com.obtarel.server.ctsshift.util.AppConfig;
import com.obtarel.server.ctsshift.util.NetworkUtils;
import com.obtarel.server.ctsshift.util.PermissionUtils;
import com.obtarel.server.ctsshift.util.Toaster;

import analytics.Analytics;

import java.util.HashMap;
import java.util.Locale;

public class DetectResultActivity extends AppCompatActivity {

    /**
     * Scoped to this activity through ViewModelProvider, so the same instance survives
     * configuration changes instead of being rebuilt.
     */
    public DeviceInfoViewModel detectViewModel;
    public ImageView backButton;
    public TextView backLabel;
    public TextView brandText;
    public TextView androidVersionText;
    public ContentLoadingProgressBar progressBar;
    public TextView issueCountText;
    public TextView riskCountText;
    public TextView cleanButton;
    /**
     * Receives batteryHealth strings from the view model.
     */
    public TextView statusText;
    /**
     * Receives batteryCapacity strings from the view model.
     */
    public TextView titleText;
    /**
     * Holds the screen size query result.
     */
    public TextView romText;
    /**
     * Holds the screen resolution query result.
     */
    public TextView ramText;
    public TextView cpuAbiText;
    public TextView coreCountText;
    /**
     * Shows the text of totalMemory.
     */
    public TextView scoreText;
    /**
     * Shows the text of totalStorage.
     */
    public TextView wifiStatusText;
    /**
     * With the next two fields, receives one field each of a DeviceSummary: model name, memory
     * info and CPU info.
     */
    public TextView firstResultText;
    public TextView secondResultText;
    public TextView thirdResultText;
    /**
     * Visible only when Wi-Fi was connected at creation time.
     */
    public TextView optimizeButton;

    private void updateStatus(String statusMessage) {
        // Empty or null messages are skipped, so the view keeps its previous or layout text.
        if (!TextUtils.isEmpty(statusMessage)) {
            statusText.setText(statusMessage);
        }
    }

    private void updateSummary(DeviceInfoViewModel.DeviceSummary summary) {
        if (summary != null) {
            firstResultText.setText(summary.modelName);
            secondResultText.setText(summary.memoryInfo);
            thirdResultText.setText(summary.cpuInfo);
        }
    }

    private void onCleanClick(View v) {
        // Permission is checked on every click, so a grant made in system settings takes effect
        // without restarting the page.
        if (PermissionUtils.hasStoragePermission()) {
            GarbageCleanActivity.launch(this, "detect", false);
        } else {
            showCleanDialog("\u6e05\u7406\u5783\u573e");
        }
    }

    /**
     * The flag was captured when the dialog was built and picks between opening app permission
     * settings and issuing a fresh location request. A fresh request is also recorded through
     * markLocationRequested. The dialog is dismissed either way.
     */
    private void onAuthorityAccept(boolean shouldOpenSettings, ScenarioDialog dialog, View v) {
        Analytics.getInstance(AppConfig.context).logEvent("authority_dialog_confirm");
        if (shouldOpenSettings) {
            PermissionUtils.openAppPermissionSettings(this);
        } else {
            PermissionUtils.requestLocationPermission(this);
            PermissionUtils.markLocationRequested();
        }
        dialog.dismissSafely();
    }

    /**
     * Same steps as onAuthorityAccept, but for storage, going through PermissionUtils.instance to
     * request and record.
     */
    private void onAuthorityAcceptLegacy(boolean shouldOpenSettings, ScenarioDialog dialog, View v) {
        Analytics.getInstance(AppConfig.context).logEvent("authority_dialog_confirm");
        if (shouldOpenSettings) {
            PermissionUtils.openAppPermissionSettings(this);
        } else {
            PermissionUtils.instance.requestStoragePermission(this);
            PermissionUtils.instance.markStorageRequested();
        }
        dialog.dismissSafely();
    }

    private void updateTitle(String deviceName) {
        if (!TextUtils.isEmpty(deviceName)) {
            titleText.setText(deviceName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not read; each branch queries the permission again, so a code
        // arriving without the permission held does nothing. Code 261 resumes garbage cleaning and
        // code 260 resumes Wi-Fi optimization. Unlike onOptimizeWifiClick, this path leaves the
        // page open.
        if (requestCode == 261 && PermissionUtils.hasStoragePermission()) {
            GarbageCleanActivity.launch(this, "detect", false);
        } else if (requestCode == 260 && PermissionUtils.hasLocationPermission()) {
            WifiOptimizeActivity.start(this, "detect_result");
        }
    }

    private void observeViewModel() {
        detectViewModel = new ViewModelProvider(this).get(DeviceInfoViewModel.class);
        // Observers are tied to this activity's lifecycle, so updates arrive only while it is
        // started and stop once it is destroyed.
        detectViewModel.batteryCapacity.observe(this, given -> updateTitle((String) given));
        detectViewModel.batteryHealth.observe(this, given -> updateStatus((String) given));
        detectViewModel.deviceInfo.observe(this, given -> updateSummary((DeviceInfoViewModel.DeviceSummary) given));
        detectViewModel.totalMemory.observe(this, new Observer<DeviceInfoViewModel.SizeValue>() {
            @Override
            public void onChanged(DeviceInfoViewModel.SizeValue sizeValue) {
                if (sizeValue != null) {
                    scoreText.setText(sizeValue.text);
                }
            }
        });
        detectViewModel.totalStorage.observe(this, given -> updateWifiStatus((DeviceInfoViewModel.SizeValue) given));
        detectViewModel.usedStorage.observe(this, given -> updateIssueCount((DeviceInfoViewModel.SizeValue) given));
        detectViewModel.availableStorage.observe(this, given -> updateRiskCount((DeviceInfoViewModel.SizeValue) given));
        detectViewModel.memoryUsagePercent.observe(this, given -> updateProgress((Integer) given));

        // These values come straight from Build, the screen queries and the runtime, so they are
        // set once here and never observed.
        androidVersionText.setText(String.format("Android%s", Build.VERSION.RELEASE));
        brandText.setText(Build.BRAND);

        ramText.setText(DeviceInfoViewModel.queryScreenResolution(this));
        romText.setText(DeviceInfoViewModel.queryScreenSize(this));
        cpuAbiText.setText(Build.CPU_ABI);
        // A fixed locale keeps the core count in ASCII digits whatever the device locale; 8
        // processors show as "8".
        coreCountText.setText(String.format(Locale.CHINA, "%d", Runtime.getRuntime().availableProcessors()));
        // Wi-Fi state is read only here, so the button's visibility does not follow later
        // connection changes; onOptimizeWifiClick checks the connection again.
        if (NetworkUtils.isWifi(this)) {
            optimizeButton.setVisibility(View.VISIBLE);
        } else {
            optimizeButton.setVisibility(View.GONE);
        }
        // The loads start after every observer is attached and every view is bound, so each
        // published value has a view to land in.
        detectViewModel.refreshAll(this);
        detectViewModel.loadDeviceInfo(this);
        detectViewModel.loadMemoryAndStorage(this);
    }

    /**
     * Must run after setContentView, because findViewById searches the current layout and returns
     * null before it is set, and before observeViewModel, which writes to these fields.
     */
    private void bindViews() {
        backButton = findViewById(/* resource id auto generated */ 2114519220);
        backLabel = findViewById(/* resource id auto generated */ 2114519221);
        backButton.setOnClickListener(this::onBackClick);
        backLabel.setOnClickListener(this::onBackLabelClick);
        brandText = findViewById(/* resource id auto generated */ 2114519184);
        androidVersionText = findViewById(/* resource id auto generated */ 2114519324);
        progressBar = findViewById(/* resource id auto generated */ 2114519192);
        issueCountText = findViewById(/* resource id auto generated */ 2114519321);
        riskCountText = findViewById(/* resource id auto generated */ 2114519226);
        cleanButton = findViewById(/* resource id auto generated */ 2114519097);
        cleanButton.setOnClickListener(this::onCleanClick);
        statusText = findViewById(/* resource id auto generated */ 2114519058);
        titleText = findViewById(/* resource id auto generated */ 2114519056);
        romText = findViewById(/* resource id auto generated */ 2114519201);
        ramText = findViewById(/* resource id auto generated */ 2114519203);
        cpuAbiText = findViewById(/* resource id auto generated */ 2114519084);
        coreCountText = findViewById(/* resource id auto generated */ 2114519082);
        scoreText = findViewById(/* resource id auto generated */ 2114519236);
        wifiStatusText = findViewById(/* resource id auto generated */ 2114519225);
        firstResultText = findViewById(/* resource id auto generated */ 2114519187);
        secondResultText = findViewById(/* resource id auto generated */ 2114519122);
        thirdResultText = findViewById(/* resource id auto generated */ 2114519183);
        optimizeButton = findViewById(2114519098);
        optimizeButton.setOnClickListener(this::onOptimizeClick);
    }

    private void updateWifiStatus(DeviceInfoViewModel.SizeValue wifiStatus) {
        wifiStatusText.setText(wifiStatus.text);
    }

    private void updateIssueCount(DeviceInfoViewModel.SizeValue wifiStatus) {
        // The storage text is passed as the single format argument of the string resource.
        issueCountText.setText(getResources().getString(/* resource id auto generated */ 2114781364, new Object[]{wifiStatus.text}));
    }

    private void updateRiskCount(DeviceInfoViewModel.SizeValue wifiStatus) {
        riskCountText.setText(getResources().getString(/* resource id auto generated */ 2114781318, new Object[]{wifiStatus.text}));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onBackLabelClick(View view) {
        onBackPressed();
    }

    private void onOptimizeClick(View view) {
        onOptimizeWifiClick();
    }

    public final void onOptimizeWifiClick() {
        // The click is logged before any check, so taps that end in a toast or a dialog are
        // counted too.
        HashMap<String, String> map = new HashMap();
        map.put("source", "detect_result");
        Analytics.getInstance(AppConfig.context).logEventWithParams("event_channel_optimization_click", map);
        // Wi-Fi plus location permission opens optimization and closes this page. Wi-Fi without
        // the permission shows the permission dialog. No Wi-Fi shows a connect hint.
        if (NetworkUtils.isWifi(this)) {
            if (PermissionUtils.hasLocationPermission()) {
                WifiOptimizeActivity.start(this, "detect_result");
                finish();
                return;
            }
            showWifiOptimizeDialog();
            return;
        }
        Toaster.showMessage(getString(R.string.main_wifi_connect_hint));
    }

    public final void showWifiOptimizeDialog() {
        ScenarioDialog dialog = new ScenarioDialog(this);
        dialog.applyScene(1, "\u4f18\u5316wifi\u4fe1\u9053");
        // Read once when the dialog is built and captured by the listener, so the choice between
        // settings and a request stays fixed while this dialog lives.
        boolean denied = PermissionUtils.isLocationPermanentlyDenied(this);
        dialog.updateCancelText(denied);
        // Only the cancel-side listener is set, and it is the one that asks for the permission.
        dialog.setCancelClickListener(view -> onAuthorityAccept(denied, dialog, view));
        dialog.showDialog();
    }

    public final void showCleanDialog(String title) {
        ScenarioDialog dialog = new ScenarioDialog(this);
        dialog.applyScene(2, title);
        boolean denied = PermissionUtils.instance.isStoragePermanentlyDenied(this);
        dialog.updateCancelText(denied);
        // The action listener only dismisses, while the cancel listener runs the storage
        // permission step.
        dialog.setActionClickListener(view -> onCleanDialogCancel(dialog, view));
        dialog.setCancelClickListener(view -> onAuthorityAcceptLegacy(denied, dialog, view));
        dialog.showDialog();
    }

    private static void onCleanDialogCancel(ScenarioDialog dialog, View v) {
        dialog.dismissSafely();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each step depends on the one before: the layout must exist before bindViews, and the
        // views must exist before observeViewModel.
        setContentView(R.layout.activity_phone_detect_result);
        bindViews();
        observeViewModel();
    }

    private void updateProgress(Integer progressValue) {
        progressBar.setProgress(progressValue.intValue());
    }

}
