/*
 * Binds each result item's icon into an item_app_icon row; no text is bound, so the result list
 * shows icons only.
 */
package app.antivirus;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.antivirus.model.AppItem;

public class AppIconAdapter extends BaseQuickAdapter<AppItem, BaseViewHolder> {

    public AppIconAdapter() {
        super(R.layout.item_app_icon);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AppItem model) {
        // The drawable comes from the AppInfo mapped in ScanResultFragment.toModels.
        holder.setImageDrawable(R.id.img_icon, model.getIcon());
    }
}
