/*
 * Binds MediaItem entries to rows that list the copies inside one duplicate group. Each row shows
 * a thumbnail chosen by media kind, the full file path, a labelled last-modified time and a
 * selection check box, and only the row at adapter position 1 shows an extra keep-advice hint. The
 * check box reports to the Callback's onDismissed, and the row reports to onSelected with the
 * position read during binding. Both calls are skipped while no listener is set.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.filemanager.extensions.FileExtensionsKt;
import com.drakeet.multitype.ItemViewBinder;

import java.io.File;

import app.media.viewer.Callback;

import app.marker.MediaItem;

public class FileItemAdapter extends ItemViewBinder<MediaItem, FileItemAdapter.FileItemHolder> {

    public Callback<MediaItem> listener;

    public static class FileItemHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail;
        public final TextView nameView;
        public final TextView hintView;
        public final TextView modifiedView;
        public final ImageView checkBox;

        /**
         * Taken from the item view once in the constructor and reused as the Glide context for
         * every bind of this holder.
         */
        public Context context;

        public FileItemHolder(@NonNull View itemView) {
            super(itemView);

            context = itemView.getContext();
            thumbnail = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_content);
            hintView = itemView.findViewById(R.id.tv_prompt);
            modifiedView = itemView.findViewById(R.id.tv_last_time);
            checkBox = itemView.findViewById(R.id.iv_check_box);

        }
    }

    public FileItemAdapter(Callback<MediaItem> listener) {
        this.listener = listener;
    }

    private void onItemClicked(MediaItem item, View v) {
        if (null != listener) {
            listener.onDismissed(item);
        }
    }

    private void onPositionClicked(MediaItem item, int position, View v) {
        if (null != listener) {
            listener.onSelected(item, position);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull FileItemHolder holder, MediaItem item) {

        // Same thumbnail rule as the file-picking list: the file itself for images and videos,
        // fixed icons for everything else.
        if (item.getMedium().isVideo() || item.getMedium().isImage()) {
            Glide.with(holder.context)
                    .load(new File(item.getMedium().getPath()))
                    .into(holder.thumbnail);
        } else if (item.getMedium().isAudio()) {
            Glide.with(holder.context)
                    .load(R.drawable.fm_audio)
                    .into(holder.thumbnail);
        } else if (item.getMedium().isDoc()) {
            Glide.with(holder.context)
                    .load(R.drawable.fm_files)
                    .into(holder.thumbnail);
        } else {
            Glide.with(holder.context)
                    .load(R.drawable.fm_files)
                    .into(holder.thumbnail);
        }

        if (item.isSelected()) {
            holder.checkBox.setImageResource(R.drawable.ic_choose);
        } else {
            holder.checkBox.setImageResource(R.drawable.ic_choose_gray);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(item, v);
            }
        });

        // Unlike the file-picking list, this shows the whole path, not just the name.
        holder.nameView.setText(item.getMedium().getPath());

        // Timestamps at or below this fixed threshold, including 0 and negatives, are replaced by
        // the file's own modification time and stored back in the item; larger values are kept as
        // they are.
        if (item.getMedium().getModified() <= 315504000000L){
            try {
                item.getMedium().setModified(new File(item.getMedium().getPath()).lastModified());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String mod = FileExtensionsKt.formatDate(item.getMedium().getModified());
        // The formatted date is placed after a fixed Chinese label in the text.
        holder.modifiedView.setText(String.format("上次修改时间:%s", mod));

        // Read after the other views are set; used for the hint below and captured by the row
        // click listener.
        int position = getPosition(holder);

        // Only position 1 gets the hint: red advice text when that row is selected, and a fixed
        // colour parsed from "#FF1FD600" when it is not. Every other row hides the hint with GONE
        // so it takes no space.
        if (position == 1) {
            holder.hintView.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
                holder.hintView.setText("建议您保留此文件");
                holder.hintView.setTextColor(Color.RED);
            } else {
                holder.hintView.setText("推荐保留");
                holder.hintView.setTextColor(Color.parseColor("#FF1FD600"));
            }
        } else {
            holder.hintView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositionClicked(item, position, v);
            }
        });
    }

    @NonNull
    @Override
    public FileItemHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_repeat_file_content, parent, false);

        return new FileItemHolder(itemView);
    }

}
