/*
 * Binds each AntiVirusScanInfo to an item_app row, putting its title in the name text and its icon
 * in the image. The threat list fragment feeds it items titled with app labels.
 */
package antivirus.ui;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusScanInfo;

public class AppItemAdapter extends BaseQuickAdapter<AntiVirusScanInfo, BaseViewHolder> {
    public AppItemAdapter() {
        super(com.obtarel.server.ctsshift.R.layout.item_app);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AntiVirusScanInfo scanInfo) {
        holder.setText(com.obtarel.server.ctsshift.R.id.tv_app_name, scanInfo.getTitle());
        holder.setImageDrawable(com.obtarel.server.ctsshift.R.id.iv_app_icon, scanInfo.getIcon());
    }
}
