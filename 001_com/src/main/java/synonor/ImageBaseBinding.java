/*
 * A subclass resolves the ImageView from its inflated layout and passes it in; the other three
 * arguments go straight to ViewDataBinding, and the view is kept in a final field.
 */
package synonor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for layouts with a single bound {@link android.widget.ImageView}.
 */
public abstract class ImageBaseBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView imageView;

    public ImageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }

}
