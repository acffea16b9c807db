package synonor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the WeChat clean layout: the tip and check rows, an animation, the list and
 * four text views.
 */
public abstract class WxCleanBaseBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout cleanTip;
    @NonNull
    public final android.view.View checkAll;
    @NonNull
    public final android.widget.ImageView checkText;
    @NonNull
    public final android.widget.ImageView checkIcon;
    @NonNull
    public final android.widget.LinearLayout checkTextWrap;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView checkIconWrap;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView selectCount;
    @NonNull
    public final android.widget.TextView cleanButton;
    @NonNull
    public final android.widget.TextView cleanOption;
    @NonNull
    public final android.widget.TextView cleanContent;

    /**
     * Views are assigned by parameter position; several share a type, so keep the order the
     * subclass passes them in.
     */
    public WxCleanBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout cleanTip
        , android.view.View checkAll
        , android.widget.ImageView checkText
        , android.widget.ImageView checkIcon
        , android.widget.LinearLayout checkTextWrap
        , com.airbnb.lottie.LottieAnimationView checkIconWrap
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.TextView selectCount
        , android.widget.TextView cleanButton
        , android.widget.TextView cleanOption
        , android.widget.TextView cleanContent
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cleanTip = cleanTip;
        this.checkAll = checkAll;
        this.checkText = checkText;
        this.checkIcon = checkIcon;
        this.checkTextWrap = checkTextWrap;
        this.checkIconWrap = checkIconWrap;
        this.recyclerView = recyclerView;
        this.selectCount = selectCount;
        this.cleanButton = cleanButton;
        this.cleanOption = cleanOption;
        this.cleanContent = cleanContent;
    }

}
