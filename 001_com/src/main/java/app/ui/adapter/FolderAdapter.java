/*
 * Binds DuplicateFile groups to rows of a duplicate-file list. Each row shows a thumbnail chosen
 * by the group's type code, the group size, the name, a check state and how many copies the group
 * holds, shown both as a bare number and through the duplicate_file_count string. The check icon
 * reports to the Callback's onDismissed, and the row reports to onSelected with the position read
 * at bind time. Both calls are skipped while the listener is null.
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
import com.obtarel.server.ctsshift.R;
import com.simplemobiletools.commons.extensions.u6765;

import java.io.File;
import java.util.Locale;

import app.media.viewer.Callback;

import app.marker.DuplicateFile;

public class FolderAdapter extends ItemViewBinder<DuplicateFile, FolderAdapter.FolderHolder> {

    /**
     * Caches the child views of item_repeat_file so each bind only sets their content.
     */
    public static class FolderHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView countText;
        public ImageView thumbnail;
        public TextView sizeText;
        public TextView nameText;
        public TextView itemsText;
        public ImageView selectView;

        public FolderHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_bg);
            countText = itemView.findViewById(R.id.tv_count);
            selectView = itemView.findViewById(R.id.iv_check_box);
            thumbnail = itemView.findViewById(R.id.iv_file_type);
            sizeText = itemView.findViewById(R.id.tv_size);
            nameText = itemView.findViewById(R.id.tv_file_title);
            itemsText = itemView.findViewById(R.id.tv_repeat);
        }

    }

    public Callback<DuplicateFile> listener;

    public FolderAdapter(Callback<DuplicateFile> listener) {
        this.listener = listener;
    }

    private void onItemClicked(DuplicateFile item, View v) {
        if (null != listener) {
            listener.onDismissed(item);
        }
    }

    private void onPositionClicked(DuplicateFile item, int position, View v){
        if(null != listener){
            listener.onSelected(item, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, DuplicateFile item) {

        // Captured by the row click listener so a click reports the position from this bind.
        int position = getPosition(holder);

        // types 2 and 1 show the file itself as thumbnail, the rest a fixed icon
        if(item.getType() == 2 || item.getType() == 1){
            Glide.with(holder.itemView.getContext())
                    .load(new File(item.getPath()))
                    .into(holder.thumbnail);

        }else if(item.getType() == 8){
            Glide.with(holder.itemView.getContext())
                    .load(R.drawable.fm_audio)
                    .into(holder.thumbnail);

        }else if(item.getType() == 16){
            // Type 16 and every type not matched above load the same file icon.
            Glide.with(holder.itemView.getContext())
                    .load(R.drawable.fm_files)
                    .into(holder.thumbnail);

        }else{
            Glide.with(holder.itemView.getContext())
                    .load(R.drawable.fm_files)
                    .into(holder.thumbnail);
        }

        // Checked groups get the chosen drawable and unchecked ones get the gray one, so a
        // recycled row never keeps the old state.
        if(item.isChecked()){
            holder.selectView.setImageResource(R.drawable.ic_choose);
        }else{
            holder.selectView.setImageResource(R.drawable.ic_choose_gray);
        }

        holder.sizeText.setText(u6765.雨(item.getSize()));
        // Formatting with a fixed locale keeps the digits independent of the device locale; a
        // group with 3 copies shows "3".
        holder.countText.setText(String.format(Locale.CHINA, "%d", item.getMediums().size()));

        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(item, v);
            }
        });

        // The same copy count is passed as the format argument of duplicate_file_count, so both
        // texts always agree.
        holder.itemsText.setText(holder.itemView.getResources().getString(R.string.duplicate_file_count, item.getMediums().size()));
        holder.nameText.setText(item.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositionClicked(item, position, v);
            }
        });

    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FolderHolder(inflater.inflate(R.layout.item_repeat_file, parent, false));
    }

}
