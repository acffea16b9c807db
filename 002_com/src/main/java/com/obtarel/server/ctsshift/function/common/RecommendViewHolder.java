/*
 * Holds one recommendation row and forwards taps on its root view as the bound item's type. The
 * tap handler is registered once and reads the item and listener fields only when tapped, so bind
 * and setClickListener can change both without registering again.
 */
package com.obtarel.server.ctsshift.function.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;

import complete.RecommendItem;

public class RecommendViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public RecommendItem item = null;
    public RecommendAdapter.RecommendClickListener clickListener;

    public RecommendViewHolder(final View itemView) {
        super(itemView);
        rootView = itemView;
        itemView.findViewById(R.id.item_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A tap before the first bind, or with no listener set, is ignored.
                if (item != null && clickListener != null) {
                    clickListener.onClick(item.type);
                }
            }
        });
    }

    public void bind(final RecommendItem item) {
        this.item = item;
        ((ImageView) rootView.findViewById(R.id.icon)).setImageResource(item.iconRes);
        ((TextView) rootView.findViewById(R.id.title)).setText(item.title);
    }

    public void setClickListener(final RecommendAdapter.RecommendClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
