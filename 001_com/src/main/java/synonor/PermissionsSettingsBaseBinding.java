package synonor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the permission settings layout: a back row, a status icon, four setting rows,
 * four texts and three status views.
 */
public abstract class PermissionsSettingsBaseBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout backTouch;
    @NonNull
    public final android.widget.ImageView statusIcon;
    @NonNull
    public final android.widget.FrameLayout lockMarketPermission;
    @NonNull
    public final android.widget.FrameLayout installRemind;
    @NonNull
    public final android.widget.FrameLayout installMarket;
    @NonNull
    public final android.widget.FrameLayout installPackage;
    @NonNull
    public final android.widget.TextView installInfo;
    @NonNull
    public final android.widget.TextView installRemindSettings;
    @NonNull
    public final android.widget.TextView installMarketSettings;
    @NonNull
    public final android.widget.TextView installPackageSettings;
    @NonNull
    public final android.view.View installRemindStatus;
    @NonNull
    public final android.view.View installMarketStatus;
    @NonNull
    public final android.view.View installPackageStatus;

    /**
     * Views are assigned by parameter position; the FrameLayouts, the TextViews and the status
     * Views each share a type, so keep the order: back, icon, rows, texts, statuses.
     */
    public PermissionsSettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout backTouch
        , android.widget.ImageView statusIcon
        , android.widget.FrameLayout lockMarketPermission
        , android.widget.FrameLayout installRemind
        , android.widget.FrameLayout installMarket
        , android.widget.FrameLayout installPackage
        , android.widget.TextView installInfo
        , android.widget.TextView installRemindSettings
        , android.widget.TextView installMarketSettings
        , android.widget.TextView installPackageSettings
        , android.view.View installRemindStatus
        , android.view.View installMarketStatus
        , android.view.View installPackageStatus
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backTouch = backTouch;
        this.statusIcon = statusIcon;
        this.lockMarketPermission = lockMarketPermission;
        this.installRemind = installRemind;
        this.installMarket = installMarket;
        this.installPackage = installPackage;
        this.installInfo = installInfo;
        this.installRemindSettings = installRemindSettings;
        this.installMarketSettings = installMarketSettings;
        this.installPackageSettings = installPackageSettings;
        this.installRemindStatus = installRemindStatus;
        this.installMarketStatus = installMarketStatus;
        this.installPackageStatus = installPackageStatus;
    }

}
