/*
 * Gathers device facts for the detection result screen and publishes them through LiveData fields:
 * battery capacity and health, a four-slot network DeviceInfo, storage sizes with a used
 * percentage, and RAM figures. Static helpers compute each raw value, and the instance methods
 * wrap them with postValue, so callers may run them on any thread while observers get the results
 * on the main thread. Sizes travel as MemorySize, which pairs the byte count with its
 * DeviceStorageInfo.formatSize text. Failures in reflection, the battery broadcast or
 * ActivityManager fall back to placeholder text or to DeviceStorageInfo figures instead of
 * throwing.
 */
package com.obtarel.server.ctsshift.function.detect;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.BatteryManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obtarel.server.ctsshift.util.DeviceStorageInfo;
import com.obtarel.server.ctsshift.util.LogUtils;
import com.obtarel.server.ctsshift.util.NetworkUtils;

import java.text.DecimalFormat;

public class DeviceInfoViewModel extends ViewModel {
    public MutableLiveData<String> batteryCapacity = new MutableLiveData<>();
    public MutableLiveData<String> batteryHealth = new MutableLiveData<>();

    public MutableLiveData<DeviceInfo> deviceInfo = new MutableLiveData<>();

    /**
     * Carries the used-storage percentage computed in loadMemoryInfo.
     */
    public MutableLiveData<Integer> ramAvailableInfo = new MutableLiveData<>();

    /**
     * RAM in use, total minus available, posted by postMemory.
     */
    public MutableLiveData<MemorySize> totalRamLive = new MutableLiveData<>();

    public MutableLiveData<MemorySize> physicalTotal = new MutableLiveData<>();
    public MutableLiveData<MemorySize> physicalAvailable = new MutableLiveData<>();
    public MutableLiveData<MemorySize> memoryUsed = new MutableLiveData<>();

    /**
     * Storage figures from DeviceStorageInfo, posted by loadMemoryInfo together with memoryUsed
     * above.
     */
    public MutableLiveData<MemorySize> memoryTotal = new MutableLiveData<>();
    public MutableLiveData<MemorySize> memoryAvailable = new MutableLiveData<>();

    /**
     * Four positional strings; postDeviceInfo decides which value fills which slot.
     */
    public static class DeviceInfo {
        public String firstInfo;
        public String secondInfo;
        public String thirdInfo;
        public String fourthInfo;

        public DeviceInfo(String firstInfo, String secondInfo, String thirdInfo, String fourthInfo) {
            this.firstInfo = firstInfo;
            this.secondInfo = secondInfo;
            this.thirdInfo = thirdInfo;
            this.fourthInfo = fourthInfo;
        }
    }

    /**
     * bytes keeps the raw count for arithmetic, and text is the form shown on screen.
     */
    public static class MemorySize {
        public long bytes;
        public String text;

        public MemorySize(long bytes, String text) {
            this.bytes = bytes;
            this.text = text;
        }
    }

    // 屏幕分辩率
    public static String getScreenResolution(Context context) {
        // Uses the resources' display metrics, which can be smaller than the real panel size used
        // in getScreenSize; e.g. 1080 wide and 2400 high gives "1080*2400".
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return width + "*" + height;
    }

    // 获取屏幕尺寸 (单位: 英寸)
    public static String getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Pixels divided by dots per inch gives inches on each axis (an int divided by a float is
        // float division). For example, 1080 px at 420 xdpi is about 2.571 in and 2400 px at 420
        // ydpi about 5.714 in, so the diagonal is sqrt(6.61 + 32.65), about 6.27.
        double x = Math.pow(point.x / displayMetrics.xdpi, 2);
        double y = Math.pow(point.y / displayMetrics.ydpi, 2);
        // The pattern forces two decimals but no leading zero, so 0.5 would print as ".50".
        DecimalFormat df = new DecimalFormat(".00");
        double screenInches = Math.sqrt(x + y);
        return df.format(screenInches) + "英寸";
    }

    // 获取手机电池容量
    @SuppressLint("PrivateApi")
    public static String getBatteryCapacity(Context context) {
        Object mPowerProfile_ = null;
        double batteryCapacity = 0;
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
        try {
            // PowerProfile is a hidden framework class reached by reflection; any failure, such as
            // a missing class or method, is logged and returns "未知".
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS).getConstructor(Context.class).newInstance(context);
            // The (double) cast unboxes the Double the call returns, and string concatenation
            // keeps the decimal, e.g. 4500 gives "4500.0mAh".
            batteryCapacity = (double) Class.forName(POWER_PROFILE_CLASS).getMethod("getBatteryCapacity")
                    .invoke(mPowerProfile_);

        } catch (Exception e) {
            LogUtils.logError(e.toString());
            return "未知";
        }
        return batteryCapacity + "mAh";

    }

    /**
     * Both values are computed synchronously on the caller's thread and then posted.
     */
    public void loadBatteryInfo(Context context) {
        postBatteryCapacity(context);
        postBatteryHealth(context);
    }

    public static String getBatteryHealth(Context context) {
        try {
            // 系统电量情况的粘性广播
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver subscribes to nothing; it only returns the last sticky
            // ACTION_BATTERY_CHANGED intent, or null if there is none.
            Intent batteryStatus = context.registerReceiver(null, ifilter);
            if (batteryStatus != null) {
                // -1 matches no BatteryManager health constant, so a missing extra reaches the
                // default branch and yields "未知".
                int health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH,
                        -1);
                return getHealthText(health);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "未知";
    }

    public final void postBatteryCapacity(Context context) {
        String batteryCapacity1 = getBatteryCapacity(context);
        batteryCapacity.postValue(batteryCapacity1);
    }

    public final void postBatteryHealth(Context context) {
        String health = getBatteryHealth(context);
        batteryHealth.postValue(health);
    }

    /**
     * UNSPECIFIED_FAILURE, UNKNOWN and any unlisted value give the same text; DEAD is the only
     * case that returns English text.
     */
    public static String getHealthText(int status) {
        String batteryHealth = "";
        switch (status) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                batteryHealth = "温度过低";
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                batteryHealth = "dead";
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                batteryHealth = "健康";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                batteryHealth = "电池过热";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                batteryHealth = "电压过高";
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                batteryHealth = "未知";
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
            default:
                batteryHealth = "未知";
                break;
        }
        return batteryHealth;
    }

    /**
     * Field order is network type, local address, Wi-Fi MAC, subnet mask. DetectResultActivity reads
     * these by position.
     */
    public void postDeviceInfo(Context context) {
        String networkType = NetworkUtils.getNetworkType(context);
        String local = NetworkUtils.getLocalAddress(true);
        String mac = NetworkUtils.getWifiMacAddress(context);
        String subnetMask = NetworkUtils.getSubnetMask();
        deviceInfo.postValue(new DeviceInfo(networkType, local, mac, subnetMask));
    }

    public void loadMemoryInfo(Context context) {
        long totalStorageSize = DeviceStorageInfo.getTotalStorage();
        long availableStorageSize = DeviceStorageInfo.getAvailableStorage();
        // Storage used: total minus available.
        long usedStorageSize = totalStorageSize - availableStorageSize;
        memoryTotal.postValue(toMemorySize(totalStorageSize));
        memoryAvailable.postValue(toMemorySize(availableStorageSize));
        memoryUsed.postValue(toMemorySize(usedStorageSize));
        // Used share as a percentage, truncated by the int cast; e.g. 20 GB used of 128 GB is
        // 15.625 and posts 15. If both sizes are 0 the division is 0/0, which is NaN, and the cast
        // yields 0.
        float percent = (float) usedStorageSize * 1.0f / (float) totalStorageSize * 100;
        ramAvailableInfo.postValue((int) percent);
        try {
            // The application context is used to get the system service; any exception here
            // switches to DeviceStorageInfo totals in the catch.
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context
                    .ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo manufacturerInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(manufacturerInfo);
            postMemory(manufacturerInfo.totalMem, manufacturerInfo.availMem);
        } catch (Exception e) {
            e.printStackTrace();
            long totalMemory = DeviceStorageInfo.getTotalMemory();
            // In the fallback, available RAM is derived as total minus used.
            postMemory(totalMemory, totalMemory - DeviceStorageInfo.getUsedMemory());
        }
    }

    public final void postMemory(long totalMemory, long availableMemory) {
        physicalTotal.postValue(toMemorySize(totalMemory));
        physicalAvailable.postValue(toMemorySize(availableMemory));
        // Posted as RAM in use; e.g. totalMem of 8 GB and availMem of 3 GB post 5 GB.
        totalRamLive.postValue(toMemorySize(totalMemory - availableMemory));
    }

    public static MemorySize toMemorySize(long value) {
        return new MemorySize(value, DeviceStorageInfo.formatSize(value));
    }

}
