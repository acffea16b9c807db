/*
 * Holds a cell's root view, check icon and thumbnail, looked up once at construction so that
 * VideoItemBinder can rebind recycled cells without searching the views again.
 */
package app.caldetor;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;

public class VideoViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public View rootView;
    public ImageView checkIcon;
    public ImageView thumbnail;

    public VideoViewHolder(@NonNull View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.checkIcon = itemView.findViewById(R.id.t2);
        this.thumbnail = itemView.findViewById(R.id.t7);
    }
}
