/*
 * Finds APK files in shared storage and describes each one. loadApkFiles runs in a coroutine on
 * LibraryUtils.dispatcher. It gathers installed package names, queries MediaStore for paths ending
 * in .apk, and parses each archive with PackageManager. Each parseable file becomes an ApkFileInfo
 * that is flagged when its package is installed, and the list is handed to the callback.
 * getApkApplicationInfo parses a single archive and points its source paths at that file.
 */
package com.obtarel.server.ctsshift.function.filemanager.utils

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.provider.MediaStore
import app.init.AppInitializer as AppContext
import com.obtarel.server.ctsshift.util.LibraryUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import app.marker.ApkData as ApkFileInfo
import java.io.File

object Utils {
    /**
     * Returns null when the archive cannot be parsed, while a null sourceDir throws at the !!
     * instead.
     */
    fun getApkApplicationInfo(sourceDir: String?): ApplicationInfo? {
        val pm: PackageManager = (AppContext.context as Application).packageManager
        val info = pm.getPackageArchiveInfo(sourceDir!!, PackageManager.GET_ACTIVITIES)
        if (info != null) {
            val applicationInfo: ApplicationInfo = info.applicationInfo
            applicationInfo.sourceDir = sourceDir
            applicationInfo.publicSourceDir = sourceDir
            return applicationInfo
        }
        return null
    }

    fun loadApkFiles(callback: ResultCallback<List<ApkFileInfo>>) {
        val pm: PackageManager = (AppContext.context as Application).packageManager
        GlobalScope.launch(LibraryUtils.dispatcher) {
            val apkFileInfos = mutableListOf<ApkFileInfo>()
            // Flag 0 requests basic PackageInfo, and only the package names are kept, for
            // isInstalledApk below.
            val packageInfos = pm.getInstalledPackages(0)
            //当前状态的apk列表
            val apkPksList: MutableList<String> = mutableListOf<String>()
            for (packageInfo: PackageInfo in packageInfos) {
                val pk = packageInfo.packageName;
                apkPksList.add(pk)
            }

            val uri = MediaStore.Files.getContentUri("external")
            val columns = arrayOf(
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.MIME_TYPE
            )
            
            // Selection DATA LIKE '%.apk' keeps rows whose stored path ends in .apk, and no
            // selection arguments are passed.
            val where: String =
                MediaStore.Files.FileColumns.DATA + " LIKE \'%." + "apk" + "\'"
                
            val sortOrder: String = MediaStore.Files.FileColumns.DATE_MODIFIED
            val cursor = LibraryUtils.context.contentResolver.
            query(uri, columns, where, null, sortOrder)
            val list: MutableList<String> = ArrayList()
            if (cursor != null) {
                // Rows come sorted by modification time ascending, so walking backwards from the
                // last row fills list newest first, and an empty cursor skips the loop.
                if (cursor.moveToLast()) {
                    do {
                        val path = cursor.getString(0)
                        val title = cursor.getString(1)
                        val mime = cursor.getString(2)
                        list.add(path)
                    } while (cursor.moveToPrevious())
                }
                cursor.close()
            }
            
            //寻找apk
            for (apk: String in list) {
                val apkFile = File(apk)

                var pi: PackageInfo? = null
                // A parse failure for one archive is printed and leaves pi null, so that file is
                // skipped and the scan goes on.
                try {
                    pi = pm.getPackageArchiveInfo(apk, PackageManager.GET_ACTIVITIES)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (pi != null) {
                    val appInfo = pi.applicationInfo
                    // Pointing both source paths at the archive lets loadIcon and loadLabel read
                    // the APK's own resources.
                    appInfo.sourceDir = apk
                    appInfo.publicSourceDir = apk
                    val info = getApkApplicationInfo(apk)
                    if (info != null) {
                        val icon = appInfo.loadIcon(pm)
                        val name = appInfo.loadLabel(pm).toString()
                        val versionCode: Int = pi.versionCode
                        val versionName: String = pi.versionName ?: ""
                        val fileSize = apkFile.length()
                        val fileLastModify: Long = apkFile.lastModified()

                        var packageName: String = pi.packageName
                        // Matches by package name only, so an APK holding a different version of
                        // an installed app still counts as installed.
                        val isInstalledApk = apkPksList.contains(pi.packageName)

                        apkFileInfos.add(ApkFileInfo(icon, apk, name, versionCode, versionName, fileSize, fileLastModify, packageName, false, false, isInstalledApk))
                    }
                }
            }

            Logger.debug("loadApkFiles:" + apkFileInfos.size)
            if (callback != null) {
                // Runs on the coroutine's dispatcher thread, with no switch to the main thread.
                callback.onResult(apkFileInfos)
            }
        }
    }
}
