package synonor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obtarel.server.ctsshift.R;

/**
 * Binding for layout activity_ad_setup: the back button, the switch row with its icon and the
 * description, bound by id.
 */
public class ActivityAdSetupBinding extends RootBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Ids take slots 1 to 4 in alphabetical order; slot 0 is the root layout.
        viewsWithIds.put(R.id.back_btn, 1);
        viewsWithIds.put(R.id.description, 2);
        viewsWithIds.put(R.id.switch_btn, 3);
        viewsWithIds.put(R.id.switch_row, 4);
    }
    // views
    @NonNull
    public final android.widget.TextView backBtn;
    @NonNull
    public final android.widget.TextView description;
    @NonNull
    public final android.widget.ImageView switchBtn;
    @NonNull
    public final android.widget.LinearLayout switchRow;

    public ActivityAdSetupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root, tagged "layout/activity_ad_setup_0", plus the four ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    public ActivityAdSetupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root (slot 0) is bound by RootBinding.
        super(bindingComponent, root, bindings);
        this.backBtn = (android.widget.TextView) bindings[1];
        this.description = (android.widget.TextView) bindings[2];
        this.switchBtn = (android.widget.ImageView) bindings[3];
        this.switchRow = (android.widget.LinearLayout) bindings[4];
    }
}
