/*
 * Wraps a RecyclerView of CleanExpandItem rows for one group and turns a row click into a
 * CheckListener.onChildRemove call with the group position and row index. setData has to be called
 * before clicks can reach the listener, and each call builds a new GarbageItemAdapter.
 */
package app.clean.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanExpandItem;

import java.util.List;

public class RubbishListView extends FrameLayout implements ItemClickListener {

    public RecyclerView recyclerView;

    public CheckListener listener = null;

    public int position = 0;

    public RubbishListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
        if (listener != null) {
            listener.onChildRemove(position, i);
        }
    }

    public final void initView(Context context) {
        // Attaching to this FrameLayout makes inflate return this view, so the list is looked up
        // inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.clean_expand_item_layout, this, true);
        recyclerView = view.findViewById(R.id.grid_view);
    }

    /**
     * Each call replaces the layout manager and adapter, so only the latest list is shown;
     * position and listener are stored before the click listener is attached.
     */
    public void setData(int pos, List<CleanExpandItem> list, CheckListener listener) {
        this.position = pos;
        this.listener = listener;
        GarbageItemAdapter adapter = new GarbageItemAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setItems(list);
        adapter.setItemClickListener(this);
    }

}
