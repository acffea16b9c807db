/*
 * Feeds a RecyclerView with one HomePageFuncGroupView per ResultInfo, showing each entry's message
 * and highlighting the selected row. updateGroups replaces the list and redraws;
 * setSelectedPosition moves the highlight, and the row just below the selection shows a shadow
 * image. Row clicks reach the OnGroupClickListener with the position and entry, and the caller
 * decides whether to call setSelectedPosition.
 */
package com.obtarel.server.ctsshift.function.home;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.ui.widget.HomePageFuncGroupView;

import app.model.ResultInfo;
import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePageFuncGroupAdapter extends RecyclerView.Adapter<HomePageFuncGroupAdapter.GroupViewHolder> {
    public final List<ResultInfo> groups = new ArrayList();
    public OnGroupClickListener groupClickListener = null;
    /**
     * Static, so every instance shares it; the constructor resets it to 0, so a new adapter starts
     * with the first row selected.
     */
    public static int selectedPosition = 0;
    public ImageView headerView;

    public HomePageFuncGroupAdapter() {
        selectedPosition = 0;
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public final HomePageFuncGroupView groupView;

        public GroupViewHolder(HomePageFuncGroupView itemView) {
            super(itemView);
            this.groupView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // Uses the layout position at click time as the index into groups; nothing
                    // happens when no listener is set.
                    if (HomePageFuncGroupAdapter.this.groupClickListener != null) {
                        HomePageFuncGroupAdapter.this.groupClickListener.onGroupClick(GroupViewHolder.this.getLayoutPosition(), (ResultInfo) HomePageFuncGroupAdapter.this.groups.get(GroupViewHolder.this.getLayoutPosition()));
                    }
                }
            });
        }

        @SuppressLint("SetTextI18n")
        public void bind(ResultInfo groups) {
            this.groupView.setContent(groups.getMessage());
            if (getLayoutPosition() == HomePageFuncGroupAdapter.selectedPosition) {
                this.groupView.makeSelected(true);
            } else {
                this.groupView.makeSelected(false);
            }
            if (getLayoutPosition() == HomePageFuncGroupAdapter.selectedPosition + 1) {
                this.groupView.showShadowImage(true);
            } else {
                this.groupView.showShadowImage(false);
            }
        }
    }

    public interface OnGroupClickListener {
        void onGroupClick(int position, ResultInfo resultInfo);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        // Positions past the end of groups are skipped and the holder stays as it was.
        if (position >= this.groups.size()) {
            return;
        }
        holder.bind(this.groups.get(position));
    }

    public int getItemCount() {
        return this.groups.size();
    }

    @Override
    @NonNull
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header image is built once, on the first holder creation, filling the parent's width
        // and 10 dp tall; later calls reuse it.
        if (this.headerView == null) {
            ImageView imageView = new ImageView(parent.getContext());
            this.headerView = imageView;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, DisplayUtils.dpToPx(10.0f));
            imageView.setLayoutParams(layoutParams);
        }
        HomePageFuncGroupView groupView = new HomePageFuncGroupView(parent.getContext());
        return new GroupViewHolder(groupView);
    }

    /**
     * Copies the entries of the given list into groups, then redraws all rows.
     */
    public void updateGroups(List<ResultInfo> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public void setOnGroupClickListener(OnGroupClickListener clickListener) {
        this.groupClickListener = clickListener;
    }

    /**
     * Redraws only when the position changes, since the old and new selected rows and the rows
     * below them need rebinding.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }
}
