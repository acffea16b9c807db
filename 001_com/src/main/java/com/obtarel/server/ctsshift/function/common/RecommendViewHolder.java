/*
 * Holds one recommendation card. bind stores the item and fills the image and text. The click
 * handler is attached once in the constructor and reads item and clickListener when tapped, so a
 * recycled holder reports its current item.
 */
package com.obtarel.server.ctsshift.function.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;

import app.detect.result.RecommendItem;

public class RecommendViewHolder extends RecyclerView.ViewHolder {

    public View rootView;

    public RecommendItem item = null;
    public RecommendAdapter.RecommendClickListener clickListener;

    public RecommendViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        View card = itemView.findViewById(R.id.card);
        // Taps before bind or before a listener is set are ignored, because of the null checks.
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && clickListener != null) {
                    clickListener.onItemClick(item.recommendType);
                }
            }
        });
    }

    /**
     * The item's position field is used as the image resource id. Both views are looked up again
     * on every bind.
     */
    public void bind(RecommendItem data) {
        this.item = data;
        ((ImageView)rootView.findViewById(R.id.item_image)).setImageResource(data.position);
        ((TextView)rootView.findViewById(R.id.item_text)).setText(data.title);
    }

    public void setClickListener(RecommendAdapter.RecommendClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
