/*
 * Abstract binding base that holds a Lottie animation view and three text views. A subclass
 * supplies all four views and the ViewDataBinding arguments through the one constructor. The
 * fields are final, so the views cannot be replaced afterward.
 */
package synonor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressBinding extends ViewDataBinding {

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animationView;
    @NonNull
    public final android.widget.TextView analyzeText;
    @NonNull
    public final android.widget.TextView progressText;
    @NonNull
    public final android.widget.TextView titleText;

    /**
     * The views are stored as given; the non-null annotations are not checked here, and the three
     * text views share a type, so swapped arguments still compile.
     */
    public ProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.airbnb.lottie.LottieAnimationView animationView
        , android.widget.TextView analyzeText
        , android.widget.TextView progressText
        , android.widget.TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.analyzeText = analyzeText;
        this.progressText = progressText;
        this.titleText = titleText;
    }

}
