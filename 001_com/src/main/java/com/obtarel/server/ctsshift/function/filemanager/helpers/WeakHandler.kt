package com.obtarel.server.ctsshift.function.filemanager.helpers

import android.content.Context
import com.simplemobiletools.commons.helpers.u7978

// Sorting flags, as used by the per-folder and the global sorting values.
const val SORT_BY_NAME = 1
const val SORT_BY_DATE_MODIFIED = 2
const val SORT_BY_SIZE = 4
const val SORT_BY_DATE_TAKEN = 8
const val SORT_DESCENDING = 1024

// Grouping flags of a folder.
const val GROUP_BY_NONE = 1

/**
 * The file manager's settings, kept in the same "Prefs" store as the base config: folders the user
 * added, per-folder sorting and grouping, album covers.
 */
class WeakHandler(context: Context) : u7978(context) {

    /**
     * Folders that are scanned even when MediaStore lists no file in them.
     */
    val includedFolders: MutableSet<String>
        get() = HashSet(prefs.getStringSet(INCLUDED_FOLDERS, HashSet())!!)

    /**
     * The folder files are saved to temporarily; it is kept in the database even when empty.
     */
    val lastFileIndexFolder: String
        get() = prefs.getString(TEMP_FOLDER_PATH, "")!!

    /**
     * Custom folder thumbnails as (folder path, thumbnail path) pairs, stored as "folder|thumbnail".
     */
    val albumCovers: ArrayList<Pair<String, String>>
        get() = ArrayList(prefs.getStringSet(ALBUM_COVERS, HashSet())!!.map { it.substringBefore('|') to it.substringAfter('|') })

    fun handleFolder(path: String) {
        prefs.edit().putStringSet(INCLUDED_FOLDERS, includedFolders.apply { add(path) }).apply()
    }

    /**
     * The sorting of one folder, falling back to the global sorting.
     */
    fun 果(path: String) = prefs.getInt(SORT_FOLDER_PREFIX + path.lowercase(), getSaveFileIndexTypeFlag())

    /**
     * The grouping of one folder.
     */
    fun getMediumTypeFlag(path: String) = prefs.getInt(GROUP_FOLDER_PREFIX + path.lowercase(), GROUP_BY_NONE)

    /**
     * The global sorting: newest modified first unless set otherwise.
     */
    fun getSaveFileIndexTypeFlag() = prefs.getInt(SORT_ORDER, SORT_BY_DATE_MODIFIED or SORT_DESCENDING)

    companion object {
        private const val INCLUDED_FOLDERS = "included_folders"
        private const val TEMP_FOLDER_PATH = "temp_folder_path"
        private const val ALBUM_COVERS = "album_covers"
        private const val SORT_ORDER = "sort_order"
        private const val SORT_FOLDER_PREFIX = "sort_folder_"
        private const val GROUP_FOLDER_PREFIX = "group_folder_"
    }
}
