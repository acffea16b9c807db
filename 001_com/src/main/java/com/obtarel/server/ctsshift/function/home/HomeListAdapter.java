/*
 * Drives a RecyclerView of Category entries, each drawn by a ResultToastView that shows the
 * category text. A single selected position, kept in a static field, decides styling at bind time:
 * the row at that position is highlighted and the row right after it is put in its loading state.
 * setSelectedPosition and updateItems both trigger a full rebind, so those styles follow the
 * selection. Clicks report the row's layout position and its Category to the listener, which can
 * then call setSelectedPosition.
 */
package com.obtarel.server.ctsshift.function.home;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.ui.widget.ResultToastView;

import java.util.ArrayList;
import java.util.List;

import u9884u6709.Category;
import util.DisplayUtils;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.ItemHolder> {

    // Shared by all instances; reset whenever a new adapter is created.
    public static int selectedPosition;

    public final List<Category> items = new ArrayList();

    // Built once with a 10dp height; never attached to a holder.
    public ImageView spacerView;

    public OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(int position, Category itemCategory);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        public final ResultToastView toastView;

        public ItemHolder(ResultToastView resultToastView) {
            super(resultToastView);
            this.toastView = resultToastView;
            resultToastView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (HomeListAdapter.getOnItemClickListener(HomeListAdapter.this) != null) {
                        ((HomeListAdapter.OnItemClickListener) HomeListAdapter.getOnItemClickListener(HomeListAdapter.this)).onItemClick(getLayoutPosition(), (Category) HomeListAdapter.getItems(HomeListAdapter.this).get(getLayoutPosition()));
                    }
                }
            });
        }

        @SuppressLint({"SetTextI18n"})
        public void bind(Category itemCategory) {
            this.toastView.setContent(itemCategory.getText());
            // For example, with selectedPosition 2, row 2 is highlighted and row 3 shows loading.
            // Every other row has both turned off, which clears state left over from a recycled
            // view.
            if (getLayoutPosition() == HomeListAdapter.getSelectedPosition()) {
                this.toastView.setHighlighted(true);
            } else {
                this.toastView.setHighlighted(false);
            }
            if (getLayoutPosition() == HomeListAdapter.getSelectedPosition() + 1) {
                this.toastView.setLoading(true);
            } else {
                this.toastView.setLoading(false);
            }
        }
    }

    public HomeListAdapter() {
        selectedPosition = 0;
    }

    public static List getItems(HomeListAdapter homeListAdapter) {
        return homeListAdapter.items;
    }

    public static OnItemClickListener getOnItemClickListener(HomeListAdapter homeListAdapter) {
        return homeListAdapter.onItemClickListener;
    }

    public static int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int position) {
        // A position past the end leaves the row with its previous text and styles.
        if (position >= this.items.size()) {
            return;
        }
        itemHolder.bind(this.items.get(position));
    }

    @Override
    @NonNull
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The spacer is created on the first holder creation, using the parent's context. A width
        // of -1 makes it match the parent's width, and later calls skip this block.
        if (this.spacerView == null) {
            this.spacerView = new ImageView(viewGroup.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, DisplayUtils.dp2px(10.0f));
            this.spacerView.setLayoutParams(layoutParams);
        }
        return new ItemHolder(new ResultToastView(viewGroup.getContext()));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * When the position is unchanged, no rebind happens. Otherwise every row rebinds, so the old
     * and new highlighted and loading rows all update.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * selectedPosition is left as it is. After a replacement it may point at a different Category,
     * or past the end of a shorter list.
     */
    public void updateItems(List<Category> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }
}
