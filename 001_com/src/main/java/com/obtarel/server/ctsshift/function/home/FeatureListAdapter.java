/*
 * Feeds a RecyclerView from an internal list of Feature items, each shown in a FuncItemView built
 * in code rather than inflated. updateItems replaces the whole list and triggers a full rebind.
 * onBindViewHolder hands the item at a position to its holder, which writes the item's level and
 * title into the view. Each holder routes clicks back through the adapter's listener at click
 * time, so a listener set after the holders exist still receives them.
 */
package com.obtarel.server.ctsshift.function.home;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.ui.widget.FuncItemView;

import java.util.ArrayList;
import java.util.List;

import u9884u6709.Feature;

public class FeatureListAdapter extends RecyclerView.Adapter<FeatureListAdapter.FeatureHolder> {

    /**
     * Changing this list other than through updateItems skips the change notification, which
     * leaves the view out of step with the data.
     */
    public final List<Feature> items = new ArrayList();

    public final LayoutInflater inflater = null;

    public OnFeatureClickListener onFeatureClickListener = null;

    public interface OnFeatureClickListener {
        void onFeatureClick(Feature cleanItem);
    }

    public class FeatureHolder extends RecyclerView.ViewHolder {

        public final FuncItemView funcItemView;

        public FeatureHolder(FuncItemView funcItemView) {
            super(funcItemView);
            this.funcItemView = funcItemView;
            funcItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, clicks are ignored. The item comes from the layout
                    // position at click time; a position outside the current list is ignored.
                    int position = getLayoutPosition();
                    if (FeatureListAdapter.getOnFeatureClickListener(FeatureListAdapter.this) != null && position >= 0 && position < FeatureListAdapter.getItems(FeatureListAdapter.this).size()) {
                        FeatureListAdapter.getOnFeatureClickListener(FeatureListAdapter.this).onFeatureClick((Feature) FeatureListAdapter.getItems(FeatureListAdapter.this).get(position));
                    }
                }
            });
        }

        @SuppressLint({"SetTextI18n"})
        public void bind(Feature cleanItem) {
            this.funcItemView.update(cleanItem.getLevel(), cleanItem.getTitle());
        }
    }

    /**
     * These static accessors let the holder's click handler reach the outer adapter's fields. They
     * return the live list and listener themselves, not copies.
     */
    public static List getItems(FeatureListAdapter featureListAdapter) {
        return featureListAdapter.items;
    }

    public static OnFeatureClickListener getOnFeatureClickListener(FeatureListAdapter featureListAdapter) {
        return featureListAdapter.onFeatureClickListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureHolder featureHolder, int position) {
        // A position past the end leaves the holder showing whatever it was last bound to.
        if (position >= this.items.size()) {
            return;
        }
        featureHolder.bind(this.items.get(position));
    }

    @Override
    @NonNull
    public FeatureHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new FeatureHolder(new FuncItemView(viewGroup.getContext()));
    }

    public void setOnFeatureClickListener(OnFeatureClickListener onFeatureClickListener) {
        this.onFeatureClickListener = onFeatureClickListener;
    }

    /**
     * Copies the given list's elements, so later changes to the caller's list don't reach the
     * adapter. A null list makes addAll throw.
     */
    public void updateItems(List<Feature> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }
}
