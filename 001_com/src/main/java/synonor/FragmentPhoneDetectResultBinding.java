package synonor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for layout fragment_phone_detect_result. Only the root is bound: no view of the layout is bound by id.
 */
public class FragmentPhoneDetectResultBinding extends RootBinding {

    public FragmentPhoneDetectResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 slot: the root, tagged "layout/fragment_phone_detect_result_0".
        super(bindingComponent, root);
    }
}
