/*
 * Supplies the menu layout: six main sections with ids 10 to 60, plus a ScanItem list per section
 * whose ids share that section's tens digit. The lists use 11 to 16 for cleaning, 21 to 23 for
 * optimizing, 31 to 36 for media, 41 to 43 for boost and 51 to 59 for settings. Each getter builds
 * its list on the first call that finds it empty and returns the same list object on later calls,
 * so every caller shares, and can change, one list.
 */
package app.about;

import androidx.lifecycle.ViewModel;

import com.obtarel.server.ctsshift.R;
import com.jalritec.module_base.BaseConfig;

import app.model.ResultInfo;
import app.model.ScanItem;

import java.util.ArrayList;
import java.util.List;

public class MenuViewModel extends ViewModel {

    /**
     * These lists are public and mutable. Anything added to one directly stops the matching getter
     * from filling it, since each getter builds only when its list is empty.
     */
    public List<ResultInfo> mainMenu = new ArrayList<>();
    public List<ScanItem> cleanItems = new ArrayList<>();
    public List<ScanItem> optimizeItems = new ArrayList<>();
    public List<ScanItem> mediaItems = new ArrayList<>();
    public List<ScanItem> boostItems = new ArrayList<>();
    public List<ScanItem> settingsItems = new ArrayList<>();
    public List<ScanItem> spareItems = new ArrayList<>();

    public List<ResultInfo> getMainMenu() {
        // If a caller empties the list, the next call builds all six entries again.
        if (mainMenu.size() == 0) {
            mainMenu.add(new ResultInfo(10, "手机清理"));
            mainMenu.add(new ResultInfo(20, "手机优化"));
            mainMenu.add(new ResultInfo(30, "手机减负"));
            mainMenu.add(new ResultInfo(40, "手机加速"));
            mainMenu.add(new ResultInfo(50, "偏好设置"));
            mainMenu.add(new ResultInfo(60, "关于我们"));
        }
        return mainMenu;
    }

    public List<ScanItem> getCleanItems() {
        // Id 15 is not used, and the entry with id 16 comes last.
        if (cleanItems.size() == 0) {
            cleanItems.add(new ScanItem(11, "垃圾清理",
                    R.drawable.icon_cts_garbage_clean));

            cleanItems.add(new ScanItem(12, "微信专清",
                    R.drawable.icon_cts_wechat));

            cleanItems.add(new ScanItem(13, "抖音专清",
                    R.drawable.icon_cts_douyin));

            cleanItems.add(new ScanItem(14, "快手专清",
                    R.drawable.icon_cts_quickapp));

            cleanItems.add(new ScanItem(16, "病毒查杀",
                    R.drawable.icon_cts_virus));
        }
        return cleanItems;
    }

    public List<ScanItem> getMediaItems() {
        if (mediaItems.size() == 0) {
            mediaItems.add(new ScanItem(31, "图片清理",
                    R.drawable.icon_cts_images));

            mediaItems.add(new ScanItem(32, "视频清理",
                    R.drawable.icon_cts_videos));

            mediaItems.add(new ScanItem(33, "音频清理",
                    R.drawable.icon_cts_audios));

            mediaItems.add(new ScanItem(34, "文档清理",
                    R.drawable.icon_cts_docs));

            mediaItems.add(new ScanItem(35, "大文件清理",
                    R.drawable.icon_cts_files));

            mediaItems.add(new ScanItem(36, "重复文件清理",
                    R.drawable.icon_cts_duplicates));
        }
        return mediaItems;
    }

    public List<ScanItem> getOptimizeItems() {
        if (optimizeItems.size() == 0) {
            optimizeItems.add(new ScanItem(21, "WiFi优化",
                    R.drawable.icon_cts_wifi));
            optimizeItems.add(new ScanItem(22, "手机清灰",
                    R.drawable.icon_cts_board));
            optimizeItems.add(new ScanItem(23, "手机排水",
                    R.drawable.icon_cts_water));
        }
        return optimizeItems;
    }

    public List<ScanItem> getBoostItems() {
        if (boostItems.size() == 0) {
            boostItems.add(new ScanItem(41, "内存加速",
                    R.drawable.icon_cts_memory));
            boostItems.add(new ScanItem(42, "强力加速",
                    R.drawable.icon_cts_boost));
            boostItems.add(new ScanItem(43, "手机检测",
                    R.drawable.icon_cts_detect));
        }
        return boostItems;
    }

    public List<ScanItem> getSettingsItems() {
        // Entries are added in id order from 51 to 59.
        if (settingsItems.size() == 0) {

            settingsItems.add(new ScanItem(51, "隐私设置",
                    R.drawable.icon_cts_privacy));

            // Entry 52 is left out when the app is ad-free or ad-limited, which gives eight
            // entries instead of nine. This is decided once, on the call that builds the list, so
            // later changes to those flags only take effect after the list is emptied.
            if (!BaseConfig.isAdFree() && !BaseConfig.isAdLimited()) {
                settingsItems.add(new ScanItem(52, "个性化广告推荐",
                        R.drawable.icon_cts_ad));
            }

            settingsItems.add(new ScanItem(53, "应用反馈",
                    R.drawable.icon_cts_feedback));
            settingsItems.add(new ScanItem(54, "隐私政策",
                    R.drawable.icon_cts_secrecy));
            settingsItems.add(new ScanItem(55, "服务协议",
                    R.drawable.icon_cts_protocol));

            settingsItems.add(new ScanItem(56, "应用权限",
                    R.drawable.icon_cts_permission));

            settingsItems.add(new ScanItem(57, "收集个人信息说明",
                    R.drawable.icon_cts_collection));

            settingsItems.add(new ScanItem(58, "第三方服务列表",
                    R.drawable.icon_cts_service_list));

            settingsItems.add(new ScanItem(59, "撤销同意隐私政策",
                    R.drawable.icon_cts_revoke));
        }
        return settingsItems;
    }
}
