/*
 * Binds an app's name and icon into each item_app_name row for the list built by AppListFragment.
 */
package app.antivirus;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.antivirus.model.AppItem;

public class AppNameAdapter extends BaseQuickAdapter<AppItem, BaseViewHolder> {

    public AppNameAdapter() {
        super(R.layout.item_app_name);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AppItem item) {
        helper.setText(R.id.tv_app_name, item.getName());
        // The name comes from the label field set in AppListFragment.toModels.
        helper.setImageDrawable(R.id.img_icon, item.getIcon());
    }
}
