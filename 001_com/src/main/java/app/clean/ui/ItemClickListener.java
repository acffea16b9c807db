/*
 * Receives a row tap with its holder and adapter position, which may be NO_POSITION.
 */
package app.clean.ui;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemClickListener {
    void onItemClick(RecyclerView.ViewHolder viewHolder, int i);
}
