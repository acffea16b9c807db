/*
 * Binds DuplicateFile groups to the header rows of a duplicate-file screen. Each row shows a
 * thumbnail by type code, the group name, the total size, a copy count through the
 * duplicate_file_count string, and a text button whose label depends on the group's checked state.
 * Only that text button is clickable here: it reports to the Callback's onSelected with the
 * position read at bind time, and nothing is sent while the listener is null.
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
import java.util.ArrayList;

import app.media.viewer.Callback;

import app.marker.MediaItem;
import app.marker.DuplicateFile;

public class SelectableAdapter extends ItemViewBinder<DuplicateFile, SelectableAdapter.SelectableHolder> {

    public static class SelectableHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail;
        public final ImageView iconView;
        public final TextView nameView;
        public final TextView countText;
        public final TextView sizeText;
        public final TextView selectText;

        public SelectableHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            thumbnail = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.tv_title);
            countText = itemView.findViewById(R.id.tv_file_counts);
            sizeText = itemView.findViewById(R.id.tv_size);
            selectText = itemView.findViewById(R.id.tv_choose);
        }
    }

    public Callback<DuplicateFile> listener;

    public SelectableAdapter(Callback<DuplicateFile> listener) {
        this.listener = listener;
    }

    private void onPositionClicked(DuplicateFile item, int position, View v){
        if(null != listener){
            listener.onSelected(item, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SelectableHolder holder, DuplicateFile item) {

        // Captured by the text-button listener so a tap reports the position from this bind.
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
            Glide.with(holder.itemView.getContext())
                    .load(R.drawable.fm_files)
                    .into(holder.thumbnail);

        }else{
            Glide.with(holder.itemView.getContext())
                    .load(R.drawable.fm_files)
                    .into(holder.thumbnail);
        }

        // Only the size of this list is used below, for the copy count.
        ArrayList<MediaItem> mediums = item.getMediums();

        // An unchecked group offers an automatic-select label and a checked one offers a cancel
        // label; both taps go through onSelected, so the listener decides what the tap does.
        if(!item.isChecked()){// 未选择
            holder.selectText.setText("自动选择");
        }else{
            holder.selectText.setText("取消选择");
        }

        holder.sizeText.setText(u6765.雨(item.getSize()));
        holder.countText.setText(holder.itemView.getContext().getString(R.string.duplicate_file_count, mediums.size()));

        holder.nameView.setText(item.getName());

        holder.selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositionClicked(item, position, v);
            }
        });

    }

    @NonNull
    @Override
    public SelectableHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SelectableHolder(inflater.inflate(R.layout.item_repeat_file_top, parent, false));
    }
}
