/*
 * Binds each WxCleanItem to one row of a MultiTypeAdapter list. The row shows the item's title, a
 * size line or a fallback string, an icon picked by the item's type, and a check mark. A tap hands
 * the item to the ResultCallback given at construction and then redraws the check mark from
 * item.isChecked(). The mark therefore changes only if the callback has already flipped the item's
 * flag before it returns.
 */
package app.cyvobex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.ResultCallback;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.WxCleanItem;
import com.obtarel.server.ctsshift.util.DeviceUtils;
import com.drakeet.multitype.ItemViewBinder;

public class WxCleanAdapter
        extends ItemViewBinder<WxCleanItem, WxCleanAdapter.ItemViewHolder> {

    public final Context context;
    /**
     * Receives every tapped item; in WxCleanFragment this is the fragment itself, which toggles
     * the item in its view model.
     */
    public final ResultCallback<WxCleanItem> listener;


    public WxCleanAdapter(Context context, ResultCallback<WxCleanItem> listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with the adapter's own context instead of the supplied inflater; attachToRoot
        // is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.wx_item_wechat_clean, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, WxCleanItem item) {
        holder.titleText.setText(item.getTitle());

        // Only a positive size is formatted, so 0 or a negative size shows the fallback string
        // instead of a size text.
        if (item.getSize() > 0) {
            String sizeDesc = DeviceUtils.INSTANCE.formatSizeWithUnit(item.getSize(), false);
            holder.subtitleText.setText(context.getResources().getString(R.string.temprory_memory_clean_section_size_mb, sizeDesc));
        } else {
            holder.subtitleText.setText(context.getResources().getString(R.string.temprory_memory_clean_section_smart));
        }
        holder.typeIcon.setImageResource(getIconResource(item.getType()));
        setCheckIcon(holder.checkIcon, item.isChecked());
        // The listener is set again on every bind so that a recycled holder captures the item it
        // now shows, not the one it showed before.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(item);
                setCheckIcon(holder.checkIcon, item.isChecked());
            }
        });

    }

    /**
     * Types 258, 259 and 263 get their own icons; every other code, unknown ones included, falls
     * through to the file icon.
     */
    public final int getIconResource(int type) {
        int res;
        switch (type) {
            case 258:
                res = 2114453574;
                break;
            case 259:
                res = R.drawable.wx_icon_wechat_photo;
                break;
            case 263:
                res = 2114453616;
                break;

            default:
                res = R.drawable.wx_icon_wechat_file;
        }
        return res;
    }

    public final void setCheckIcon(ImageView imageView, boolean check) {
        if (check) {
            imageView.setImageResource(R.drawable.icon_checked);
        } else {
            imageView.setImageResource(R.drawable.icon_unselect);
        }
    }

    /**
     * Looks up the four child views once by id so that binding does not repeat findViewById for
     * each row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public ImageView typeIcon;

        public TextView titleText;
        public TextView subtitleText;

        public ImageView checkIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            this.rootView = itemView;
            this.titleText = itemView.findViewById(R.id.txtv_title);
            this.subtitleText = itemView.findViewById(R.id.txtv_summary);
            this.typeIcon = itemView.findViewById(R.id.img_icon);
            this.checkIcon = itemView.findViewById(R.id.img_check);
        }
    }
}
