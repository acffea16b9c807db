/*
 * Child row of the group list: a RecyclerView showing the items of one group. The adapter calls
 * bind each time it hands out this row; bind stores the group index and the listener and builds a
 * fresh RubbishAdapter. Item taps come back through onItemClick and are forwarded as
 * onMoved(groupIndex, position).
 */
package app.cleanup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageItem;

public class ExpandableChildView extends FrameLayout implements OnItemClickListener {

    /**
     * Set by bind. Because views are reused across groups, bind must refresh it each time so taps
     * reach the right group.
     */
    public int groupIndex = 0;

    public RubbishActionListener listener = null;

    public RecyclerView recyclerView;

    public ExpandableChildView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {

        if (listener != null) {
            // The position is inside this group's item list, which is why groupIndex is passed
            // along with it.
            listener.onMoved(groupIndex, position);
        }
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated into this view itself, so recyclerView is found among its
        // children.
        View view = inflater.inflate(R.layout.expand_child_layout, this, true);

        recyclerView = view.findViewById(R.id.recyclerView);

    }

    public void bind(int index, List<GarbageItem> items, RubbishActionListener listener) {
        this.groupIndex = index;
        this.listener = listener;

        // A new adapter and layout manager are made on every bind, even when the view is reused.
        RubbishAdapter adapter = new RubbishAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.updateItems(items);
        adapter.setItemClickListener(this);

    }
}
