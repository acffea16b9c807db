/*
 * Wraps a prebuilt SQLite file of app garbage paths that ships in the assets folder. getInstance
 * copies that asset into the app's database directory when the file is missing or the stored path
 * version is below DB_VERSION, and then opens one cached helper. getPathInfoByPackage loads every
 * row of the path table into a per-package map the first time it runs and answers later lookups
 * from that map. queryAppInfos reads the app table directly on each call. A SharedPreferences int
 * records which version was last copied.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library

import android.annotation.SuppressLint
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.obtarel.server.ctsshift.util.LibraryUtils

/**
 * 垃圾路径数据库，提供路径信息与应用信息的查询。
 */
class GarbagePathDB(cxt: Context) : SQLiteOpenHelper(
    cxt,
    DB_NAME,
    null,
    DB_VERSION
) {

    /** 按包名组织的路径缓存。 */
    val mPkgGarbagePathInfoMap by lazy {
        // getPathInfoByPackage fills this map only when it is empty. After that, lookups reuse it
        // without querying the database again.
        mutableMapOf<String, MutableList<GarbagePathInfo>>()
    }

    override fun onCreate(db: SQLiteDatabase) {
        // 数据库文件由 assets 预置，无需在此创建结构。
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Synchronized so that two threads cannot both find the map empty and load the rows twice. If
     * the query fails or the table has no rows, the map stays empty and each call runs the query
     * again. An unknown package gives null, not an empty list.
     */
    @Synchronized
    fun getPathInfoByPackage(packageName: String): List<GarbagePathInfo>? {
        if (mPkgGarbagePathInfoMap.isEmpty()) {
            for (filePathInfo in queryPathInfos()) {
                // Rows without a package name cannot be keyed, so they are skipped.
                val pkg = filePathInfo.packageName ?: continue
                mPkgGarbagePathInfoMap.getOrPut(pkg) { mutableListOf() }.add(filePathInfo)
            }
        }
        return mPkgGarbagePathInfoMap[packageName]
    }

    @SuppressLint("Range")
    fun queryPathInfos(): List<GarbagePathInfo> {
        val list = mutableListOf<GarbagePathInfo>()
        val db = readableDatabase
        try {
            // Any exception, such as a missing table or column, is swallowed. The method then
            // returns the rows read before the failure, which may be none.
            db.query("file_path_info_clean", null, null, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val entity = GarbagePathInfo().apply {
                            this.id = cursor.getLong(cursor.getColumnIndex("id"))
                            this.packageName = cursor.getString(cursor.getColumnIndex("packageName"))
                            this.appName = cursor.getString(cursor.getColumnIndex("appName"))
                            this.garbageType = cursor.getString(cursor.getColumnIndex("garbagetype"))
                            this.garbageName = cursor.getString(cursor.getColumnIndex("garbagename"))
                            this.filePath = cursor.getString(cursor.getColumnIndex("filePath"))
                        }
                        list.add(entity)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
        }
        return list
    }

    @SuppressLint("Range")
    fun queryAppInfos(): List<GarbageAppInfo> {
        val list = mutableListOf<GarbageAppInfo>()
        val db = readableDatabase
        try {
            db.query("app_info_clean", null, null, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    do {
                        val entity = GarbageAppInfo().apply {
                            this.id = cursor.getLong(cursor.getColumnIndex("id"))
                            this.packageName = cursor.getString(cursor.getColumnIndex("packageName"))
                            this.appName = cursor.getString(cursor.getColumnIndex("appName"))
                        }
                        list.add(entity)
                    } while (cursor.moveToNext())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    companion object {
        private var instance: GarbagePathDB? = null

        private const val DB_VERSION = 1

        fun needsPathUpdate(context: Context): Boolean {
            val prefs = context.getSharedPreferences(PREF_GARBAGE_CLEAN_CONFIG, Context.MODE_PRIVATE)
            // A missing key reads as 0. With DB_VERSION 1, that means 0 < 1 is true, so an update
            // counts as needed until markPathVersionUpdated stores 1.
            return prefs.getInt(PREF_KEY_PATH_VERSION, 0) < DB_VERSION
        }

        /**
         * The asset is copied before the helper is built so that readableDatabase opens the copied
         * file. Otherwise SQLite would create an empty database, and onCreate adds no tables.
         */
        fun getInstance(): GarbagePathDB? {
            return instance ?: run {
                val context = LibraryUtils.context
                copyDatabaseFromAssets(context)
                GarbagePathDB(context).also { instance = it }
            }
        }

        fun requireInstance(): GarbagePathDB {
            return getInstance()!!
        }

        /**
         * 数据库文件不存在或版本过旧时，将 garbage_paths.db 从 assets 复制到应用的数据库目录
         */
        fun copyDatabaseFromAssets(context: Context) {
            val dbFile = context.getDatabasePath(DB_NAME)
            // A stale version makes the code copy over an existing file, so raising DB_VERSION
            // replaces the file the next time the helper is created.
            if (!dbFile.exists() || needsPathUpdate(context)) {
                // 确保目录存在
                dbFile.parentFile?.let { if (!it.exists()) it.mkdirs() }

                try {
                    val inputStream = context.assets.open("data/$DB_NAME.db")
                    inputStream.use {
                        // The version is recorded only when the copy reports success, so a failed
                        // copy is tried again on a later call. If the asset cannot be opened, the
                        // exception is dropped and no version is stored.
                        if (GarbageFileUtils.copyStreamToFile(it, dbFile)) {
                            markPathVersionUpdated(context)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }

        fun markPathVersionUpdated(context: Context) {
            val prefs = context.getSharedPreferences(PREF_GARBAGE_CLEAN_CONFIG, Context.MODE_PRIVATE)
            // apply writes to disk in the background, but the new value is readable in this
            // process right away.
            prefs.edit().putInt(PREF_KEY_PATH_VERSION, DB_VERSION).apply()
        }
        
        private const val DB_NAME = "garbage_paths"
        private const val PREF_GARBAGE_CLEAN_CONFIG = "garbage_clean_config"
        private const val PREF_KEY_PATH_VERSION = "current_path_version"
    }
}
