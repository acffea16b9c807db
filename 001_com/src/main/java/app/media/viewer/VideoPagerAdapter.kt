/*
 * Binds a list of MediaItem objects to ViewPager pages and keeps each inflated page in a
 * SparseArray keyed by position until destroyItem drops it. instantiateItem picks one of two
 * layouts from the mediaType given at construction: a video or audio preview with a play icon that
 * hands the file to another app, or a file card with a thumbnail or icon, name, size, path and
 * last-modified date. setItems replaces the list, and because getItemPosition always returns
 * POSITION_NONE, every page is rebuilt after it.
 */
package app.media.viewer

import android.content.Context
import android.content.Intent
import android.net.Uri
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
import app.marker.MediaItem
import com.bumptech.glide.Glide
import com.obtarel.server.ctsshift.R
import com.simplemobiletools.commons.extensions.u6765
import java.io.File
import java.text.DateFormat
import java.util.Date
import java.util.Locale

class VideoPagerAdapter internal constructor(private var mediaType: String?) : PagerAdapter() {
    /**
     * The adapter owns this list; setItems copies into it, and getItems hands out this same list,
     * not a copy.
     */
    private var videoItems: ArrayList<app.marker.MediaItem> = ArrayList()
    /**
     * Page views by position; entries are added in instantiateItem and removed in destroyItem.
     */
    private var itemViews: SparseArray<View>? = SparseArray()

    override fun getCount(): Int {
        return videoItems.size
    }


    fun getItem(position: Int): MediaItem {
        return videoItems[position]
    }

    fun getItems(): ArrayList<MediaItem> {
        return videoItems
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        // A non-null entry means the page is still cached; the child view references below then
        // stay null, so every ?. call is skipped and the page keeps what it showed before.
        var view = itemViews!![position]

        //预览的布局
        var playImg: ConstraintLayout? = null
        //视频文件布局
        var bgLogoImg: ImageView? = null
        //视频播放布局
        var playLogoImg: ImageView? = null
        var logoImg: ImageView? = null
        var fileNameText: TextView? = null
        var fileSizeText: TextView? = null

        var lastModifyTimeText: TextView? = null

        var locationText: TextView? = null

        if (view == null) {
            // Inflated with attachToRoot false and then added by hand, so the returned view is the
            // page itself and isViewFromObject can compare it by identity.
            view = LayoutInflater.from(context).inflate(R.layout.item_video_pager, container, false)
            container.addView(view)
            playImg = view?.findViewById(R.id.play_frag)
            bgLogoImg = view?.findViewById(R.id.bg_fill_img)
            logoImg = view?.findViewById(R.id.image)
            playLogoImg = view?.findViewById(R.id.play_img)
            fileNameText= view?.findViewById(R.id.file_title_text)
            val imageCountLayout = view?.findViewById<LinearLayout>(R.id.image_count)
            fileSizeText= view?.findViewById(R.id.file_size_text)
            lastModifyTimeText= view?.findViewById(R.id.last_modify_time)
            locationText= view?.findViewById(R.id.location_text)
            itemViews!!.put(position, view)
        }

        val mediaItem: app.marker.MediaItem = videoItems[position]
        val medium = mediaItem.medium

        if (mediaType == "type_video" || mediaType == "type_audio") {
            playImg?.visibility = View.GONE
            bgLogoImg?.visibility = View.VISIBLE
            playLogoImg?.visibility = View.VISIBLE

            bgLogoImg?.let {
                Glide.with(context)
                    .load(medium.path)
                    .into(it)
            }

            // For type_audio neither branch runs, so the play icon stays visible from the line
            // above.
            if (mediaType == "type_video") {
                playLogoImg?.visibility = View.VISIBLE
            } else if (mediaType == "type_image") {
                playLogoImg?.visibility = View.GONE
            }

            playLogoImg?.let {
                it.setOnClickListener { v: View ->
                    playVideo(mediaItem, context, v)
                }
            }

        } else {
            playImg?.visibility = View.VISIBLE
            bgLogoImg?.visibility = View.GONE
            playLogoImg?.visibility = View.GONE
            // Types 1 and 2 get a Glide thumbnail of the file itself; type 8 gets one drawable,
            // and every other type, 16 included, gets the other.
            if(medium.type == 2 || medium.type == 1){
                logoImg?.let {
                    Glide.with(context)
                        .load(medium.path)
                        .into(it)
                }
            }else{
                if(medium.type == 8){
                    logoImg?.setImageResource(R.drawable.deletefish_ic_cleanup_file)
                }else if(medium.type == 16){
                    logoImg?.setImageResource(R.drawable.deletefish_ic_cleanup_apk)
                }else{
                    logoImg?.setImageResource(R.drawable.deletefish_ic_cleanup_apk)
                }
            }

            fileNameText?.text = medium.name
            if(fileSizeText!=null){
                fileSizeText?.text =  u6765.雨(medium.size)
            }
            if(locationText!=null){
                locationText?.text =   "路径:"+medium.path
            }

            // A modified time of zero or less is filled in from the file; File.lastModified
            // returns 0 when the file is missing, which then formats as the epoch date. The value
            // is written back to the medium, so later binds skip this step.
            if(medium.modified<=0){
                try{
                    medium.modified = File(medium.path).lastModified()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

            lastModifyTimeText?.let{
                // Always a long-style date in Chinese format, whatever the device locale.
                val dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.CHINA)
                val date = Date(medium.modified )
                val formattedDate = dateFormat.format(date)
                it.text = "上次修改时间: " +formattedDate
            }


        }

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        // Dropping the cache entry makes the next instantiateItem for this position inflate a
        // fresh page.
        itemViews!!.remove(position)
    }

    fun setItems(items: List<MediaItem>) {
        // Clearing and then copying means later changes to the caller's list do not reach the
        // adapter.
        this.videoItems.clear()
        this.videoItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int {
        // Causes adapter to reload all pages when
        // notifyDataSetChanged is called
        return POSITION_NONE
    }

    companion object {
        private fun playVideo(mediaItem: MediaItem, context: Context, v: View) {
            val intent1 = Intent(Intent.ACTION_VIEW)
            val medium = mediaItem.medium
            // The authority must match a FileProvider declared for the app, and the path must lie
            // under one of its configured roots, or getUriForFile throws IllegalArgumentException.
            val contentUri: Uri = FileProvider.getUriForFile(
                context, "com.obtarel.server.ctsshift.file.provider",
                File(medium.path)
            )
            // The grant flags let the receiving app open the content URI without holding storage
            // permission itself.
            intent1.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            intent1.setDataAndType(
                contentUri,
                "video/*"
            )
            context.startActivity(intent1)
        }
    }
}
