package com.obtarel.server.ctsshift.function.filemanager.interfaces

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.marker.Directory

/**
 * Reads and writes the directories table, one row per folder path.
 */
class DirectoryDao(private val helper: SQLiteOpenHelper) {

    fun getAll(): List<Directory> {
        val dirs = ArrayList<Directory>()
        helper.readableDatabase.query(TABLE, null, null, null, null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                dirs.add(
                    Directory(
                        cursor.getString(cursor.getColumnIndexOrThrow("path")),
                        cursor.getString(cursor.getColumnIndexOrThrow("thumbnail")),
                        cursor.getString(cursor.getColumnIndexOrThrow("filename")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("media_count")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("last_modified")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("date_taken")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("size")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("media_types")),
                        cursor.getString(cursor.getColumnIndexOrThrow("sort_value"))
                    )
                )
            }
        }
        return dirs
    }

    /**
     * A row with the same path is replaced.
     */
    fun insert(directory: Directory) {
        helper.writableDatabase.insertWithOnConflict(TABLE, null, toValues(directory), SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * Adds the row only when no row has this path yet.
     */
    fun insertIfAbsent(directory: Directory) {
        helper.writableDatabase.insertWithOnConflict(TABLE, null, toValues(directory), SQLiteDatabase.CONFLICT_IGNORE)
    }

    fun updateDirectory(directory: Directory) {
        helper.writableDatabase.update(TABLE, toValues(directory), "path = ?", arrayOf(directory.path))
    }

    fun deleteDirPath(path: String) {
        helper.writableDatabase.delete(TABLE, "path = ?", arrayOf(path))
    }

    private fun toValues(directory: Directory) = ContentValues().apply {
        put("path", directory.path)
        put("thumbnail", directory.thumbnail)
        put("filename", directory.name)
        put("media_count", directory.mediaCount)
        put("last_modified", directory.lastModified)
        put("date_taken", directory.dateTaken)
        put("size", directory.size)
        put("media_types", directory.mediaTypes)
        put("sort_value", directory.sortValue)
    }

    companion object {
        private const val TABLE = "directories"
    }
}
