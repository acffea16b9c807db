/*
 * Binds MediaItem entries to grid cells of a local photo or video picker. Every cell loads the
 * file itself as its cover through Glide, shows the medium name, and marks selection with a check
 * image and an overlay view. The mediaType string given at construction decides whether the video
 * badge is shown. The check image reports to the Callback's onDismissed and the cell to onSelected
 * with its bind-time position, each only when a listener is set, and cell clicks are also logged.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drakeet.multitype.ItemViewBinder;

import java.io.File;

import com.obtarel.server.ctsshift.R;
import logging.Logger;
import app.media.viewer.Callback;

import app.marker.MediaItem;

/**
 * 本地相册/视频
 */

public class MediaAdapter extends ItemViewBinder<MediaItem, MediaAdapter.MediaHolder> {

    /**
     * Compared against "type_video" and "type_image" on every bind to set the badge.
     */
    public String mediaType;

    public Callback<MediaItem> listener;

    public static class MediaHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public View overlayView;
        public ImageView checkView;
        public ImageView badgeView;

        public TextView nameView;
        public MediaHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_cover);
            overlayView = itemView.findViewById(R.id.iv_shape);
            checkView = itemView.findViewById(R.id.iv_check_box);
            badgeView = itemView.findViewById(R.id.iv_video);
            nameView = itemView.findViewById(R.id.tv_title);
        }
    }

    public MediaAdapter(Callback<MediaItem> listener, String mediaType){
        this.listener = listener;
        this.mediaType = mediaType;
    }

    private void onItemClicked(MediaItem item, View v){

        if(null != listener){
            listener.onDismissed(item);
        }
    }

    private void onPositionClicked(MediaItem item, int position, View v) {
        if(null != listener){
            listener.onSelected(item, position);
        }

        // Runs after the callback returns, and also when the listener is null, so every cell click
        // is logged.
        Logger.log("onClick:" + item + " " + position);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, MediaItem item) {

        holder.nameView.setText(item.getMedium().getName());

        File imageFile = new File(item.getMedium().getPath());

        // Captured by the cell click listener so a click reports the position from this bind.
        int position = getPosition(holder);

        //Load the image using Glide
        Glide.with(holder.itemView.getContext())
                .load(imageFile)
                .into(holder.iconView);


        // Selected cells get the chosen check image and a visible overlay; unselected cells hide
        // the overlay with GONE.
        if(item.isSelected()){
            holder.checkView.setImageResource(R.mipmap.ic_choose_chosen);
            holder.overlayView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setImageResource(R.mipmap.ic_choose_default);
            holder.overlayView.setVisibility(View.GONE);
        }

        // Any value other than these two leaves the badge as it was from the previous use of this
        // recycled view.
        if(mediaType.equals("type_video")){
            holder.badgeView.setVisibility(View.VISIBLE);
        } else if(mediaType.equals("type_image")){
            holder.badgeView.setVisibility(View.GONE);
        }

        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(item, v);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositionClicked(item, position, v);
            }
        });

    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_file_image_video, parent, false);

        return new MediaHolder(itemView);
    }

}
