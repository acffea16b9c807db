/*
 * Header row for one cleanup category, built from an inflated layout. bind maps the category's
 * garbage type to a background, icon and title. It maps the category's state to which of the
 * progress bar, size text, check box and status text are shown. setChecked swaps the trailing
 * arrow image, and setCheckClickListener routes taps on the check box image to the caller.
 */
package app.clean.ui;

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
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanItemBean;

public class GarbageGroupView extends FrameLayout {
    public ImageView checkBox;
    public ImageView checkIcon;
    public ImageView iconView;
    public ProgressBar progressBar;
    public TextView sizeText;
    public TextView statusText;
    public TextView titleText;

    public GarbageGroupView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    /**
     * Called from the only constructor, and every other method uses the views found here, so it
     * must run first. Inflating with attachToRoot true adds the layout under this FrameLayout and
     * returns this view, so the lookups search its own children.
     */
    public final void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.clean_item_layout, this, true);
        this.iconView = inflate.findViewById(R.id.iv_icon);
        this.titleText = inflate.findViewById(R.id.tv_title);
        this.sizeText = inflate.findViewById(R.id.tv_number);
        this.checkBox = inflate.findViewById(R.id.iv_state);
        this.checkIcon = inflate.findViewById(R.id.iv_tips);
        this.progressBar = inflate.findViewById(R.id.progress);
        this.statusText = inflate.findViewById(R.id.tv_not_found);
    }

    /**
     * Swaps between the up and down arrow drawables; the adapter passes the group's expanded state
     * here.
     */
    public void setChecked(boolean z) {
        if (z) {
            this.checkIcon.setImageResource(R.drawable.ic_more_up);
        } else {
            this.checkIcon.setImageResource(R.drawable.ic_more_down);
        }
    }

    public void bind(CleanItemBean cleanItemBean) {
        // A null type skips this block, so a reused view keeps the previous category's background,
        // icon and title.
        if (cleanItemBean.getGarbageType() != null) {
            switch (cleanItemBean.getGarbageType()) {
                case INSTALL_PACKAGE:
                    setBackgroundResource(R.drawable.bg_clean_list_display_apk);
                    this.iconView.setImageResource(R.drawable.ic_rubbishclean_install);
                    this.titleText.setText(getResources().getString(R.string.install_package));
                    break;
                case AD_GARBAGE:
                    setBackgroundResource(R.drawable.bg_clean_list_display_ad);
                    this.iconView.setImageResource(R.drawable.ic_garbage_ad);
                    this.titleText.setText(getResources().getString(R.string.ad_garbage));
                    break;
                case CACHE_GARBAGE:
                    setBackgroundResource(R.drawable.bg_clean_list_display_cache);
                    this.iconView.setImageResource(R.drawable.ic_cache);
                    this.titleText.setText(getResources().getString(R.string.cache_garbage));
                    break;
                case UNLOAD_RESIDUE:
                    setBackgroundResource(R.drawable.bg_clean_list_display_uninstall);
                    this.iconView.setImageResource(R.drawable.ic_unload);
                    this.titleText.setText(getResources().getString(R.string.unload_residue));
                    break;
                // Any type other than the four named ones falls back to the generic look.
                default:
                    setBackgroundResource(R.drawable.bg_clean_list_display_other);
                    this.iconView.setImageResource(R.drawable.ic_else);
                    this.titleText.setText(getResources().getString(R.string.other_garbage));
                    break;
            }
        }
        // State 1 shows the size text and check box, state 0 the progress bar, and state 2 the
        // status text; any other value hides all four. The size text is only rewritten in state 1,
        // so in other states it keeps stale text while hidden.
        if (cleanItemBean.getState() == 1) {
            this.sizeText.setText(getResources().getString(R.string.choose_size, new Object[]{cleanItemBean.getSizeText()}));
        }
        if (cleanItemBean.getState() == 0) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressBar.setVisibility(View.GONE);
        }
        if (cleanItemBean.getState() == 1) {
            this.sizeText.setVisibility(View.VISIBLE);
        } else {
            this.sizeText.setVisibility(View.GONE);
        }
        if (cleanItemBean.getState() == 1) {
            this.checkBox.setVisibility(View.VISIBLE);
        } else {
            this.checkBox.setVisibility(View.GONE);
        }
        if (cleanItemBean.getState() == 2) {
            this.statusText.setVisibility(View.VISIBLE);
        } else {
            this.statusText.setVisibility(View.GONE);
        }
        // The check image follows isChecked whatever the state, even when the check box is hidden.
        if (cleanItemBean.isChecked()) {
            this.checkBox.setImageResource(R.drawable.ic_choose_chosen);
        } else {
            this.checkBox.setImageResource(R.drawable.ic_choose_default);
        }
    }

    /**
     * Only the check box image gets this listener; taps elsewhere on the row are not routed to it.
     */
    public void setCheckClickListener(OnClickListener onClickListener) {
        this.checkBox.setOnClickListener(onClickListener);
    }
}
