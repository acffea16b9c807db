/*
 * Feeds a RecyclerView with RecommendItem rows. updateItems replaces the list and triggers a full
 * rebind. onCreateViewHolder inflates one row layout per holder, and onBindViewHolder fills a
 * holder and hands it the current click listener. Taps travel from the holder back out as a
 * CompleteOutRecommendType through RecommendClickListener.
 */
package com.obtarel.server.ctsshift.function.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;

import complete.RecommendItem;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder> {

    public final ArrayList<RecommendItem> items = new ArrayList<>();
    public RecommendClickListener clickListener;
    public final LayoutInflater inflater;

    public RecommendAdapter(final Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecommendViewHolder holder, final int position) {
        // A position past the end of the list returns without binding, so the holder keeps
        // whatever it showed before.
        if (position >= items.size()) {
            return;
        }
        holder.bind(items.get(position));
        // The listener is handed over at bind time, so a listener set after binding reaches a row
        // only once that row is rebound.
        holder.setClickListener(clickListener);
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = inflater.inflate(R.layout.layout_item_complete_recommend_v3, parent, false);
        return new RecommendViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateItems(final List<RecommendItem> items) {
        this.items.clear();
        this.items.addAll(items);
        // Rebinds every visible row, since no finer change information is available after a full
        // replace.
        notifyDataSetChanged();
    }

    public void setOnRecommendClickListener(final RecommendClickListener listener) {
        clickListener = listener;
    }

    public interface RecommendClickListener {
        void onClick(CompleteOutRecommendType type);
    }
}
