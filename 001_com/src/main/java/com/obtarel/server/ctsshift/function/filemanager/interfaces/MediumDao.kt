package com.obtarel.server.ctsshift.function.filemanager.interfaces

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.obtarel.server.ctsshift.function.filemanager.helpers.TYPE_IMAGE
import com.obtarel.server.ctsshift.function.filemanager.models.Medium

/**
 * Reads and writes the media table. Lists exclude rows moved to the recycle bin (deleted_ts != 0)
 * and come newest first.
 */
class MediumDao(private val helper: SQLiteOpenHelper) {

    fun getAll(): List<Medium> = query("deleted_ts = 0")

    fun getMediaByType(type: Int): List<Medium> = query("deleted_ts = 0 AND type = ?", type.toString())

    fun getMediaFromPath(path: String): List<Medium> = query("deleted_ts = 0 AND parent_path = ?", path)

    fun getDownloadMedia(): List<Medium> = query("deleted_ts = 0 AND parent_path LIKE ?", "%/Download%")

    fun getSmallPhotoMedia(): List<Medium> =
        query("deleted_ts = 0 AND type = ? AND size < ?", TYPE_IMAGE.toString(), SMALL_PHOTO_SIZE.toString())

    fun getBigMedia(): List<Medium> = query("deleted_ts = 0 AND size >= ?", BIG_FILE_SIZE.toString())

    fun getApkMedia(): List<Medium> = query("deleted_ts = 0 AND full_path LIKE ?", "%.apk")

    /**
     * A row with the same path is replaced.
     */
    fun insert(medium: Medium) {
        helper.writableDatabase.insertWithOnConflict(TABLE, null, toValues(medium), SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun insertAll(media: List<Medium>) {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            for (medium in media) {
                db.insertWithOnConflict(TABLE, null, toValues(medium), SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Deletes by row id, so only media read from the database (id set) are removed.
     */
    fun deleteMedia(vararg media: Medium) {
        val db = helper.writableDatabase
        for (medium in media) {
            val id = medium.id ?: continue
            db.delete(TABLE, "id = ?", arrayOf(id.toString()))
        }
    }

    fun deleteMediumPath(path: String) {
        helper.writableDatabase.delete(TABLE, "full_path = ?", arrayOf(path))
    }

    private fun query(selection: String, vararg args: String): List<Medium> {
        val media = ArrayList<Medium>()
        helper.readableDatabase.query(TABLE, null, selection, args, null, null, "last_modified DESC").use { cursor ->
            while (cursor.moveToNext()) {
                media.add(fromCursor(cursor))
            }
        }
        return media
    }

    private fun toValues(medium: Medium) = ContentValues().apply {
        put("id", medium.id)
        put("filename", medium.name)
        put("full_path", medium.path)
        put("parent_path", medium.parentPath)
        put("last_modified", medium.modified)
        put("date_taken", medium.taken)
        put("size", medium.size)
        put("type", medium.type)
        put("video_duration", medium.videoDuration)
        put("is_favorite", medium.isFavorite)
        put("deleted_ts", medium.deletedTS)
        put("extra", medium.extra)
    }

    private fun fromCursor(cursor: Cursor) = Medium(
        cursor.getLong(cursor.getColumnIndexOrThrow("id")),
        cursor.getString(cursor.getColumnIndexOrThrow("filename")),
        cursor.getString(cursor.getColumnIndexOrThrow("full_path")),
        cursor.getString(cursor.getColumnIndexOrThrow("parent_path")),
        cursor.getLong(cursor.getColumnIndexOrThrow("last_modified")),
        cursor.getLong(cursor.getColumnIndexOrThrow("date_taken")),
        cursor.getLong(cursor.getColumnIndexOrThrow("size")),
        cursor.getInt(cursor.getColumnIndexOrThrow("type")),
        cursor.getInt(cursor.getColumnIndexOrThrow("video_duration")),
        cursor.getInt(cursor.getColumnIndexOrThrow("is_favorite")) != 0,
        cursor.getLong(cursor.getColumnIndexOrThrow("deleted_ts")),
        cursor.getString(cursor.getColumnIndexOrThrow("extra"))
    )

    companion object {
        private const val TABLE = "media"

        // Files of at least 10 MB count as big files; photos under 100 kB as small photos.
        const val BIG_FILE_SIZE = 10L * 1024 * 1024
        const val SMALL_PHOTO_SIZE = 100L * 1024
    }
}
