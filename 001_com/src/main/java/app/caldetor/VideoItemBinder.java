/*
 * Binds each VideoInfo to a grid cell: it inflates the cell layout, loads the thumbnail with Glide
 * from the item's URL as a local file path, and sets the check icon. A tap passes the item to the
 * ValueHandler, which toggles its state, and the icon is then redrawn from the item's new state.
 */
package app.caldetor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.video.library.VideoInfo;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.ValueHandler;
import com.drakeet.multitype.ItemViewBinder;

import java.io.File;

public class VideoItemBinder extends ItemViewBinder<VideoInfo, VideoViewHolder> {
    public Context context;
    public ValueHandler<VideoInfo> callback;

    public VideoItemBinder(Context context, ValueHandler<VideoInfo> callback) {
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // Inflates with the stored context rather than the given inflater; attachToRoot false uses
        // the parent only for layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.r, parent, false);
        return new VideoViewHolder(itemView);
    }

    public final void setCheckIcon(ImageView view, boolean isChecked) {
        if (isChecked) {
            view.setImageResource(R.mipmap.e5);
        } else {
            view.setImageResource(R.mipmap.e6);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, VideoInfo item) {
        setCheckIcon(holder.checkIcon, item.isChecked());
        Glide.with(holder.thumbnail)
                .load(new File(item.getUrl()))
                .into(holder.thumbnail);
        // The listener is rebound on every bind, so a recycled cell acts on the item it currently
        // shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.handle(item);
                setCheckIcon(holder.checkIcon, item.isChecked());
            }
        });
    }
}
