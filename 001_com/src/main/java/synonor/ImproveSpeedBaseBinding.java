package synonor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for layouts with a button, an icon and two text views.
 */
public abstract class ImproveSpeedBaseBinding extends ViewDataBinding {

    @NonNull
    public final com.obtarel.server.ctsshift.ui.widget.CommonButton improveButton;
    @NonNull
    public final android.widget.ImageView improveIcon;
    @NonNull
    public final android.widget.TextView improveStatusText;
    @NonNull
    public final android.widget.TextView improveTitle;

    /**
     * Views are assigned by parameter position: button, icon, then status text and title.
     */
    public ImproveSpeedBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obtarel.server.ctsshift.ui.widget.CommonButton improveButton
        , android.widget.ImageView improveIcon
        , android.widget.TextView improveStatusText
        , android.widget.TextView improveTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.improveButton = improveButton;
        this.improveIcon = improveIcon;
        this.improveStatusText = improveStatusText;
        this.improveTitle = improveTitle;
    }

}
