package com.obtarel.server.ctsshift.function.filemanager.databases

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.obtarel.server.ctsshift.function.filemanager.interfaces.DirectoryDao
import com.obtarel.server.ctsshift.function.filemanager.interfaces.MediumDao

/**
 * The file manager's cache of scanned files (media) and folders (directories). One instance per
 * process; SQLite serialises the writes of the scan threads.
 */
class FileManagerDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "file_manager.db", null, 1) {

    val mediumDao = MediumDao(this)
    val directoryDao = DirectoryDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE media (id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT NOT NULL, full_path TEXT NOT NULL UNIQUE, " +
                "parent_path TEXT NOT NULL, last_modified INTEGER NOT NULL, date_taken INTEGER NOT NULL, size INTEGER NOT NULL, " +
                "type INTEGER NOT NULL, video_duration INTEGER NOT NULL, is_favorite INTEGER NOT NULL, deleted_ts INTEGER NOT NULL, " +
                "extra TEXT NOT NULL)"
        )
        db.execSQL("CREATE INDEX index_media_parent_path ON media (parent_path)")
        db.execSQL(
            "CREATE TABLE directories (path TEXT PRIMARY KEY NOT NULL, thumbnail TEXT NOT NULL, filename TEXT NOT NULL, " +
                "media_count INTEGER NOT NULL, last_modified INTEGER NOT NULL, date_taken INTEGER NOT NULL, size INTEGER NOT NULL, " +
                "media_types INTEGER NOT NULL, sort_value TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        @Volatile
        private var db: FileManagerDatabase? = null

        fun getInstance(context: Context): FileManagerDatabase {
            return db ?: synchronized(this) {
                db ?: FileManagerDatabase(context.applicationContext).also { db = it }
            }
        }
    }
}
