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

import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanItemBean;

/**
 * Header row for one garbage category. It shows a progress bar while scanning, size and checkbox
 * when done, and status text in the final state.
 */
public class GarbageGroupView extends FrameLayout {
    public ImageView checkBox;
    public ImageView checkIcon;
    public ImageView iconView;
    public ProgressBar progressBar;
    public TextView sizeText;
    public TextView statusText;
    public TextView titleText;

    /**
     * Inflates in the constructor, so every view field is set once construction returns.
     */
    public GarbageGroupView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    public final void initView(Context context) {
        // Attaches to this frame, so the returned view is this and the ids are looked up inside
        // it.
        View inflate = LayoutInflater.from(context).inflate(2114584607, this, true);
        this.iconView = (ImageView) inflate.findViewById(2114519135);
        this.titleText = (TextView) inflate.findViewById(2114519307);
        this.sizeText = (TextView) inflate.findViewById(2114519288);
        this.checkBox = (ImageView) inflate.findViewById(2114519146);
        this.checkIcon = (ImageView) inflate.findViewById(2114519147);
        this.progressBar = (ProgressBar) inflate.findViewById(2114519203);
        this.statusText = (TextView) inflate.findViewById(2114519285);
    }

    /**
     * Drives only checkIcon. The checkbox image follows the bound item's checked flag in bind.
     */
    public void setChecked(boolean z) {
        if (z) {
            this.checkIcon.setImageResource(2114453612);
        } else {
            this.checkIcon.setImageResource(2114453611);
        }
    }

    public void bind(CleanItemBean cleanItemBean) {
        // A null garbage type leaves background, icon and title untouched, which on a recycled
        // view keeps the previous group's look.
        if (cleanItemBean.getGarbageType() != null) {
            switch (cleanItemBean.getGarbageType()) {
                case INSTALL_PACKAGE:
                    setBackgroundResource(2114453515);
                    this.iconView.setImageResource(2114453625);
                    this.titleText.setText(getResources().getString(2114781266));
                    break;
                case AD_GARBAGE:
                    setBackgroundResource(2114453514);
                    this.iconView.setImageResource(2114453595);
                    this.titleText.setText(getResources().getString(2114781192));
                    break;
                case CACHE_GARBAGE:
                    setBackgroundResource(2114453517);
                    this.iconView.setImageResource(2114453576);
                    this.titleText.setText(getResources().getString(2114781203));
                    break;
                case UNLOAD_RESIDUE:
                    setBackgroundResource(2114453519);
                    this.iconView.setImageResource(2114453630);
                    this.titleText.setText(getResources().getString(2114781361));
                    break;
                // Every type not listed above shares this look.
                default:
                    setBackgroundResource(2114453518);
                    this.iconView.setImageResource(2114453591);
                    this.titleText.setText(getResources().getString(2114781291));
                    break;
            }
        }
        // State 0 shows only the progress bar, 1 shows size and checkbox, and 2 shows the status
        // text. Any other value hides all four. Size text is only refreshed in state 1.
        if (cleanItemBean.getState() == 1) {
            this.sizeText.setText(getResources().getString(2114781207, new Object[]{cleanItemBean.getSizeText()}));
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
        // The checkbox image is updated even while hidden, so it is already correct when the state
        // becomes 1.
        if (cleanItemBean.isChecked()) {
            this.checkBox.setImageResource(2114453579);
        } else {
            this.checkBox.setImageResource(2114453580);
        }
    }

    /**
     * Only the checkbox takes this click. Taps elsewhere on the row are left to the expandable
     * list.
     */
    public void setCheckClickListener(OnClickListener onClickListener) {
        this.checkBox.setOnClickListener(onClickListener);
    }
}
