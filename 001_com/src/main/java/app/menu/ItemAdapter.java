/*
 * Binds a list of ScanItem entries to NameCountView rows in a RecyclerView, one row per item
 * showing its name and count. setItems replaces the adapter's own copy of the list and redraws
 * every row.
 */
package app.menu;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.ui.widget.NameCountView;

import java.util.ArrayList;
import java.util.List;

import u9884u6709.ScanItem;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    public final List<ScanItem> items = new ArrayList<>();

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(new NameCountView(parent.getContext()));
    }

    public void setItems(List<ScanItem> items) {
            this.items.clear();
            // Because the items are copied into the adapter's own list, the clear() above never
            // empties the caller's list, even when the same instance is passed again.
            this.items.addAll(items);
            notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Skips binding for a position past the end of the current list.
        if(position >= items.size()) {
            return;
        }
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        public final NameCountView view;
        public ItemViewHolder(NameCountView view) {
            super(view);
            this.view = view;
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        @SuppressLint("SetTextI18n")
        public void bind(ScanItem item){
            // The count becomes text by string concatenation before it reaches the view.
            view.bind(item.getName(), item.getCount()+"");
        }

    }
}
