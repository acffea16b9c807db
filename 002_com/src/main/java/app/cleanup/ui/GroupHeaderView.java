/*
 * Header row for one garbage group: an icon, a title, an item count, a check icon, an expand
 * arrow, a progress bar and a status text. bind picks the card background, icon and title from the
 * group type. It then sets visibility from the scan status (0 scanning, 1 done, 2 failed) and sets
 * the check image from the selection flag. The adapter attaches the check listener and sets the
 * arrow separately, so both are refreshed on each reuse.
 */
package app.cleanup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageGroup;

// 分组标题View
public class GroupHeaderView extends FrameLayout {

    public ImageView iconView;
    public TextView titleText;
    public TextView countText;
    public ImageView checkIcon;
    public ImageView arrowIcon;
    public ProgressBar progressBar;
    public TextView statusText;

    public GroupHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated into this view itself, so findViewById on the result finds the
        // child views.
        View view = inflater.inflate(R.layout.group_header_layout, this, true);

        iconView = view.findViewById(R.id.icon_view);
        titleText = view.findViewById(R.id.title_text);
        countText = view.findViewById(R.id.count_text);
        checkIcon = view.findViewById(R.id.check_icon);
        arrowIcon = view.findViewById(R.id.arrow_icon);
        progressBar = view.findViewById(R.id.progress_bar);
        statusText = view.findViewById(R.id.status_text);
    }

    public void setExpanded(boolean expanded) {

        if (expanded) {
            arrowIcon.setImageResource(R.mipmap.arrow_up);
        } else {
            arrowIcon.setImageResource(R.mipmap.arrow_down);
        }

    }

    public void bind(GarbageGroup garbageGroup) {

        // When the type is null, the background, icon and title keep whatever a reused view showed
        // before.
        if (garbageGroup.getType() != null) {
            switch (garbageGroup.getType()) {
                case CACHE_GARBAGE:
                    setBackgroundResource(R.mipmap.card_green_bg);
                    iconView.setImageResource(R.mipmap.cache);
                    titleText.setText(getResources().getString(R.string.app_cache));
                    break;

                case AD_GARBAGE:
                    setBackgroundResource(R.mipmap.card_yellow_bg);
                    iconView.setImageResource(R.mipmap.ad);
                    titleText.setText(getResources().getString(R.string.advertising_garbage));
                    break;

                case UNLOAD_RESIDUE:
                    setBackgroundResource(R.mipmap.card_blue_bg);
                    iconView.setImageResource(R.mipmap.install_file);
                    titleText.setText(getResources().getString(R.string.install_residuals));
                    break;


                case INSTALL_PACKAGE:
                    setBackgroundResource(R.drawable.bg_clean_list_display_apk);
                    iconView.setImageResource(R.mipmap.residual);
                    titleText.setText(getResources().getString(R.string.residual_files));
                    break;

                // Any type not listed above gets the gray card with the other-items title.
                default:
                    setBackgroundResource(R.mipmap.card_gray_bg);
                    iconView.setImageResource(R.mipmap.other);
                    titleText.setText(getResources().getString(R.string.other_items));
                    break;
            }
        }

        // 状态：0 扫描中，1 完成，2 失败
        if (garbageGroup.getStatus() == 1) {
            // The count text is set only when the scan is done; in any other state it is hidden
            // below, so old text never shows.
            countText.setText(getResources().getString(R.string.item_count, garbageGroup.getSize()));
        }

        // Status 0 shows only the progress bar, 1 shows the count and the check icon, and 2 shows
        // only the status text. Any other value hides all four.
        if (garbageGroup.getStatus() == 0) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }

        if (garbageGroup.getStatus() == 1) {
            countText.setVisibility(VISIBLE);
        } else {
            countText.setVisibility(GONE);
        }

        if (garbageGroup.getStatus() == 1) {
            checkIcon.setVisibility(VISIBLE);
        } else {
            checkIcon.setVisibility(GONE);
        }

        if (garbageGroup.getStatus() == 2) {
            statusText.setVisibility(VISIBLE);
        } else {
            statusText.setVisibility(GONE);
        }

        // The check image is set even while the icon is hidden, so it is already right once the
        // status becomes 1.
        if (garbageGroup.isSelected()) {
            checkIcon.setImageResource(R.mipmap.checked);
        } else {
            checkIcon.setImageResource(R.mipmap.unchecked);
        }
    }

    /**
     * Only the check icon handles selection; the rest of the header does not get this listener.
     */
    public void setCheckClickListener(View.OnClickListener listener) {
        checkIcon.setOnClickListener(listener);
    }
}
