/*
 * Binds MediaItem entries to rows of a file-picking list in a multitype RecyclerView.
 * onBindViewHolder picks a thumbnail by media kind, shows the file name and a date-plus-size line,
 * and shows the selection state on the check icon. Taps go to the shared Callback: the check icon
 * calls onDismissed with the item, and the row calls onSelected with the item and the adapter
 * position read at bind time.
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
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.filemanager.extensions.FileExtensionsKt;
import com.drakeet.multitype.ItemViewBinder;
import com.simplemobiletools.commons.extensions.u6765;

import java.io.File;

import app.media.viewer.Callback;

import app.marker.MediaItem;

/**
 * 文件选择
 */

public class FileAdapter extends ItemViewBinder<MediaItem, FileAdapter.FileHolder> {

    /**
     * Receives both kinds of tap; it is called without a null check, so it must be non-null by the
     * time a row or check icon is tapped.
     */
    public Callback<MediaItem> listener;

    public FileAdapter(Callback<MediaItem> itemCallback){
        this.listener = itemCallback;
    }

    /**
     * Caches the four child views of item_fm_other_file so binding does not search the view tree
     * again.
     */
    public static class FileHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView fileNameView;
        public TextView detailView;
        public ImageView checkIcon;

        public FileHolder(@NonNull View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.iv_icon);
            fileNameView = itemView.findViewById(R.id.tv_name);
            detailView = itemView.findViewById(R.id.tv_time_size);
            checkIcon = itemView.findViewById(R.id.iv_check_box);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, MediaItem item) {

        // Read once here and captured by the row click listener below, so a click reports the
        // position the row had when it was bound.
        int position = getPosition(holder);

        // Images and videos load the file itself as the thumbnail; audio gets a fixed icon, and
        // documents and every other kind share the same file icon.
        if (item.getMedium().isVideo() || item.getMedium().isImage()) {
            Glide.with(holder.itemView.getContext())
                    .load(new File(item.getMedium().getPath()))
                    .into(holder.thumbnail);
        } else if (item.getMedium().isAudio()) {
            Glide.with(holder.itemView.getContext())
                    .load(R.drawable.fm_audio)
                    .into(holder.thumbnail);
        } else if (item.getMedium().isDoc()) {
            Glide.with(holder.itemView.getContext())
                    .load(R.drawable.fm_files)
                    .into(holder.thumbnail);
        } else {
            Glide.with(holder.itemView.getContext())
                    .load(R.drawable.fm_files)
                    .into(holder.thumbnail);
        }

        // Keeps only the text after the last "/": "/sdcard/DCIM/a.jpg" shows "a.jpg", and a path
        // with no slash gives lastIndexOf -1, so the whole path is shown.
        holder.fileNameView.setText(item.getMedium().getPath().substring(item.getMedium().getPath().lastIndexOf("/") + 1));

        // A zero or negative timestamp is filled from the file on disk and written back into the
        // item, so later binds of the same item skip the lookup; File.lastModified returns 0 for a
        // missing file, which leaves the value at 0.
        if(item.getMedium().getModified() <= 0){
            try {
                item.getMedium().setModified(new File(item.getMedium().getPath()).lastModified());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String date =FileExtensionsKt.formatDate(item.getMedium().getModified());
        // The formatted date and the size text are joined by a single space.
        String detail = date + " " + u6765.雨(item.getMedium().getSize());

        holder.detailView.setText(detail);

        // Only the drawable changes with the selection state; the check icon stays visible either
        // way.
        if(item.isSelected()){
            holder.checkIcon.setImageResource(R.drawable.ic_choose);
        } else {
            holder.checkIcon.setImageResource(R.drawable.ic_choose_gray);
        }

        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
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

    private void onItemClicked(MediaItem item, View view){
        listener.onDismissed(item);
    }

    private void onPositionClicked(MediaItem item, int position, View view){
        listener.onSelected(item, position);
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_fm_other_file, parent, false);

        return new FileHolder(itemView);
    }
}
