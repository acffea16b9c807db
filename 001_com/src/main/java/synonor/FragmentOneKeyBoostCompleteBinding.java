package synonor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for layout fragment_one_key_boost_complete. Only the root is bound: no view of the layout is bound by id.
 */
public class FragmentOneKeyBoostCompleteBinding extends RootBinding {

    public FragmentOneKeyBoostCompleteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 slot: the root, tagged "layout/fragment_one_key_boost_complete_0".
        super(bindingComponent, root);
    }
}
