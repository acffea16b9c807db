/*
 * Feeds a ViewPager with one page per VideoItem and binds each page by the type string given at
 * construction. For "type_video" and "type_audio" a page shows a Glide-loaded preview and a button
 * that opens the file in an external viewer through a FileProvider URI. Any other type gets a
 * details panel with a thumbnail or icon, name, size, path and modification date. Created pages
 * are cached by position in itemViews and removed in destroyItem. setItems replaces the list, and
 * because getItemPosition returns POSITION_NONE, the pager then rebuilds every page.
 */
package mediapreview

import android.content.Context
import android.content.Intent
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.obtarel.server.ctsshift.R
import com.simplemobiletools.commons.extensions.c
import media.VideoItem
import java.io.File
import java.text.DateFormat
import java.util.Date
import java.util.Locale

class MediaPagerAdapter(private val type: String?) : PagerAdapter() {

    private val videoItems = ArrayList<VideoItem>()
    /**
     * Keyed by page position, not by item; destroyItem clears an entry so the next instantiateItem
     * for that position inflates again.
     */
    private val itemViews = SparseArray<View?>()

    override fun getCount() = videoItems.size

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged,
        // so replaced items are never shown in stale views.
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        itemViews.remove(position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        var layout: View? = itemViews[position]
        var iv_player: ImageView? = null
        var iv_speaker: ImageView? = null
        var clRlRoot: ConstraintLayout? = null
        var iv_thumb: ImageView? = null
        var tv_first: TextView? = null
        var tv_second: TextView? = null
        var llRlDetail: LinearLayout? = null
        var tv_third: TextView? = null
        var cl_time: TextView? = null

        if (layout == null) {
            val inflater = LayoutInflater.from(context)
            layout = inflater.inflate(R.layout.viewpager_fileitem, container, false)
            // PagerAdapter requires instantiateItem to add the page view to the container itself.
            container.addView(layout)
            iv_player = layout.findViewById(R.id.iv_player)
            iv_speaker = layout.findViewById(R.id.iv_speaker)
            clRlRoot = layout.findViewById(R.id.clRlRoot)
            iv_thumb = layout.findViewById(R.id.iv_thumb)
            tv_first = layout.findViewById(R.id.tv_first)
            tv_second = layout.findViewById(R.id.tv_second)
            llRlDetail = layout.findViewById(R.id.llRlDetail)
            tv_third = layout.findViewById(R.id.tv_third)
            cl_time = layout.findViewById(R.id.cl_time)

            itemViews.put(position, layout)
        }

        val videoItem = videoItems[position]
        if (type == "type_video" || type == "type_audio") {
            clRlRoot?.visibility = View.GONE
            iv_speaker?.visibility = View.VISIBLE
            iv_player?.visibility = View.VISIBLE
            iv_player?.let {
                Glide.with(context)
                    .load(videoItem.fileItem.path)
                    .into(it)
            }
            if (type == "type_video") {
                iv_speaker?.visibility = View.VISIBLE
            } else if (type == "type_image") {
                iv_speaker?.visibility = View.GONE
            }

            iv_speaker?.setOnClickListener {
                openVideo(videoItem, context, it)
            }
        } else {
            clRlRoot?.visibility = View.VISIBLE
            iv_speaker?.visibility = View.GONE
            iv_player?.visibility = View.GONE

            when {
                // Types 1 and 2 load the file itself through Glide; 8 gets the video icon; 16 and
                // any other value get the audio icon.
                videoItem.fileItem.type == 2 || videoItem.fileItem.type == 1 ->
                    iv_thumb?.let {
                        Glide.with(context)
                            .load(videoItem.fileItem.path)
                            .into(it)
                    }
                videoItem.fileItem.type == 8 -> iv_thumb?.setImageResource(R.drawable.video_icon)
                videoItem.fileItem.type == 16 -> iv_thumb?.setImageResource(R.drawable.audio_icon)
                else -> iv_thumb?.setImageResource(R.drawable.audio_icon)
            }
            tv_first?.text = videoItem.fileItem.name
            tv_second?.text = videoItem.fileItem.size.c()
            tv_third?.text = "路径:" + videoItem.fileItem.path

            // A missing time is read from the file and written back into the item, so later binds
            // skip the disk read; File.lastModified gives 0 for a missing file.
            if (videoItem.fileItem.modified <= 0) {
                try {
                    videoItem.fileItem.modified = File(videoItem.fileItem.path).lastModified()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Long date style in the CHINA locale, whatever the device locale is.
            cl_time?.text = "上次修改时间: " +
                    DateFormat.getDateInstance(DateFormat.LONG, Locale.CHINA).format(Date(videoItem.fileItem.modified))
        }
        // The page view is also the key object, which isViewFromObject compares by equality.
        return layout
    }

    fun setItems(items: List<VideoItem>) {
        videoItems.clear()
        videoItems.addAll(items)
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = videoItems[position]

    /**
     * Returns the adapter's own list, so changes to it bypass notifyDataSetChanged.
     */
    fun getItems(): ArrayList<VideoItem> = videoItems

    companion object {
        fun openVideo(vi: VideoItem, context: Context, view: View) {
            val intent = Intent(Intent.ACTION_VIEW)
            val file = File(vi.fileItem.path)
            // The authority string has to match a FileProvider declared by the app, or
            // getUriForFile throws.
            val uri = FileProvider.getUriForFile(context, "com.obtarel.server.ctsshift.file.provider", file)
            // The grant flags give the receiving viewer access to the content URI without storage
            // permission.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            intent.setDataAndType(uri, "video/*")
            context.startActivity(intent)
        }
    }
}
