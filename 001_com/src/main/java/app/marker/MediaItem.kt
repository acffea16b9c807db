package app.marker

import com.obtarel.server.ctsshift.function.filemanager.models.Medium

/**
 * A Medium as shown in the file lists, with its selection state. label carries a grouping key,
 * e.g. the md5 shared by duplicate files.
 */
class MediaItem(val medium: Medium) {
    var isSelected = false
    var label = ""
}
