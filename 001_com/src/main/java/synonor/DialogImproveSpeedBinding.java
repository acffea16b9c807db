/*
 * Binds the improve-speed dialog layout. Four view ids map to slots in the array that mapBindings
 * fills from the root. The second constructor passes those views to ImproveSpeedBaseBinding and
 * keeps the ConstraintLayout root. Nothing is bound to data, so executeBindings only clears the
 * dirty flag.
 */
package synonor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obtarel.server.ctsshift.R;

public class DialogImproveSpeedBinding extends ImproveSpeedBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // The ids take slots 1 to 4 in the listed order; slot 0 is the root.
        viewsWithIds.put(R.id.improveIcon, 1);
        viewsWithIds.put(R.id.improveStatusText, 2);
        viewsWithIds.put(R.id.improveTitle, 3);
        viewsWithIds.put(R.id.improveButton, 4);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogImproveSpeedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is four ids plus the root slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    public DialogImproveSpeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 (improveButton) is passed first and cast to CommonButton, so that view in the
        // layout must be of that type; slots 1, 2 and 3 follow in order.
        super(bindingComponent, root, 0
            , (com.obtarel.server.ctsshift.ui.widget.CommonButton) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this always returns false.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
