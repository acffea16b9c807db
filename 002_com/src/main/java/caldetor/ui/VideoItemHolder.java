/*
 * Holds the check icon and thumbnail of one video grid cell, looked up once when the cell is
 * created so binding does not repeat findViewById.
 */
package caldetor.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;

public class VideoItemHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public ImageView checkIcon = null;
    public ImageView thumbnail = null;
    public View itemView = null;

    public VideoItemHolder(@NonNull View itemView) {
        super(itemView);
        this.itemView = itemView;
        checkIcon = itemView.findViewById(R.id.iv_check);
        thumbnail = itemView.findViewById(R.id.icon);
    }
}
