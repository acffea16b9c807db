package app.marker

/**
 * A group of files with the same md5. type, name and path are those of the group's first file,
 * size is the total of all copies.
 */
class DuplicateFile(
    val type: Int,
    val name: String,
    val size: Long,
    var isChecked: Boolean,
    val path: String,
    val mediums: ArrayList<MediaItem>,
    val md5: String?
)
