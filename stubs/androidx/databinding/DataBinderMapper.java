// Stand-in for the androidx data-binding runtime (not served): the base of the generated layout-to-binding mappers.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Maps a layout id (or the tag on an inflated root) to its generated binding.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /**
     * 0 when the tag names no layout of this mapper.
     */
    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /**
     * The mappers of the modules this one depends on; none unless a mapper says otherwise.
     */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
