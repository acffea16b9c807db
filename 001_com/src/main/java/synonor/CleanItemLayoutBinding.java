package synonor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for layout clean_item_layout. Only the root is bound: no view of the layout is bound by id.
 */
public class CleanItemLayoutBinding extends RootBinding {

    public CleanItemLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 slot: the root, tagged "layout/clean_item_layout_0".
        super(bindingComponent, root);
    }
}
