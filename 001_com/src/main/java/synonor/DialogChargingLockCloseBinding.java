package synonor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for layout dialog_charging_lock_close. Only the root is bound: no view of the layout is bound by id.
 */
public class DialogChargingLockCloseBinding extends RootBinding {

    public DialogChargingLockCloseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 slot: the root, tagged "layout/dialog_charging_lock_close_0".
        super(bindingComponent, root);
    }
}
