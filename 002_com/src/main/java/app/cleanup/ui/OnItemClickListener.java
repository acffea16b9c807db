/*
 * Callback that reports a tapped row's view holder and adapter position.
 */
package app.cleanup.ui;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {
    void onItemClick(RecyclerView.ViewHolder viewHolder, int position);
}
