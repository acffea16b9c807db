/*
 * Binds the clean-screen layout. Eleven view ids map to slots 1 to 11 of the array that
 * mapBindings fills from the ConstraintLayout root. The second constructor casts each slot to the
 * type WxCleanBaseBinding expects and keeps slot 0 as rootLayout. No variables or observed fields
 * exist, so a binding pass only clears the dirty flag.
 */
package synonor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obtarel.server.ctsshift.R;

public class FragmentWxCleanLayoutBinding extends WxCleanBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.checkAll, 1);
        viewsWithIds.put(R.id.checkIcon, 2);
        viewsWithIds.put(R.id.checkIconWrap, 3);
        viewsWithIds.put(R.id.checkText, 4);
        viewsWithIds.put(R.id.checkTextWrap, 5);
        viewsWithIds.put(R.id.cleanButton, 6);
        viewsWithIds.put(R.id.cleanContent, 7);
        viewsWithIds.put(R.id.cleanOption, 8);
        viewsWithIds.put(R.id.cleanTip, 9);
        viewsWithIds.put(R.id.recyclerView, 10);
        // Slots follow the listed order, from checkAll at 1 to selectCount at 11.
        viewsWithIds.put(R.id.selectCount, 11);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentWxCleanLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is eleven ids plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }
    public FragmentWxCleanLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from slot order: slot 9 (cleanTip) is first, and slot 1
        // (checkAll) goes in as a plain View. Slot 3 (checkIconWrap) must be a
        // LottieAnimationView, and slots 2 and 4 must both be ImageViews, or the casts throw.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[9]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass with the dirty bit set to 1.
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
            // Any nonzero value means a pass is still pending.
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
        // Nothing is observed, so a field change never marks the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing is the whole pass, because no view receives bound data.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
