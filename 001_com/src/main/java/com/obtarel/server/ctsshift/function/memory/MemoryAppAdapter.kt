/*
 * Shows a RecyclerView list of apps, each with its icon and name, and caps it at eight cells when
 * more than eight are supplied. setDataList replaces the list, sets the cap flag and refreshes
 * everything. While capped, the cell at position 7 shows a combined "more" icon instead of its
 * app: an IconGridDrawable built from up to three app icons starting there, plus a generic
 * more-app drawable. Tapping that cell's icon clears the flag and refreshes, so the full list
 * appears. The flag is shared between the adapter and its view holders.
 */
package com.obtarel.server.ctsshift.function.memory

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.obtarel.server.ctsshift.R
import com.obtarel.server.ctsshift.util.AppInfo
import kotlin.math.min

class MemoryAppAdapter(private val cxt: Context) :
    RecyclerView.Adapter<MemoryAppAdapter.AppViewHolder>() {

    private val mLayoutInflater = LayoutInflater.from(cxt)
    private val dataList: MutableList<AppInfo> = ArrayList()
    /**
     * When true, getItemCount reports 8 and position 7 becomes the "more" cell.
     */
    private var showMore = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val itemView = mLayoutInflater.inflate(R.layout.item_memory_app, parent, false)
        return AppViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        if (dataList.isNotEmpty()) {
            if (position < dataList.size) {
                holder.bind(dataList[position])
            }
        }
    }

    fun setDataList(dataList: List<AppInfo>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        // Example: 12 apps gives 8 cells, with apps 0 to 6 shown normally and index 7 replaced;
        // exactly 8 apps are all shown unchanged.
        if (this.dataList.size > 8) {
            showMore = true
        } else {
            showMore = false
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (showMore) 8 else dataList.size
    }

    inner class AppViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val ivIcon: ImageView
        var tvTitle: TextView

        init {
            ivIcon = root.findViewById(R.id.iv_icon)
            tvTitle = root.findViewById(R.id.tv_title)
            ivIcon.setOnClickListener {
                // Only the "more" cell reacts; after it expands the list, showMore is false and
                // later taps do nothing.
                if (showMore && adapterPosition == 7) {
                    showMore = false
                    //刷新所有的
                    notifyDataSetChanged()
                }
            }
        }

        fun bind(app: AppInfo) {
            if (showMore && adapterPosition == 7) {
                val drawable = buildMoreIcon()
                ivIcon.setImageDrawable(drawable)
                tvTitle.text = itemView.resources.getString(R.string.memory_crowd_more)
                // Bounds are set in a posted task so the icon view has been laid out; before
                // layout its width and height can be 0.
                ivIcon.post {
                    drawable.setBounds(0, 0, ivIcon.width, ivIcon.height)
                }
            } else {
                tvTitle.text = app.appName
                ivIcon.setImageDrawable(app.appIcon)
            }
        }

        fun buildMoreIcon(): Drawable {
            val pm = itemView.context.packageManager
            val drawable = IconGridDrawable()
            // Example: with 12 apps at position 7, min(3, 12 - 7) = 3, so indices 7 to 9 are used;
            // the min keeps the end within the list.
            val subList = dataList.subList(adapterPosition, adapterPosition + min(3, dataList.size - adapterPosition))
            val iconList: MutableList<Drawable> = ArrayList()
            for (appInfo in subList) {
                // A failure for one package is swallowed, so that icon is just left out of the
                // grid.
                try {
                    val packageName = appInfo.packageName
                    if (!TextUtils.isEmpty(packageName)) {
                        val appIcon = ProcessMemoryManager.getAppIcon(packageName, pm)
                        if (appIcon != null) {
                            iconList.add(appIcon)
                        }
                    }
                } catch (ignore: Exception) {
                }
            }

            // Added last, so the generic more-app icon follows the app icons in the grid.
            AppCompatResources.getDrawable(itemView.context, R.drawable.lib_common_ic_more_app)
                ?.let {
                    iconList.add(
                        it
                    )
                }
            drawable.setDrawables(iconList)
            return drawable
        }
    }
}
