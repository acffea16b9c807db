/*
 * Backs a RecyclerView list of GarbageItem entries. updateItems replaces the whole backing list
 * and refreshes every row, onCreateViewHolder inflates one row layout, and onBindViewHolder passes
 * each item to ItemViewHolder.bind. Each holder wires its row's click to the shared
 * itemClickListener field, which is read at click time, so a listener set after rows exist still
 * receives taps. bind picks the title text from the item's type, then fills in the size text, the
 * icon and the check mark.
 */
package app.cleanup.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageItem;

import java.util.ArrayList;
import java.util.List;

public class RubbishAdapter extends RecyclerView.Adapter<RubbishAdapter.ItemViewHolder> {

    /**
     * Read on each click rather than captured by the holder, so while this is null, taps are
     * ignored.
     */
    public OnItemClickListener itemClickListener = null;

    /**
     * The adapter owns this list: updateItems copies the caller's entries into it rather than
     * keeping the caller's list object.
     */
    public List<GarbageItem> items = new ArrayList<>();
    public LayoutInflater inflater = null;
    public Context context = null;

    public RubbishAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Skips a bind request for a position past the current list and leaves the row as it was
        // last bound.
        if (position >= items.size()) {
            return;
        }
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View itemView = inflater.inflate(2114584644, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Clearing runs first, so passing this adapter's own items list leaves it empty, and a null
     * argument throws from addAll after the list is already cleared. notifyDataSetChanged rebinds
     * every row because no per-item diff is computed.
     */
    public void updateItems(List<GarbageItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ImageView checkView;
        public TextView titleView;
        public TextView sizeView;
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title_text);
            sizeView = itemView.findViewById(R.id.size_text);
            checkView = itemView.findViewById(R.id.check);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row is
                        // tapped during removal or before layout, and the listener receives that
                        // value unchanged.
                        itemClickListener.onItemClick(ItemViewHolder.this, getAdapterPosition());
                    }
                }
            });
        }

        @SuppressLint("SetTextI18n")
        public void bind(GarbageItem item) {
            // A non-positive resource id means no icon. Clearing the drawable keeps a recycled row
            // from showing the previous item's icon.
            if (item.getIconRes() > 0) {
                iconView.setImageResource(item.getIconRes());
            } else {
                iconView.setImageDrawable(null);
            }
            Resources resources = itemView.getResources();
            // A null type, or any type without a case below, leaves the title untouched, so a
            // recycled row keeps its earlier title.
            if (item.getType() != null) {
                switch (item.getType()) {
                    case APP_NAME: {
                        // The ext name is used as an archive file path here. getPackageArchiveInfo
                        // parses that file, and when it returns null the title is left as it was.
                        if (item.getExtInfo() != null && item.getExtInfo().getExtName() != null) {
                            PackageManager pm = itemView.getContext().getPackageManager();
                            PackageInfo packInfo = pm.getPackageArchiveInfo(item.getExtInfo().getExtName(),
                                    PackageManager.GET_ACTIVITIES);
                            if (packInfo != null) {
                                titleView.setText(pm.getApplicationLabel(packInfo.applicationInfo).toString());
                            }
                        }
                        break;
                    }
                    // For this type the ext name itself is shown as the title.
                    case APK_NAME: {
                        if (item.getExtInfo() != null) {
                            titleView.setText(item.getExtInfo().getExtName());
                        }
                        break;
                    }
                    case OTHER_ADVERTISING_RUBBISH: {
                        titleView.setText(resources.getString(2114781290));
                        break;
                    }
                    case ADVERTISING_FOR: {
                        if (item.getExtInfo() != null) {
                            // Title is the ext name followed by a string resource. With string
                            // concatenation, a null ext name appears as the text "null".
                            titleView.setText(item.getExtInfo().getExtName() +
                                    resources.getString(2114781193));
                        }
                        break;
                    }
                    case MEMORY_CACHE: {
                        titleView.setText(resources.getString(2114781271));
                        break;
                    }
                    case SYSTEM_CACHE: {
                        titleView.setText(resources.getString(2114781348));
                        break;
                    }
                    case SYSTEM_GARBAGE: {
                        titleView.setText(resources.getString(2114781349));
                        break;
                    }
                }
            }
            // Null or empty size text blanks the view explicitly, so a recycled row doesn't keep
            // an old size.
            if (!TextUtils.isEmpty(item.getSizeText())) {
                sizeView.setText(item.getSizeText());
            } else {
                sizeView.setText("");
            }
            // A drawable supplied on the item overrides the resource icon set at the top of bind.
            if (item.getIcon() != null) {
                iconView.setImageDrawable(item.getIcon());
            }
            // The check mark shows isChecked as it was at bind time, so a changed flag appears
            // only after the row is rebound.
            if (item.isChecked()) {
                checkView.setImageResource(2114453579);
            } else {
                checkView.setImageResource(2114453580);
            }
        }
    }
}
