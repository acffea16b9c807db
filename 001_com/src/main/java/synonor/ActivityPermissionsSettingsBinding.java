/*
 * Binds the permissions-settings layout. The static table gives each of thirteen view ids a slot
 * in a bindings array, and the first constructor fills that array from the inflated root. The
 * second constructor passes the slots to PermissionsSettingsBaseBinding and keeps slot 0 as
 * rootLayout. No variables or observable fields are declared, so a binding pass only clears the
 * dirty flags.
 */
package synonor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obtarel.server.ctsshift.R;

public class ActivityPermissionsSettingsBinding extends PermissionsSettingsBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.backTouch, 1);
        viewsWithIds.put(R.id.installInfo, 2);
        viewsWithIds.put(R.id.installMarket, 3);
        viewsWithIds.put(R.id.installMarketSettings, 4);
        viewsWithIds.put(R.id.installMarketStatus, 5);
        viewsWithIds.put(R.id.installPackage, 6);
        viewsWithIds.put(R.id.installPackageSettings, 7);
        viewsWithIds.put(R.id.installPackageStatus, 8);
        viewsWithIds.put(R.id.installRemind, 9);
        viewsWithIds.put(R.id.installRemindSettings, 10);
        viewsWithIds.put(R.id.installRemindStatus, 11);
        viewsWithIds.put(R.id.lockMarketPermission, 12);
        viewsWithIds.put(R.id.statusIcon, 13);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityPermissionsSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array length: thirteen id slots plus the root at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
    }
    public ActivityPermissionsSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base class's parameter order, not in slot order; for example
        // slot 13 (statusIcon) is the second view argument and slot 12 the third.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[8]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and requests the first binding pass.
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
        // With no observed fields, a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared under the same lock that invalidateAll uses, so hasPendingBindings reports
            // false until the next invalidation.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
