package app.marker

/**
 * One folder as stored in the directory table, keyed by path. mediaTypes ORs the type codes of
 * the files inside; sortValue is the value the folder list is sorted by.
 */
data class Directory(
    var path: String,
    var thumbnail: String,
    var name: String,
    var mediaCount: Int,
    var lastModified: Long,
    var dateTaken: Long,
    var size: Long,
    var mediaTypes: Int,
    var sortValue: String,
    var subfoldersCount: Int = 0,
    var subfoldersMediaCount: Int = 0
) {
    fun isRecycleBin() = path == RECYCLE_BIN

    companion object {
        const val RECYCLE_BIN = "recycle_bin"
    }
}
