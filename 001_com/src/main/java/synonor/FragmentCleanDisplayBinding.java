package synonor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for layout fragment_clean_display. Only the root is bound: no view of the layout is bound by id.
 */
public class FragmentCleanDisplayBinding extends RootBinding {

    public FragmentCleanDisplayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 slot: the root, tagged "layout/fragment_clean_display_0".
        super(bindingComponent, root);
    }
}
