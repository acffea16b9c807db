/*
 * Binds each AntiVirusScanInfo to an item_threat_app cell that shows only its icon; the entry
 * fragment fills it from the shared app list.
 */
package antivirus.ui;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusScanInfo;

public class ThreatAppAdapter extends BaseQuickAdapter<AntiVirusScanInfo, BaseViewHolder> {

    public ThreatAppAdapter() {
        super(com.obtarel.server.ctsshift.R.layout.item_threat_app);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AntiVirusScanInfo scanInfo) {
        holder.setImageDrawable(com.obtarel.server.ctsshift.R.id.iv_app_icon, scanInfo.getIcon());
    }
}
