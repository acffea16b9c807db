/*
 * Describes one found video file; the checked flag decides whether cleanChecked deletes it.
 */
package com.obtarel.server.ctsshift.function.cleanup.video.library

data class VideoInfo(
    val source: String,  //播放器源
    val videoPkgName: String, //app包名
    val videoPkgLabel: String, //app的名字
    private var hasChecked: Boolean = true,
    val size: Long, //视频大小
    val title: String, //视频的名字
    val updateTime: Long,
    val url: String, //视频存储的路径
    val videoType: Int = 1 //视频的类型
) {
    fun isChecked(): Boolean = hasChecked

    fun setChecked(checked: Boolean) {
        hasChecked = checked
    }
}
