package synonor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obtarel.server.ctsshift.R;

/**
 * Binding for layout activity_feedback: the root (feedback_root), the back button, the title and
 * content fields and the submit button, bound by id.
 */
public class ActivityFeedbackBinding extends RootBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Ids take slots 1 to 4 in alphabetical order; the root, though it has an id, is slot 0.
        viewsWithIds.put(R.id.back_btn, 1);
        viewsWithIds.put(R.id.content, 2);
        viewsWithIds.put(R.id.submit_btn, 3);
        viewsWithIds.put(R.id.title, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout feedbackRoot;
    @NonNull
    public final android.widget.TextView backBtn;
    @NonNull
    public final android.widget.EditText content;
    @NonNull
    public final android.widget.TextView submitBtn;
    @NonNull
    public final android.widget.EditText title;

    public ActivityFeedbackBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root, tagged "layout/activity_feedback_0", plus the four ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    public ActivityFeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root (slot 0) is bound by RootBinding.
        super(bindingComponent, root, bindings);
        this.backBtn = (android.widget.TextView) bindings[1];
        this.content = (android.widget.EditText) bindings[2];
        this.submitBtn = (android.widget.TextView) bindings[3];
        this.title = (android.widget.EditText) bindings[4];
        this.feedbackRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    }
}
