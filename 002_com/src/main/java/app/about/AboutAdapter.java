/*
 * Shows CleanItem rows in a RecyclerView, each drawn by an AboutItemView that gets the item's
 * label and its size as text. setItems copies the given entries into the adapter's own list and
 * asks for a full rebind. getItemCount and onBindViewHolder both read that one list, so it is the
 * only source of rows.
 */
package app.about;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CleanItem;

import com.obtarel.server.ctsshift.ui.widget.AboutItemView;

import java.util.ArrayList;
import java.util.List;

public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.AboutViewHolder> {

    public class AboutViewHolder extends RecyclerView.ViewHolder {

        public final AboutItemView aboutItemView;

        public AboutViewHolder(AboutItemView v) {
            super(v);
            this.aboutItemView = v;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @SuppressLint("SetTextI18n")
        public void bind(CleanItem item) {
            // Concatenating with an empty string turns the size into text, so a size of 3 is shown
            // as "3".
            aboutItemView.setContent(item.getLabel(), "" + item.getSize());
        }
    }

    public final List<CleanItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull AboutViewHolder holder, int position) {
        if (position >= items.size()) {
            return;
        }
        CleanItem item = items.get(position);
        holder.bind(item);
    }

    @NonNull
    @Override
    public AboutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AboutViewHolder(new AboutItemView(parent.getContext()));
    }

    public void setItems(List<CleanItem> items) {
        // Clears before copying. The argument must not be null, since ArrayList.addAll throws
        // NullPointerException on null.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
