/*
 * Holds seven views that a subclass resolves from its layout. All are assigned once in the
 * constructor, after ViewDataBinding is set up, and they stay final and public so callers read
 * them straight from the binding.
 */
package synonor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for layouts with three icons, a progress bar and three text views.
 */
public abstract class ScanCardBaseBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView iconOne;
    @NonNull
    public final android.widget.ImageView iconTwo;
    @NonNull
    public final android.widget.ImageView iconThree;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView summaryText;
    @NonNull
    public final android.widget.TextView actionText;

    /**
     * Arguments map to fields by position, so a subclass must pass the three icons, then the
     * progress bar, then the title, summary and action text; swapping two arguments of the same
     * type still compiles.
     */
    public ScanCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iconOne
        , android.widget.ImageView iconTwo
        , android.widget.ImageView iconThree
        , android.widget.ProgressBar progressBar
        , android.widget.TextView titleText
        , android.widget.TextView summaryText
        , android.widget.TextView actionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.summaryText = summaryText;
        this.actionText = actionText;
    }

}
