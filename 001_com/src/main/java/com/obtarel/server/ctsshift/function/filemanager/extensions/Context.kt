package com.obtarel.server.ctsshift.function.filemanager.extensions

import android.content.Context
import android.provider.MediaStore
import app.marker.Directory
import com.obtarel.server.ctsshift.function.filemanager.databases.FileManagerDatabase
import com.obtarel.server.ctsshift.function.filemanager.helpers.MediaFetcher
import com.obtarel.server.ctsshift.function.filemanager.helpers.SORT_BY_DATE_MODIFIED
import com.obtarel.server.ctsshift.function.filemanager.helpers.SORT_BY_DATE_TAKEN
import com.obtarel.server.ctsshift.function.filemanager.helpers.SORT_BY_NAME
import com.obtarel.server.ctsshift.function.filemanager.helpers.SORT_BY_SIZE
import com.obtarel.server.ctsshift.function.filemanager.helpers.SORT_DESCENDING
import com.obtarel.server.ctsshift.function.filemanager.helpers.TYPE_IMAGE
import com.obtarel.server.ctsshift.function.filemanager.helpers.TYPE_VIDEO
import com.obtarel.server.ctsshift.function.filemanager.helpers.WeakHandler
import com.obtarel.server.ctsshift.function.filemanager.interfaces.DirectoryDao
import com.obtarel.server.ctsshift.function.filemanager.interfaces.MediumDao
import com.obtarel.server.ctsshift.function.filemanager.models.Medium
import com.simplemobiletools.commons.helpers.ensureBackgroundThread
import java.io.File

val Context.config: WeakHandler get() = WeakHandler(applicationContext)

fun Context.mediaDB(): MediumDao = FileManagerDatabase.getInstance(this).mediumDao

fun Context.directoryDB(): DirectoryDao = FileManagerDatabase.getInstance(this).directoryDao

/**
 * Builds the directory row of a folder from its files; curMedia must not be empty. The thumbnail
 * is the album cover set for the folder, else its first file. A hidden or .nomedia folder that was
 * not included gets hiddenString appended to its name.
 */
fun Context.createDirectoryFromMedia(
    path: String,
    curMedia: ArrayList<Medium>,
    albumCovers: ArrayList<Pair<String, String>>,
    hiddenString: String,
    includedFolders: MutableSet<String>,
    getProperFileSize: Boolean,
    noMediaFolders: ArrayList<String>
): Directory {
    val thumbnail = albumCovers.firstOrNull { it.first == path }?.second ?: curMedia.first().path
    val folderName = path.substringAfterLast('/')
    val isHidden = !includedFolders.contains(path) && (noMediaFolders.contains(path) || folderName.startsWith("."))
    val name = if (isHidden) folderName + hiddenString else folderName
    val descending = config.果(path) and SORT_DESCENDING != 0
    val lastModified = if (descending) curMedia.maxOf { it.modified } else curMedia.minOf { it.modified }
    val dateTaken = if (descending) curMedia.maxOf { it.taken } else curMedia.minOf { it.taken }
    val size = if (getProperFileSize) curMedia.sumOf { it.size } else 0L
    val mediaTypes = curMedia.fold(0) { types, medium -> types or medium.type }
    val sortValue = getDirectorySortingValue(curMedia, path, name, size)
    return Directory(path, thumbnail, name, curMedia.size, lastModified, dateTaken, size, mediaTypes, sortValue)
}

/**
 * The value the folder list is sorted by under the global sorting: the name, the total size, or
 * the newest (oldest when ascending) modified or taken time; the path when no flag applies.
 */
fun Context.getDirectorySortingValue(media: ArrayList<Medium>, path: String, name: String, size: Long): String {
    val sorting = config.getSaveFileIndexTypeFlag()
    val descending = sorting and SORT_DESCENDING != 0
    return when {
        sorting and SORT_BY_NAME != 0 -> name
        sorting and SORT_BY_SIZE != 0 -> size.toString()
        sorting and SORT_BY_DATE_MODIFIED != 0 ->
            (if (descending) media.maxOfOrNull { it.modified } else media.minOfOrNull { it.modified })?.toString() ?: ""
        sorting and SORT_BY_DATE_TAKEN != 0 ->
            (if (descending) media.maxOfOrNull { it.taken } else media.minOfOrNull { it.taken })?.toString() ?: ""
        else -> path
    }
}

/**
 * Sorts by the stored sort values: as numbers for size and dates, as text otherwise.
 */
fun Context.getSortedDirectories(source: ArrayList<Directory>): ArrayList<Directory> {
    val sorting = config.getSaveFileIndexTypeFlag()
    val byNumber = sorting and SORT_BY_NAME == 0 && sorting and (SORT_BY_SIZE or SORT_BY_DATE_MODIFIED or SORT_BY_DATE_TAKEN) != 0
    val sorted = if (byNumber) source.sortedBy { it.sortValue.toLongOrNull() ?: 0L } else source.sortedBy { it.sortValue.lowercase() }
    return ArrayList(if (sorting and SORT_DESCENDING != 0) sorted.reversed() else sorted)
}

fun Context.updateDBDirectory(directory: Directory) {
    directoryDB().updateDirectory(directory)
}

/**
 * Passes the cached files of one folder to the callback, off the main thread.
 */
fun Context.getCachedMedia(path: String, getVideosOnly: Boolean, getImagesOnly: Boolean, callback: (ArrayList<Medium>) -> Unit) {
    ensureBackgroundThread {
        callback(mediaDB().getMediaFromPath(path).filterTo(ArrayList()) {
            (!getVideosOnly || it.isVideo()) && (!getImagesOnly || it.isImage())
        })
    }
}

/**
 * Passes the cached folders to the callback, off the main thread.
 */
fun Context.getCachedDirectories(getVideosOnly: Boolean, getImagesOnly: Boolean, callback: (ArrayList<Directory>) -> Unit) {
    ensureBackgroundThread {
        callback(directoryDB().getAll().filterTo(ArrayList()) {
            (!getVideosOnly || it.mediaTypes and TYPE_VIDEO != 0) && (!getImagesOnly || it.mediaTypes and TYPE_IMAGE != 0)
        })
    }
}

/**
 * Makes sure the folder has a directory row, so that the next directory scan lists its files.
 */
fun Context.addFolderToDB(path: String) {
    directoryDB().insertIfAbsent(Directory(path, "", path.substringAfterLast('/'), 0, 0L, 0L, 0L, 0, ""))
}

fun Context.deleteMediaRecord(path: String) {
    mediaDB().deleteMediumPath(path)
}

/**
 * Lists the folder again after files were deleted from it and updates its directory row, or drops
 * the row when no file is left.
 */
fun Context.restorePathItems(path: String) {
    val media = MediaFetcher(this).getFilesFrom(path, false, false, true, true, true, ArrayList(), false, HashMap(), HashMap())
    if (media.isEmpty()) {
        directoryDB().deleteDirPath(path)
    } else {
        val settings = config
        updateDBDirectory(createDirectoryFromMedia(path, media, settings.albumCovers, "", settings.includedFolders, true, ArrayList()))
    }
}

/**
 * Deletes the folder and its directory row when no file or subfolder is left in it.
 */
fun Context.clearEmptyDirectory(path: String) {
    val folder = File(path)
    if (folder.isDirectory && folder.list()?.isEmpty() == true) {
        folder.delete()
        directoryDB().deleteDirPath(path)
    }
}

/**
 * Removes the file's row from MediaStore, so that galleries and later scans no longer list it.
 */
fun Context.removeFromMediaStore(path: String) {
    try {
        contentResolver.delete(MediaStore.Files.getContentUri("external"), "${MediaStore.MediaColumns.DATA} = ?", arrayOf(path))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
