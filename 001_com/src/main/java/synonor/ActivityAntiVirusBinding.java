package synonor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for layout activity_anti_virus. Only the root is bound: no view of the layout is bound by id.
 */
public class ActivityAntiVirusBinding extends RootBinding {

    public ActivityAntiVirusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 slot: the root, tagged "layout/activity_anti_virus_0".
        super(bindingComponent, root);
    }
}
