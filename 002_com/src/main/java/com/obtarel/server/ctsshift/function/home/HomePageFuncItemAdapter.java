/*
 * Feeds a RecyclerView with one HomePageFuncItemView per ScanItem, showing its count and title.
 * setItems replaces the whole list and redraws, and a tap on a row passes that row's ScanItem to
 * the registered OnItemClickListener.
 */
package com.obtarel.server.ctsshift.function.home;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.ui.widget.HomePageFuncItemView;

import app.model.ScanItem;

import java.util.ArrayList;
import java.util.List;

public class HomePageFuncItemAdapter extends RecyclerView.Adapter<HomePageFuncItemAdapter.ItemViewHolder> {
    public final List<ScanItem> items = new ArrayList();
    public OnItemClickListener itemClickListener = null;
    public final LayoutInflater inflater = null;

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final HomePageFuncItemView contentView;

        public ItemViewHolder(HomePageFuncItemView itemView) {
            super(itemView);
            this.contentView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (HomePageFuncItemAdapter.this.itemClickListener != null) {
                        // The layout position can fall outside items, for example -1 while the row
                        // is being removed, so the click is dropped unless it lies in 0 to size
                        // minus 1.
                        int position = ItemViewHolder.this.getLayoutPosition();
                        if (position >= 0 && position < HomePageFuncItemAdapter.this.items.size()) {
                            HomePageFuncItemAdapter.this.itemClickListener.onItemClick((ScanItem) HomePageFuncItemAdapter.this.items.get(position));
                        }
                    }
                }
            });
        }

        @SuppressLint("SetTextI18n")
        public void bind(ScanItem item) {
            // Each rebinding overwrites both count and title, so a recycled view shows only the
            // current item's data.
            this.contentView.setContent(item.getCount(), item.getTitle());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ScanItem scanItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Positions past the end of items are ignored and the holder keeps whatever it last
        // showed.
        if (position >= this.items.size()) {
            return;
        }
        holder.bind(this.items.get(position));
    }

    public int getItemCount() {
        return this.items.size();
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Views are built in code for every view type, so viewType is not consulted.
        HomePageFuncItemView contentView = new HomePageFuncItemView(parent.getContext());
        return new ItemViewHolder(contentView);
    }

    /**
     * Copies the given entries into items, so later changes to the caller's list do not reach the
     * adapter until setItems is called again.
     */
    public void setItems(List<ScanItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }
}
