package synonor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for layouts with a single bound {@link androidx.recyclerview.widget.RecyclerView}.
 */
public abstract class ExpandItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView expandRecyclerView;

    public ExpandItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView expandRecyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expandRecyclerView = expandRecyclerView;
    }

}
