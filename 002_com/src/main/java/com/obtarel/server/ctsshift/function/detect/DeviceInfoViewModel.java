/*
 * Gathers device readings (battery, screen, network, memory and storage) and publishes them
 * through LiveData fields that a screen can observe. The static query methods read values directly
 * from the Context. The instance load and refresh methods call those methods or the util classes
 * and push the results with postValue, so they can run on any thread. If several values are posted
 * to one field before the main thread runs, observers get only the last one. Byte sizes are
 * wrapped as SizeValue, so each field carries both the raw count and its formatted text.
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

import com.obtarel.server.ctsshift.util.Logger;
import com.obtarel.server.ctsshift.util.MemoryUtil;
import com.obtarel.server.ctsshift.util.NetworkUtils;

import java.text.DecimalFormat;

public class DeviceInfoViewModel extends ViewModel {
    // 基础设备信息
    public MutableLiveData<DeviceSummary> deviceInfo = new MutableLiveData<>();

    // 内存与电池相关
    public MutableLiveData<Integer> memoryUsagePercent = new MutableLiveData<>();
    public MutableLiveData<SizeValue> usedMemory = new MutableLiveData<>();
    public MutableLiveData<SizeValue> totalMemory = new MutableLiveData<>();
    public MutableLiveData<SizeValue> availableMemory = new MutableLiveData<>();
    public MutableLiveData<String> batteryCapacity = new MutableLiveData<>();
    public MutableLiveData<String> batteryHealth = new MutableLiveData<>();

    // 存储相关
    public MutableLiveData<SizeValue> usedStorage = new MutableLiveData<>();
    public MutableLiveData<SizeValue> totalStorage = new MutableLiveData<>();
    public MutableLiveData<SizeValue> availableStorage = new MutableLiveData<>();

    /**
     * 设备基本信息
     */
    public static class DeviceSummary {
        public String modelName;
        public String memoryInfo;
        public String screenInfo;
        public String cpuInfo;

        public DeviceSummary(String modelName, String memoryInfo, String screenInfo, String cpuInfo) {
            this.modelName = modelName;
            this.memoryInfo = memoryInfo;
            this.screenInfo = screenInfo;
            this.cpuInfo = cpuInfo;
        }
    }

    /**
     * 大小值封装类
     */
    public static class SizeValue {
        /**
         * Raw byte count; text is its MemoryUtil.formatSize rendering, and toSizeValue builds the
         * two together.
         */
        public long bytes;
        public String text;

        public SizeValue(long bytes, String text) {
            this.bytes = bytes;
            this.text = text;
        }
    }

    /**
     * 刷新电池容量
     */
    public final void refreshBatteryCapacity(Context context) {
        String capacity = queryBatteryCapacity(context);
        batteryCapacity.postValue(capacity);
    }

    /**
     * 刷新电池健康状态
     */
    public final void refreshBatteryHealth(Context context) {
        String health = queryBatteryHealth(context);
        batteryHealth.postValue(health);
    }

    /**
     * 获取电池容量
     */
    @SuppressLint("PrivateApi")
    public static String queryBatteryCapacity(Context context) {
        double capacity;
        try {
            // PowerProfile is a hidden platform class reached by reflection. If it is absent, has
            // a different signature or returns a non-Double, the exception is caught and the
            // capacity is unknown.
            Object powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class)
                    .newInstance(context);

            capacity = (Double) Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getBatteryCapacity")
                    .invoke(powerProfile);
        } catch (Exception e) {
            Logger.log(e.toString());
            return "未知";
        }
        // Concatenating a double keeps its decimal part, so a capacity of 4000 comes out as
        // "4000.0mAh".
        return capacity + "mAh";
    }

    /**
     * 获取屏幕尺寸
     */
    public static String queryScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize reports the full display size without subtracting areas used by system
        // decorations, unlike the DisplayMetrics pixel counts that queryScreenResolution uses.
        windowManager.getDefaultDisplay().getRealSize(point);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels divided by dots per inch give the physical width and height in inches, and the
        // diagonal is the square root of their squares. For example, 1080×2340 px at 400 dpi on
        // both axes gives 2.7 and 5.85 in, and √(7.29 + 34.22) ≈ 6.44, formatted as "6.44英寸". The
        // ".00" pattern keeps two decimals and drops the leading zero below one inch.
        double x = Math.pow(point.x / dm.xdpi, 2);
        double y = Math.pow(point.y / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

        // 构建英寸
        return new DecimalFormat(".00").format(screenInches) + "英寸";
    }

    /**
     * 通过ACTION_BATTERY_CHANGED获取电池健康信息
     */
    public static String queryBatteryHealth(Context context) {
        String batteryHealth = "未知";
        try {
            // A null receiver registers nothing and only returns the sticky ACTION_BATTERY_CHANGED
            // intent, or null if none exists yet; a missing health extra reads as -1.
            Intent batteryInfo = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryInfo != null) {
                int healthCode = batteryInfo.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
                batteryHealth = healthStatusText(healthCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryHealth;
    }

    /**
     * 获取屏幕分辨率
     */
    public static String queryScreenResolution(Context context) {
        // Uses the resource DisplayMetrics, giving width*height in the current orientation, such
        // as "1080*2340".
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 加载设备基本信息
     */
    public void loadDeviceInfo(Context context) {
        String networkType = NetworkUtils.getNetworkType(context);
        String ipAddress = NetworkUtils.getIpAddress(true);
        String macAddress = NetworkUtils.getMacAddress(context);
        String subnetMask = NetworkUtils.getSubnetMask();

        // The four network values fill the constructor slots in order, so modelName holds the
        // network type, memoryInfo the IP address, screenInfo the MAC address and cpuInfo the
        // subnet mask.
        DeviceSummary summary = new DeviceSummary(networkType, ipAddress, macAddress, subnetMask);
        deviceInfo.postValue(summary);
    }

    /**
     * 刷新电池信息
     */
    public void refreshAll(Context context) {
        refreshBatteryCapacity(context);
        refreshBatteryHealth(context);
    }

    /**
     * 加载内存和存储信息
     */
    public void loadMemoryAndStorage(Context context) {
        // 存储口径
        long rom = MemoryUtil.getTotalStorage();
        long romAvail = MemoryUtil.getAvailableStorage();
        // Used storage is derived as total minus available rather than read directly.
        long romUse = rom - romAvail;

        totalStorage.postValue(toSizeValue(rom));
        availableStorage.postValue(toSizeValue(romAvail));
        usedStorage.postValue(toSizeValue(romUse));
        // The percentage is computed from storage, not RAM. With 64 GB total and 16 GB free, 48/64
        // = 0.75, which gives 75 once the int cast truncates any fraction.
        memoryUsagePercent.postValue((int) ((romUse * 1.0F / rom) * 100));
        try {
            // RAM figures come from ActivityManager.MemoryInfo first. If that path throws,
            // MemoryUtil's total and used memory are used instead, with available derived as total
            // minus used.
            android.app.ActivityManager am = (android.app.ActivityManager) context.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            postMemory(mi.totalMem, mi.availMem);
        } catch (Exception e) {
            e.printStackTrace();
            long ram = MemoryUtil.getTotalMemory();
            postMemory(ram, ram - MemoryUtil.getUsedMemory());
        }
    }

    /**
     * Used is derived as total minus available, so the three posted values stay consistent with
     * each other.
     */
    public final void postMemory(long total, long avail) {
        totalMemory.postValue(toSizeValue(total));
        availableMemory.postValue(toSizeValue(avail));
        usedMemory.postValue(toSizeValue(total - avail));
    }

    public static SizeValue toSizeValue(long bytes) {
        return new SizeValue(bytes, MemoryUtil.formatSize(bytes));
    }

    /**
     * 电池健康信息
     */
    public static String healthStatusText(int health) {
        // Unspecified failure and every unlisted code fall back to "未知", including the -1 returned
        // when the health extra is missing.
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                return "温度过低";
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return "dead";
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return "健康";
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return "电压过高";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return "电池过热";
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return "未知";
            default:
                return "未知";
        }
    }
}
