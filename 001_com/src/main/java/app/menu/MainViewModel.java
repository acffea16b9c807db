/*
 * Supplies the menu model: six categories and several feature lists, each feature having an id, a
 * label and an icon resource. Each getter fills its list on the first call, while the list is
 * empty, and returns the same list instance afterwards, so callers share and can change it. A
 * feature's first digit matches its category's tens digit, for example 21 to 23 with category 20.
 */
package app.menu;

import androidx.lifecycle.ViewModel;

import com.obtarel.server.ctsshift.R;

import java.util.ArrayList;
import java.util.List;

import u9884u6709.Category;
import u9884u6709.Feature;

public class MainViewModel extends ViewModel {
    public List<Category> categories = new ArrayList<>();
    public List<Feature> cleanItems = new ArrayList<>();
    public List<Feature> toolItems = new ArrayList<>();
    public List<Feature> fileItems = new ArrayList<>();
    public List<Feature> accelItems = new ArrayList<>();

    public List<Feature> privacyItems = new ArrayList<>();
    public List<Feature> otherItems = new ArrayList<>();

    public List<Feature> getPrivacyItems() {
        // Tests size rather than a flag, so if a caller empties the list, the next call fills it
        // again.
        if (privacyItems.size() == 0) {
            privacyItems.add(new Feature(51, "隐私设置", R.drawable.ic_privacy_setting));
            privacyItems.add(new Feature(52, "个性化广告推荐", R.drawable.ic_ad_choice));
            privacyItems.add(new Feature(53, "应用反馈", R.drawable.ic_app_feedback));
            privacyItems.add(new Feature(54, "隐私政策", R.drawable.ic_app_policy));
            privacyItems.add(new Feature(55, "服务协议", R.drawable.ic_app_proturl));
            privacyItems.add(new Feature(56, "应用权限", R.drawable.ic_privacy_permission));
            privacyItems.add(new Feature(57, "收集个人信息说明", R.drawable.ic_privacy_feeds));
            privacyItems.add(new Feature(58, "第三方服务列表", R.drawable.ic_app_list));
            privacyItems.add(new Feature(59, "撤销同意隐私政策", R.drawable.ic_privacy_revoke));
            // The tenth id is 510, which keeps the leading 5 rather than taking 60, the last
            // category's id.
            privacyItems.add(new Feature(510, "注销账号", R.drawable.ic_account_logout));
        }
        return privacyItems;
    }

    public List<Feature> getToolItems() {
        if (toolItems.size() == 0) {
            toolItems.add(new Feature(21, "WiFi优化", R.drawable.ic_wifi));
            toolItems.add(new Feature(22, "手机清灰", R.drawable.ic_garbage_clean));
            toolItems.add(new Feature(23, "手机排水", R.drawable.ic_water));
        }
        return toolItems;
    }

    public List<Category> getCategories() {
        // Category ids step by ten from 10 to 60, and the feature ids in the other getters take
        // their first digit from these.
        if(categories.size() == 0) {
            categories.add(new Category(10, "手机清理"));
            categories.add(new Category(20, "手机优化"));
            categories.add(new Category(30, "手机减负"));
            categories.add(new Category(40, "手机加速"));
            categories.add(new Category(50, "偏好设置"));
            categories.add(new Category(60, "关于我们"));
        }
        return categories;
    }

    public List<Feature> getAccelItems() {
        if(accelItems.size() == 0) {
            accelItems.add(new Feature(41, "内存加速", R.drawable.ic_ram));
            accelItems.add(new Feature(42, "强力加速", R.drawable.ic_strong));
            accelItems.add(new Feature(43, "手机检测", R.drawable.ic_phone_check));
        }
        return accelItems;
    }

    public List<Feature> getFileItems() {
        if(fileItems.size() == 0) {
            fileItems.add(new Feature(31, "图片清理", R.drawable.ic_image));
            fileItems.add(new Feature(32, "视频清理", R.drawable.ic_video));
            fileItems.add(new Feature(33, "音频清理", R.drawable.ic_audio));
            fileItems.add(new Feature(34, "文档清理", R.drawable.ic_document));
            fileItems.add(new Feature(35, "大文件清理", R.drawable.ic_bigfile));
            fileItems.add(new Feature(36, "重复文件清理", R.drawable.ic_document_duplicate));
        }
        return fileItems;
    }

    public List<Feature> getCleanItems() {
        // Ids 11 to 14 and 16 match the ScanItem ids in CleanItemViewModel, so a feature and its
        // count can be paired by id. Id 15 is not used, and the virus entry comes last here but
        // second in CleanItemViewModel.
        if(cleanItems.size() == 0) {
            cleanItems.add(new Feature(11, "垃圾清理", R.drawable.ic_garbage));
            cleanItems.add(new Feature(12, "微信专清", R.drawable.ic_clean_wx));
            cleanItems.add(new Feature(13, "抖音专清", R.drawable.ic_clean_dy));
            cleanItems.add(new Feature(14, "快手专清", R.drawable.ic_clean_ks));
            cleanItems.add(new Feature(16, "病毒查杀", R.drawable.ic_virus));
        }
        return cleanItems;
    }

}
