/*
 * Binds a list of cleanup entries to RecyclerView rows that show an icon, title, size and check
 * state. setItems copies the given entries into the adapter's own list and refreshes all rows.
 * Each holder picks its title from the entry's name type: a string resource, text from the entry's
 * garbage info, or the label read from a package archive. Row taps go to the ItemClickListener
 * that is set at the time of the tap.
 */
package app.clean.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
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
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanExpandItem;

import java.util.ArrayList;
import java.util.List;

public class GarbageItemAdapter extends RecyclerView.Adapter<GarbageItemAdapter.ItemViewHolder> {
    public Context context;
    public LayoutInflater inflater = null;
    /**
     * The adapter owns this list: setItems clears and refills it, so later edits to the caller's
     * list are not seen until setItems is called again.
     */
    public List<CleanExpandItem> items = new ArrayList();
    /**
     * May stay null, in which case taps are ignored.
     */
    public ItemClickListener listener = null;

    public int getItemCount() {
        return this.items.size();
    }

    public GarbageItemAdapter(Context context2) {
        this.context = context2;
        this.inflater = LayoutInflater.from(context2);
    }

    public void setItems(List<CleanExpandItem> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
        // Positions past the end are skipped, so the holder keeps whatever it showed before.
        if (i >= this.items.size()) {
            return;
        }
        itemViewHolder.bind((CleanExpandItem) this.items.get(i));
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ItemViewHolder(this.inflater.inflate(R.layout.item_clean_expand_item_view, viewGroup, false));
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkView;
        public TextView descView;
        public ImageView iconView;
        public TextView titleView;

        public ItemViewHolder(View view) {
            super(view);
            this.iconView = view.findViewById(R.id.iv_icon);
            this.titleView = view.findViewById(R.id.tv_title);
            this.descView = view.findViewById(R.id.tv_number);
            this.checkView = view.findViewById(R.id.iv_state);
            // Set once per holder. The position comes from getAdapterPosition at tap time, which
            // can be RecyclerView.NO_POSITION while the row is being removed or while a data
            // change is pending layout.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (GarbageItemAdapter.this.listener != null) {
                        GarbageItemAdapter.this.listener.onItemClick(ItemViewHolder.this, ItemViewHolder.this.getAdapterPosition());
                    }
                }
            });
        }

        @SuppressLint({"SetTextI18n"})
        public void bind(CleanExpandItem cleanExpandItem) {
            // Zero or negative means no resource, and the icon is cleared. An app icon set
            // further down overrides either one.
            if (cleanExpandItem.getIconRes() > 0) {
                this.iconView.setImageResource(cleanExpandItem.getIconRes());
            } else {
                this.iconView.setImageDrawable(null);
            }
            Resources resources = this.itemView.getResources();
            // A null name type, like the default branch, leaves the title as the reused row last
            // had it.
            if (cleanExpandItem.getNameType() != null) {
                switch (cleanExpandItem.getNameType()) {
                    case MEMORY_CACHE:
                        this.titleView.setText(resources.getString(R.string.memory_cache));
                        break;
                    case OTHER_ADVERTISING_RUBBISH:
                        this.titleView.setText(resources.getString(R.string.other_advertising_rubbish));
                        break;
                    case SYSTEM_GARBAGE:
                        this.titleView.setText(resources.getString(R.string.system_garbage));
                        break;
                    case ADVERTISING_FOR:
                        // The ext name is joined directly to the resource text with no separator;
                        // without garbage info the title is not updated.
                        if (cleanExpandItem.getGarbageInfo() != null) {
                            TextView textView = this.titleView;
                            StringBuilder sb = new StringBuilder();
                            sb.append(cleanExpandItem.getGarbageInfo().getExtName());
                            sb.append(resources.getString(R.string.advertising_for));
                            textView.setText(sb.toString());
                            break;
                        }
                        break;
                    case APP_NAME:
                        // Use the label of the archive at the item's path as its title.
                        if (cleanExpandItem.getGarbageInfo() != null && cleanExpandItem.getGarbageInfo().getExtName() != null) {
                            // If the archive cannot be parsed, the call returns null and the title
                            // is left unchanged.
                            PackageInfo packageArchiveInfo = this.itemView.getContext().getPackageManager()
                                    .getPackageArchiveInfo(cleanExpandItem.getGarbageInfo().getExtName(), 1);
                            if (packageArchiveInfo != null) {
                                this.titleView.setText(this.itemView.getContext().getPackageManager()
                                        .getApplicationLabel(packageArchiveInfo.applicationInfo).toString());
                            }
                        }
                        break;
                    // The ext name itself becomes the title, unlike APP_NAME, which treats it as
                    // an archive path.
                    case APK_NAME:
                        if (cleanExpandItem.getGarbageInfo() != null) {
                            this.titleView.setText(cleanExpandItem.getGarbageInfo().getExtName());
                            break;
                        }
                        break;
                    case SYSTEM_CACHE:
                        this.titleView.setText(resources.getString(R.string.system_cache));
                        break;
                    default:
                        break;
                }
            }
            // A null or empty size text leaves the previous description in place.
            if (!TextUtils.isEmpty(cleanExpandItem.getFormattedSize())) {
                this.descView.setText(cleanExpandItem.getFormattedSize());
            }
            if (cleanExpandItem.getAppIcon() != null) {
                this.iconView.setImageDrawable(cleanExpandItem.getAppIcon());
            }
            // The check image is set on every bind, so a reused row never shows another entry's
            // state.
            if (cleanExpandItem.isChecked()) {
                this.checkView.setImageResource(R.drawable.ic_choose_chosen);
            } else {
                this.checkView.setImageResource(R.drawable.ic_choose_default);
            }
        }
    }
}
