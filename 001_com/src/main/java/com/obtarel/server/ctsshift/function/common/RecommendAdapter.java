/*
 * RecyclerView adapter that shows RecommendItem cards and reports taps as a recommend type.
 * setItems fills an internal list that the adapter owns. onBindViewHolder hands each holder its
 * item together with the current click listener, and the holder turns card taps into onItemClick
 * calls.
 */
package com.obtarel.server.ctsshift.function.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;

import app.detect.result.RecommendItem;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder> {

    public interface RecommendClickListener {
        void onItemClick(CompleteOutRecommendType type);
    }

    public final LayoutInflater inflater;
    public final ArrayList<RecommendItem> items = new ArrayList<>();
    public RecommendClickListener clickListener;

    public RecommendAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.complete_out_recommend_item_card_layout, parent, false);
        return new RecommendViewHolder(view);
    }

    /**
     * The caller's list is copied into the adapter's own list, so later changes to newItems are
     * not seen. Every row is redrawn afterwards.
     */
    public void setItems(List<RecommendItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendViewHolder holder, int position) {
        // A position past the list's end leaves the holder unbound instead of throwing.
        if (position >= items.size()) {
            return;
        }
        RecommendItem item = items.get(position);
        holder.bind(item);
        // The listener is handed over at bind time. A listener set later through setClickListener2
        // reaches only rows bound after that, since the setter triggers no rebind.
        holder.setClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setClickListener2(RecommendClickListener listener) {
        this.clickListener = listener;
    }
}
