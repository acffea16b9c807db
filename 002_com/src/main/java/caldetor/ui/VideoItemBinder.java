/*
 * Binds VideoItem entries to grid cells for a MultiTypeAdapter. Each cell gets a thumbnail that
 * Glide loads from the item's file path, plus a check icon that shows whether the item is
 * selected. A tap hands the item to the ResultCallback, which toggles its selection, and the check
 * icon is then redrawn from the item's new state.
 */
package caldetor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.obtarel.server.ctsshift.function.cleanup.video.library.VideoItem;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.ResultCallback;
import com.drakeet.multitype.ItemViewBinder;

import java.io.File;

public class VideoItemBinder extends ItemViewBinder<VideoItem, VideoItemHolder> {

    public Context context = null;
    public ResultCallback<VideoItem> listener = null;

    public VideoItemBinder(Context context, ResultCallback<VideoItem> callback) {
        this.context = context;
        this.listener = callback;
    }

    @NonNull
    @Override
    public VideoItemHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                @NonNull ViewGroup viewGroup) {
        // Inflates with the binder's stored context rather than the supplied inflater.
        // attachToRoot is false so RecyclerView attaches the cell.
        View v = LayoutInflater.from(context)
                .inflate(2114584656, viewGroup, false);
        VideoItemHolder holder = new VideoItemHolder(v);
        return holder;
    }

    public final void setCheckIcon(ImageView imageView, boolean checked) {
        if (checked) {
            imageView.setImageResource(2114650124);
        } else {
            imageView.setImageResource(2114650125);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VideoItemHolder videoItemHolder, VideoItem item) {
        setCheckIcon(videoItemHolder.checkIcon, item.isSelected());
        Glide.with(videoItemHolder.thumbnail)
                .load(new File(item.getPath()))
                .into(videoItemHolder.thumbnail);
        // The listener is replaced on every bind, so a recycled cell acts on its current item. The
        // icon is redrawn after onResult and shows whatever state the callback left.
        videoItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(item);
                setCheckIcon(videoItemHolder.checkIcon, item.isSelected());
            }
        });
    }
}
