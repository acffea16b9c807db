// Stand-in for the androidx data-binding runtime (not served): the base of every generated binding class.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the generated bindings. The constructor of a generated binding collects the layout's
 * views with {@link #mapBindings}, records itself on the root with {@link #setRootTag} and asks
 * for a first pass with {@link #requestRebind}, which runs {@link #executeBindings} on the main
 * thread once the root is attached.
 */
public abstract class ViewDataBinding {

    // Tags the layout compiler puts on views that have bindings but no id ("binding_3").
    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View mRoot;

    // True from requestRebind until the posted pass has run, so several requests make one pass.
    private boolean mPendingRebind;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    /**
     * The layouts of this app include no other binding layouts, so the component and the count of
     * observed fields are not kept.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /**
     * Runs the pending pass now, on the calling thread.
     */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /**
     * View.post runs the pass on the main thread, and only after the root is attached when it is
     * not attached yet.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mRoot.post(mRebindRunnable);
    }

    /**
     * Records this binding as the root's tag, which also marks the root as already bound for
     * mapBindings.
     */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /**
     * Walks the tree under root and returns numBindings slots: the root, tagged "layout/name_N",
     * goes to slot N, a view tagged "binding_N" to slot N, and a view with an id in viewsWithIds
     * to the slot stored for that id. A view that already carries a binding is skipped with its
     * children. A slot no view fills stays null.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object objTag = view.getTag();
        if (objTag instanceof ViewDataBinding) {
            return;
        }
        String tag = objTag instanceof String ? (String) objTag : null;
        boolean isBound = false;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            int index = parseTrailingIndex(tag, tag.lastIndexOf('_') + 1);
            if (index >= 0) {
                if (bindings[index] == null) {
                    bindings[index] = view;
                }
                isBound = true;
            }
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            int index = parseTrailingIndex(tag, BINDING_TAG_PREFIX.length());
            if (index >= 0) {
                if (bindings[index] == null) {
                    bindings[index] = view;
                }
                isBound = true;
            }
        }
        if (!isBound) {
            int id = view.getId();
            if (id > 0 && viewsWithIds != null) {
                int index = viewsWithIds.get(id, -1);
                if (index >= 0 && bindings[index] == null) {
                    bindings[index] = view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                mapBindings(viewGroup.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /**
     * The number that ends the tag from start on, or -1 when there are no digits there or
     * something else follows them.
     */
    private static int parseTrailingIndex(String tag, int start) {
        if (start <= 0 || start >= tag.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    /**
     * Describes the binding layouts included by a layout; none of this app's layouts has any, so
     * the generated bindings always pass null.
     */
    protected static class IncludedLayouts {
    }
}
