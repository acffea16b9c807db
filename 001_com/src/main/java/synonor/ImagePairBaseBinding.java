/*
 * Stores the two ImageViews a subclass passes in, after the binding component, root and local
 * field count go to ViewDataBinding.
 */
package synonor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for layouts with two bound {@link android.widget.ImageView}s.
 */
public abstract class ImagePairBaseBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView firstImage;
    @NonNull
    public final android.widget.ImageView secondImage;

    /**
     * Which view counts as first is up to the caller; CaldeTorItemLayoutBinding passes its select
     * image first and its thumb second.
     */
    public ImagePairBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView firstImage
        , android.widget.ImageView secondImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

}
