package com.obtarel.server.ctsshift.function.filemanager.helpers

import android.content.Context
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import com.obtarel.server.ctsshift.function.filemanager.extensions.config
import com.obtarel.server.ctsshift.function.filemanager.models.Medium
import java.io.File

/**
 * Lists the folders to scan and the files of one folder, straight from the storage.
 */
class MediaFetcher(val context: Context) {

    /**
     * Every folder that MediaStore knows a file in (images, video, audio, documents and text), plus
     * the folders the user included. Folders that no longer exist are left out.
     */
    fun getFolders(): LinkedHashSet<String> {
        val folders = LinkedHashSet<String>()
        val uri = MediaStore.Files.getContentUri("external")
        val projection = arrayOf(MediaStore.Files.FileColumns.DATA)
        val selection = "mime_type LIKE ? OR mime_type LIKE ? OR mime_type LIKE ? OR mime_type LIKE ? OR mime_type LIKE ?"
        val selectionArgs = arrayOf("image%", "video%", "audio%", "application%", "text%")
        try {
            context.contentResolver.query(uri, projection, selection, selectionArgs, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    val path = cursor.getString(0) ?: continue
                    val parent = path.substringBeforeLast('/', "")
                    if (parent.isNotEmpty()) {
                        folders.add(parent)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        folders.addAll(context.config.includedFolders)
        return folders.filterTo(LinkedHashSet()) { File(it).isDirectory }
    }

    /**
     * The files directly inside curPath (no subfolders, no .nomedia, no empty files; hidden files
     * only when the config shows them). isPickImage / isPickVideo keep only images / videos.
     * Without getProperLastModified the modified time comes from lastModifieds (0 if absent);
     * without getProperDateTaken the taken time is the modified time; without getProperFileSize
     * every size reads 1.
     */
    fun getFilesFrom(
        curPath: String,
        isPickImage: Boolean,
        isPickVideo: Boolean,
        getProperDateTaken: Boolean,
        getProperLastModified: Boolean,
        getProperFileSize: Boolean,
        favoritePaths: ArrayList<String>,
        getVideoDurations: Boolean,
        lastModifieds: HashMap<String, Long>,
        dateTakens: HashMap<String, Long>
    ): ArrayList<Medium> {
        val media = ArrayList<Medium>()
        val files = File(curPath).listFiles() ?: return media
        val showHidden = context.config.的()
        for (file in files) {
            if (!file.isFile || file.name == ".nomedia" || (!showHidden && file.name.startsWith("."))) {
                continue
            }
            val path = file.absolutePath
            val type = getFileType(path)
            if ((isPickImage && type != TYPE_IMAGE) || (isPickVideo && type != TYPE_VIDEO)) {
                continue
            }
            val size = if (getProperFileSize) file.length() else 1L
            if (size == 0L) {
                continue
            }
            val lastModified = if (getProperLastModified) file.lastModified() else lastModifieds.remove(path) ?: 0L
            val dateTaken = if (getProperDateTaken) dateTakens.remove(path) ?: lastModified else lastModified
            val videoDuration = if (getVideoDurations && type == TYPE_VIDEO) getVideoDuration(path) else 0
            media.add(
                Medium(
                    null, file.name, path, curPath, lastModified, dateTaken, size, type, videoDuration,
                    favoritePaths.contains(path), 0L, ""
                )
            )
        }
        return media
    }

    /**
     * Duration in seconds, 0 when the file can't be read.
     */
    private fun getVideoDuration(path: String): Int {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L).div(1000).toInt()
        } catch (e: Exception) {
            0
        } finally {
            retriever.release()
        }
    }
}
