/*
 * Holds nine views that a subclass resolves from its layout, each assigned once after
 * ViewDataBinding has received the component, root and local field count. The fields are final and
 * public, so callers read the views directly and cannot replace them.
 */
package synonor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for layouts with two dividers, an icon, two linear layouts and four text views.
 */
public abstract class ScanStatusBaseBinding extends ViewDataBinding {

    @NonNull
    public final android.view.View dividerBottom;
    @NonNull
    public final android.view.View dividerTop;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.LinearLayout layoutLeft;
    @NonNull
    public final android.widget.LinearLayout layoutRight;
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final android.widget.TextView valueText;
    @NonNull
    public final android.widget.TextView hintText;
    @NonNull
    public final android.widget.TextView footerText;

    /**
     * Parameters are matched by position: dividerBottom comes before dividerTop, and the left
     * layout before the right. The four text views share a type, so their order must match the
     * subclass's intent, because a swap still compiles.
     */
    public ScanStatusBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View dividerBottom
        , android.view.View dividerTop
        , android.widget.ImageView iconImage
        , android.widget.LinearLayout layoutLeft
        , android.widget.LinearLayout layoutRight
        , android.widget.TextView labelText
        , android.widget.TextView valueText
        , android.widget.TextView hintText
        , android.widget.TextView footerText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerBottom = dividerBottom;
        this.dividerTop = dividerTop;
        this.iconImage = iconImage;
        this.layoutLeft = layoutLeft;
        this.layoutRight = layoutRight;
        this.labelText = labelText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.footerText = footerText;
    }

}
