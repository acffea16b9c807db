package synonor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for layout fragment_new_clean_up. Only the root is bound: no view of the layout is bound by id.
 */
public class FragmentNewCleanUpBinding extends RootBinding {

    public FragmentNewCleanUpBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 slot: the root, tagged "layout/fragment_new_clean_up_0".
        super(bindingComponent, root);
    }
}
