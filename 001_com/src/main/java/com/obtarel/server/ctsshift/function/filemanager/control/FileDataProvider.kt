/*
 * Fills a local media and directory database from three sources and publishes per-category lists
 * from it through LiveData; the three sources are MediaStore queries, per-folder listings from
 * MediaFetcher, and a recursive walk of the Android and Download folders. On creation, with both
 * storage permissions granted, it compares the newest MediaStore ids with the ones saved after the
 * last full pass and calls getDirectories only when they differ. gotDirectories then waits on
 * atomicInteger for its background saves, stores the ids, reloads every list and starts the video,
 * audio and image scans. A separate two-hour throttle kept in preferences decides whether the
 * Android folder is walked again, and androidScanCount tracks the coroutines of that walk. Inserts
 * made here go through the synchronized saveMedia or insertMedium, except saveFolderMedia, which
 * inserts directly. reloadAllData and loadDuplicateMd5Medias group stored rows by file MD5 to
 * build duplicate sets.
 */
package com.obtarel.server.ctsshift.function.filemanager.control

import android.content.Context
import android.content.pm.PackageManager
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.init.AppInitializer
import app.marker.ApkData
import app.marker.Directory
import app.marker.DuplicateFile
import app.marker.MediaItem
import com.obtarel.server.ctsshift.function.filemanager.extensions.*
import com.obtarel.server.ctsshift.function.filemanager.helpers.MediaFetcher
import com.obtarel.server.ctsshift.function.filemanager.helpers.isAudio
import com.obtarel.server.ctsshift.function.filemanager.helpers.isDocument
import com.obtarel.server.ctsshift.function.filemanager.helpers.isImage
import com.obtarel.server.ctsshift.function.filemanager.helpers.isVideo
import com.obtarel.server.ctsshift.function.filemanager.models.Medium
import com.obtarel.server.ctsshift.function.filemanager.utils.ThreadPools
import com.obtarel.server.ctsshift.function.filemanager.utils.FileMd5Utils
import com.obtarel.server.ctsshift.function.filemanager.utils.ResultCallback
import com.obtarel.server.ctsshift.function.filemanager.utils.Utils
import com.obtarel.server.ctsshift.util.LibraryUtils
import com.simplemobiletools.commons.extensions.getLatestMediaByDateId
import com.simplemobiletools.commons.extensions.getLatestMediaId
import com.simplemobiletools.commons.extensions.hasPermission
import com.simplemobiletools.commons.extensions.internalStoragePath
import com.simplemobiletools.commons.helpers.ensureBackgroundThread
import logging.Logger
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * The private constructor means callers reach the provider only through instance, so the counters,
 * the scan flag and the LiveData holders below exist once.
 */
class FileDataProvider private constructor() {

    companion object {
        /**
         * Created on first access under a lock. That first access runs init, which may start
         * storage scans on background threads.
         */
        val instance: FileDataProvider by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FileDataProvider()
        }

    }

    /**
     * Newest MediaStore ids, read by setupLatestMediaId. gotDirectories writes them to preferences
     * after a full pass, so the next comparison skips the directory pass when nothing new was
     * added.
     */
    private var lastMediaId: Long = 0
    private var lastMediaDateId: Long = 0

    /**
     * Set by loadSdCardData and read only by the closing log of gotDirectories; the scan methods
     * use their own local startTime.
     */
    private var startTime: Long = 0
    /**
     * Guards getDirectories against overlapping passes; it is read and written only inside
     * synchronized(this).
     */
    private var isScanning = false

    val video: LiveData<List<Medium>>
        get() = videoMedia

    val image: LiveData<List<Medium>>
        get() = imageMedia

    val audio: LiveData<List<Medium>>
        get() = audioMedia

    val document: LiveData<List<Medium>>
        get() = documentMedia

    val bigData: LiveData<List<Medium>>
        get() = bigDataMedia

    /**
     * Unlike the other lists, this one is exposed as MutableLiveData, so holders of the provider
     * can also set it.
     */
    val duplicates: MutableLiveData<List<DuplicateFile>>
        get() = duplicateMedia

    /**
     * Backing holders, written only with postValue from background threads.
     */
    private val videoMedia = MutableLiveData<List<Medium>>()
    private val imageMedia = MutableLiveData<List<Medium>>()
    private val audioMedia = MutableLiveData<List<Medium>>()
    private val downloadMedia = MutableLiveData<List<Medium>>()
    private val documentMedia = MutableLiveData<List<Medium>>()
    private val bigDataMedia = MutableLiveData<List<Medium>>()
    private val smallPhotosMedia = MutableLiveData<List<Medium>>()

    private val duplicateMedia = MutableLiveData<List<DuplicateFile>>()
    private val apkMedia = MutableLiveData<List<ApkData>>()

    /**
     * Five-thread pool that runs every GlobalScope coroutine here, including the nested folder
     * walks launched by scanDirectory.
     */
    private var dispatcher: ExecutorCoroutineDispatcher
    private var context: Context

    /**
     * Count of background save jobs queued by gotDirectories. Each job decrements it when it
     * finishes, and gotDirectories polls until it is back at 0.
     */
    val atomicInteger = AtomicInteger(0)
    /**
     * Count of live coroutines in the Android-folder walk; scanAndroidPath waits for it to reach 0
     * before reloading the lists.
     */
    val androidScanCount = AtomicInteger(0)

    var mediaFetcher: MediaFetcher? = null

    init {
        dispatcher = Executors.newFixedThreadPool(5).asCoroutineDispatcher()
        context = AppInitializer.app
        Logger.d("init data")
        mediaFetcher = MediaFetcher(context.applicationContext)
        // 1: 读存储权限, 2: 写存储权限
        if (context.hasPermission(1) && context.hasPermission(2)) {
            // Runs on a background thread and may start getDirectories if the MediaStore ids
            // changed.
            setupLatestMediaId()
            val preferences = LibraryUtils.configuration
            val last_scan_android_path = preferences.getLong("last_scan_android_dir", -1)
            val current_time = System.currentTimeMillis()
            val duration = current_time - last_scan_android_path
            // Rescan only when more than 7,200,000 ms (two hours) have passed since the saved
            // time. With no saved time the default -1 makes the gap now + 1, which is far larger,
            // so the first run scans.
            val scan_android_dir = duration > (2 * 60 * 60 * 1000)
            if (scan_android_dir) {
                // The time is saved before the walk starts, so a walk that throws still counts
                // toward the two-hour wait.
                preferences.edit().putLong("last_scan_android_dir", current_time).apply()
                ensureBackgroundThread {
                    try {
                        scanAndroidPath(androidScanCount)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                Logger.d("not scan android dir")
            }
        }
    }

    /**
     * Background job queued by gotDirectories for a folder missing from the cached list. It stores
     * the directory row, then its media unless the folder string is exactly "recycle_bin". The
     * decrement sits after the try, so the counter drops even when an insert throws, which the
     * wait loop in gotDirectories relies on.
     */
    private fun saveFolderMedia(newDir: Directory, folder: String, list: ArrayList<Medium>) {
        try {
            context?.directoryDB()?.insert(newDir)
            if (folder != "recycle_bin") {
                context?.mediaDB()?.insertAll(list)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Logger.d("atomicInteger decrement:%s", atomicInteger.decrementAndGet())
    }

    /**
     * Same counter contract as saveFolderMedia. A failure inside saveMedia is dropped silently so
     * that the decrement below still runs.
     */
    private fun saveMediaInBackground(list: ArrayList<Medium>) {
        try {
            saveMedia(list)
        } catch (e: Exception) {
        }
        Logger.d("atomicInteger decrement:%s", atomicInteger.decrementAndGet())
    }

    /**
     * Re-reads every category from the database and posts it, then recomputes the duplicate
     * groups. The numeric type arguments match the codes used when rows are written: 1 image, 2
     * video, 8 audio, 16 document.
     */
    fun reloadAllData() {
        Logger.d("reloadAllData")
        ensureBackgroundThread {
            val audio = context.mediaDB().getMediaByType(8)
            audioMedia.postValue(audio)

            val video = context.mediaDB().getMediaByType(2)
            videoMedia.postValue(video)

            val photo = context.mediaDB().getMediaByType(1)
            imageMedia.postValue(photo)

            val downloads = context.mediaDB().getDownloadMedia()
            downloadMedia.postValue(downloads)

            val document = context.mediaDB().getMediaByType(16)
            documentMedia.postValue(document)

            val smallMedias = context.mediaDB().getSmallPhotoMedia()
            smallPhotosMedia.postValue(smallMedias)

            val bigData = context.mediaDB().getBigMedia()
            bigDataMedia.postValue(bigData)

            val allMedias = context.mediaDB().getAll()
            // LinkedHashMap keeps groups in the order their first member appears in getAll. Rows
            // for which getFileMd5 returns null are left out of every group.
            val md5map: MutableMap<String, ArrayList<Medium>> = LinkedHashMap()
            allMedias.forEach { item ->
                val file = File(item.path)
                val md5 = FileMd5Utils.getFileMd5(file)
                if (null == md5) {
                } else {
                    if (md5map.containsKey(md5)) {
                        md5map[md5]!!.add(item)
                    } else {
                        val list = arrayListOf(item)
                        md5map[md5] = list
                    }
                }
            }
            // Only hashes shared by two or more rows count as duplicates. For example, A→[x] and
            // B→[y,z] leave just B.
            val filteredMap: MutableMap<String, ArrayList<Medium>> = LinkedHashMap()
            for ((key, list) in md5map) {
                if (list.size > 1) {
                    // md5重复文件
                    filteredMap[key] = list

                }
            }
            // buildDuplicateFolders may shrink the groups further, because it drops rows whose
            // file no longer exists.
            val duplicateFolders = buildDuplicateFolders(filteredMap)

            duplicateMedia.postValue(duplicateFolders)
        }
    }


    /**
     * 加载md5重复文件列表
     */
    fun loadDuplicateMd5Medias() {
        // Same grouping as the tail of reloadAllData, but only the duplicate list is posted, an
        // exception is caught and printed, and both phases are timed in the log.
        Logger.d("loadDuplicateMd5Medias")
        ensureBackgroundThread {
            try {
                val startTime = System.currentTimeMillis()

                val allMedias = context.mediaDB().getAll()
                val md5map: MutableMap<String, ArrayList<Medium>> = LinkedHashMap()
                allMedias.forEach { item ->
                    val file = File(item.path)
                    val md5 = FileMd5Utils.getFileMd5(file)
                    if (null == md5) {
                    } else {
                        if (md5map.containsKey(md5)) {
                            md5map[md5]!!.add(item)
                        } else {
                            val list = arrayListOf(item)
                            md5map[md5] = list
                        }
                    }
                }
                Logger.d("loadDuplicateMd5Medias category:" + (System.currentTimeMillis() - startTime))
                val filteredMap: MutableMap<String, ArrayList<Medium>> = LinkedHashMap()
                for ((key, list) in md5map) {
                    if (list.size > 1) {
                        // md5重复文件
                        filteredMap[key] = list

                    }
                }
                val duplicateFolders = buildDuplicateFolders(filteredMap)
                duplicateMedia.postValue(duplicateFolders)
                Logger.d("loadDuplicateMd5Medias finish:" + (System.currentTimeMillis() - startTime))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Turns each MD5 group into one DuplicateFile and edits the passed lists in place to remove
     * rows whose file no longer exists. A group left with fewer than two rows is skipped. Example:
     * three 100-byte rows with one file deleted keep two rows and report size 200, while a pair
     * with one deleted is dropped.
     */
    fun buildDuplicateFolders(filteredMap: Map<String, ArrayList<Medium>>): List<DuplicateFile> {
        val curMediasFolders = mutableListOf<DuplicateFile>()
        for ((key, list) in filteredMap) {
            // md5重复文件
            val notExistList = mutableListOf<Medium>()
            for (medium in list) {
                val file = File(medium.path)
                if (!file.exists()) {
                    // 此文件不存在
                    notExistList.add(medium)
                }
            }
            list.removeAll(notExistList)
            if (list.size > 1) {
                // Sorted oldest first by modified, so list[0] is the earliest copy; its type, name
                // and path describe the DuplicateFile.
                list.sortBy { it.modified }
                var size: Long = 0
                for (medium in list) {
                    size += medium.size
                }
                val medium = list[0]
                val mediaList = arrayListOf<MediaItem>()
                for (m in list) {
                    val mediaItem = MediaItem(m)
                    // Each entry carries the group's MD5 key as its label.
                    mediaItem.label = key
                    mediaList.add(mediaItem)
                }
                try {
                    val file = File(medium.path)
                    // The hash is computed again from the oldest file, and that value, not the map
                    // key, is stored. A throw here drops only this group.
                    val md5 = FileMd5Utils.getFileMd5(file)
                    curMediasFolders.add(
                        DuplicateFile(
                            medium.type,
                            medium.name,
                            size,
                            false,
                            medium.path, mediaList, md5
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return curMediasFolders
    }

    /**
     * 加载视频文件到数据库
     */
    fun scanVideoFiles() {
        // Copies every row of the external video MediaStore table into the database as type 2,
        // then posts the stored video list. Runs on dispatcher; a null cursor means nothing is
        // saved or posted.
        Logger.d("scanVideoFiles()")
        GlobalScope.launch(dispatcher) {
            val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            // 查询
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            val startTime = System.currentTimeMillis()
            if (cursor != null) {
                // getColumnIndexOrThrow throws if a column is absent, and these calls sit outside
                // the per-row try.
                val _id_clm = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
                val mime_clm = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)
                val data_clm = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                val size_clm = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
                val date_clm = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)
                val name_clm = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
                val title_clm = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)

                val addMedias = mutableListOf<Medium>()
                while (cursor.moveToNext()) {
                    try {
                        // Declaring path and title as non-null String makes a null cell throw
                        // here; the catch below then drops just that row.
                        val path: String = cursor.getString(data_clm)
                        val mine = cursor.getString(mime_clm)
                        val fileName = cursor.getString(name_clm)
                        val title: String = cursor.getString(title_clm)
                        val fileId = cursor.getInt(_id_clm)
                        val fileSize = cursor.getLong(size_clm)
                        // DATE_MODIFIED is in seconds, so 1,600,000,000 becomes 1,600,000,000,000
                        // ms. A stored 0 stays 0 and takes the fallback below.
                        var lastModified = cursor.getLong(date_clm) * 1000L
                        // 时间值过小时改用文件本身的修改时间
                        if (lastModified <= 315504000000L) {
                            try {
                                lastModified = File(path).lastModified()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Parent folder: "/storage/emulated/0/DCIM/a.mp4" gives
                        // "/storage/emulated/0/DCIM". A path with no slash makes substring throw,
                        // and the row is dropped.
                        val prePath = path.substring(0, path.lastIndexOf("/"))
                        // Zero-byte rows are kept out of the database.
                        if (fileSize == 0L) {
                            Logger.d("path:${path} size == 0")
                            continue
                        }
                        val medium = Medium(
                            null,
                            title,
                            path,
                            prePath,
                            lastModified,
                            lastModified,
                            fileSize,
                            2,
                            0,
                            false,
                            0L,
                            ""
                        )
                        Logger.d("scanFile ${medium} ${mine}")
                        addMedias.add(medium)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                cursor.close()
                // One batch insert for the whole table. The list is then re-read from the
                // database, so observers see stored rows, including ones saved earlier.
                saveMedia(addMedias)
                Logger.d("scanVideoFiles finish:" + (System.currentTimeMillis() - startTime) / 1000 + "s")

                val video = context.mediaDB().getMediaByType(2)
                videoMedia.postValue(video)
            }
        }
    }

    /**
     * Same flow as scanVideoFiles over the external images table; it writes type 1 and posts to
     * the image list.
     */
    fun scanImageFiles() {
        Logger.d("scanImageFiles()")
        GlobalScope.launch(dispatcher) {
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // 查询
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            val startTime = System.currentTimeMillis()
            if (cursor != null) {
                val _id_clm = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val mime_clm = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)
                val data_clm = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val size_clm = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)
                val date_clm = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)
                val name_clm = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                val title_clm = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE)

                val addMedias = mutableListOf<Medium>()
                while (cursor.moveToNext()) {
                    try {
                        val path: String = cursor.getString(data_clm)
                        val mine = cursor.getString(mime_clm)
                        val fileName = cursor.getString(name_clm)
                        val title: String = cursor.getString(title_clm)
                        val fileId = cursor.getInt(_id_clm)
                        val fileSize = cursor.getLong(size_clm)
                        var lastModified = cursor.getLong(date_clm) * 1000L
                        // 时间值过小时改用文件本身的修改时间
                        if (lastModified <= 315504000000L) {
                            try {
                                lastModified = File(path).lastModified()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        val prePath = path.substring(0, path.lastIndexOf("/"))
                        if (fileSize == 0L) {
                            Logger.d("path:${path} size == 0")
                            continue
                        }
                        val newMedium = Medium(
                            null,
                            title,
                            path,
                            prePath,
                            lastModified,
                            lastModified,
                            fileSize,
                            1,
                            0,
                            false,
                            0L,
                            ""
                        )
                        Logger.d("scanFile ${newMedium} ${mine}")
                        addMedias.add(newMedium)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                cursor.close()
                saveMedia(addMedias)
                Logger.d("scanImageFiles finish:" + (System.currentTimeMillis() - startTime) / 1000 + "s")

                val image = context.mediaDB().getMediaByType(1)
                imageMedia.postValue(image)
            }
        }
    }

    /**
     * 加载音频文件到数据库
     */
    fun scanAudioFiles() {
        // Same flow as scanVideoFiles over the external audio table; it writes type 8 and posts to
        // the audio list.
        Logger.d("scanAudioFiles()")
        GlobalScope.launch(dispatcher) {
            val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            // 查询
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            val startTime = System.currentTimeMillis()
            if (cursor != null) {
                val _id_clm = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                val mime_clm = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)
                val data_clm = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                val size_clm = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
                val date_clm = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)
                val name_clm = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
                val title_clm = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)

                val addMedias = mutableListOf<Medium>()
                while (cursor.moveToNext()) {
                    try {
                        val path: String = cursor.getString(data_clm)
                        val mine = cursor.getString(mime_clm)
                        val fileName = cursor.getString(name_clm)
                        val title: String = cursor.getString(title_clm)
                        val fileId = cursor.getInt(_id_clm)
                        val fileSize = cursor.getLong(size_clm)
                        var lastModified = cursor.getLong(date_clm) * 1000L
                        // 时间值过小时改用文件本身的修改时间
                        if (lastModified <= 315504000000L) {
                            try {
                                lastModified = File(path).lastModified()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        val prePath = path.substring(0, path.lastIndexOf("/"))
                        if (fileSize == 0L) {
                            Logger.d("path:${path} size == 0")
                            continue
                        }
                        // Passes 0 in the sixth position where the video and image scans pass
                        // lastModified.
                        val medium = Medium(
                            null,
                            title,
                            path,
                            prePath,
                            lastModified,
                            0,
                            fileSize,
                            8,
                            0,
                            false,
                            0L,
                            ""
                        )
                        addMedias.add(medium)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                cursor.close()
                saveMedia(addMedias)
                Logger.d("scanAudioFiles finish:" + (System.currentTimeMillis() - startTime) / 1000 + "s")

                val audio = context.mediaDB().getMediaByType(8)
                audioMedia.postValue(audio)
            }
        }
    }


    /**
     * Locks on the provider instance, the same lock saveMedia uses, so single and batch inserts
     * never overlap. A failed insert is retried once after 100 ms; a second failure is only
     * printed, and the row is not stored.
     */
    @Synchronized
    fun insertMedium(medium: Medium) {
        // 加锁, 同步申请插入数据库
        try {
            context.mediaDB().insert(medium)
        } catch (e: Throwable) {
            e.printStackTrace()
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            try {
                context.mediaDB().insert(medium)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Batch form of insertMedium with the same lock and the same single retry. It is called from
     * dispatcher coroutines, io executor jobs and scanDirectory.
     */
    @Synchronized
    fun saveMedia(media: List<Medium>) {
        // 加锁, 同步申请插入数据库
        try {
            context.mediaDB().insertAll(media)
        } catch (e: Throwable) {
            e.printStackTrace()
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            try {
                context.mediaDB().insertAll(media)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 扫描目录
     */
    private fun gotDirectories(Filedirs: ArrayList<Directory>) {
        // Refreshes the database from the cached directory list, then adds folders that
        // MediaFetcher reports but the list lacks. It waits for all queued saves, stores the
        // MediaStore ids and starts the reload and the MediaStore scans. It works on a copy, so
        // removals leave the caller's list untouched.
        val dirs = ArrayList<Directory>()
        dirs.addAll(Filedirs)
        // getProperFileSize, shownItem and duplicateFileList are shared by every getFilesFrom call
        // in this pass, including the loop over new folders.
        val getProperFileSize = HashMap<String, Long>()
        val includedFolders = context.config.includedFolders
        val shownItem = ArrayList<String>()
        val duplicateFileList = HashMap<String, Long>()
        val lastFileIndexFolder = context.config.lastFileIndexFolder
        val removeDirs = mutableListOf<String>()
        val noMediaFolders = ArrayList<String>()
        val albumCovers = context.config.albumCovers
        try {
            for (directory in dirs) {
                val dirPath = directory.path
                val folderFlag = context.config.果(dirPath)
                val mediumTypeFlag = context.config.getMediumTypeFlag(dirPath)
                // True when bit 8 is set in the global save flag or in the folder flag, or bit 4
                // or 0x80 is set in the medium-type flag. For example, a global flag of 9 gives 9
                // and 8 = 8, so true. Kotlin's infix and binds tighter than !=, so each test reads
                // (flag and bit) != 0.
                val fileLimit: Boolean =
                    if (context.config.getSaveFileIndexTypeFlag() and 8 != 0 || folderFlag and 8 != 0 || mediumTypeFlag and 4 != 0 || mediumTypeFlag and 0x80 != 0) {
                        true
                    } else {
                        false
                    }
                // Same pattern with bit 2 in the first two flags and bits 2 or 0x40 in the
                // medium-type flag. For example, a medium-type flag of 0x41 has 0x40 set, so true.
                val fileLimit770 =
                    if (context.config.getSaveFileIndexTypeFlag() and 2 != 0 || folderFlag and 2 != 0 || mediumTypeFlag and 2 != 0 || mediumTypeFlag and 0x40 != 0) {
                        true
                    } else {
                        false
                    }
                val fileList = mediaFetcher?.getFilesFrom(
                    dirPath,
                    false,
                    false,
                    fileLimit,
                    fileLimit770,
                    true,
                    shownItem,
                    false,
                    duplicateFileList,
                    getProperFileSize
                )
                // An empty listing marks the folder for deletion from the database, unless it is
                // lastFileIndexFolder, and keeps the old Directory for the comparison below.
                val newDir: Directory = if (fileList?.isEmpty() == true) {
                    if (dirPath != lastFileIndexFolder) {
                        removeDirs.add(dirPath)
                    }
                    directory
                } else {
                    context.createDirectoryFromMedia(
                        dirPath,
                        fileList!!,
                        albumCovers,
                        "",
                        includedFolders,
                        true,
                        noMediaFolders
                    )
                }
                // Compares, with data-class equality, a copy that has both subfolder counts set to
                // 0 against newDir. When any field differs, the stored directory is updated and
                // its media re-synced; otherwise nothing is written for it.
                if (directory.copy(subfoldersCount = 0, subfoldersMediaCount = 0) != newDir) {
                    directory.thumbnail = newDir.thumbnail
                    directory.name = newDir.name
                    directory.mediaCount = newDir.mediaCount
                    directory.lastModified = newDir.lastModified
                    directory.dateTaken = newDir.dateTaken
                    directory.size = newDir.size
                    directory.mediaTypes = newDir.mediaTypes


                    // Computed from the fresh file list after name and size are copied, since both
                    // are inputs.
                    directory.sortValue = context.getDirectorySortingValue(
                        fileList,
                        directory.path,
                        directory.name,
                        directory.size
                    )

                    context.updateDBDirectory(directory)
                    if (!directory.isRecycleBin()) {
                        // Incremented before queuing, so the wait loop below cannot see 0 while
                        // this save is still pending.
                        Logger.d("atomicInteger Increment:%s", atomicInteger.incrementAndGet())
                        ThreadPools.getInstance()?.ioExecutor?.execute(Runnable {
                            saveMediaInBackground(fileList)
                        })
                    }
                    if (!directory.isRecycleBin()) {
                        // Deletes database rows for this folder that are not in the fresh listing,
                        // that is, files gone since the last pass. Matching uses contains, so it
                        // relies on Medium equality, and only Medium items with a path are
                        // deleted.
                        context.getCachedMedia(directory.path, false, false) {
                            val newMediaList = mutableListOf<Medium>()
                            for (media in it) {
                                if (!fileList.contains(media)) {
                                    if (media is Medium && media.path != null) {
                                        newMediaList.add(media)
                                    }
                                }
                            }
                            context.mediaDB().deleteMedia(*newMediaList.toTypedArray())
                        }
                    }

                }
            }
            // Applied after the loop, so dirs is not changed while it is being iterated.
            if (removeDirs.isNotEmpty()) {
                val newCleanDirs = dirs.filter { removeDirs.contains(it.path) }
                for (directory in newCleanDirs) {
                    context.directoryDB().deleteDirPath(directory.path)
                }
                dirs.removeAll(newCleanDirs)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Folders reported by MediaFetcher, minus those handled above, are new. Each non-empty one
        // becomes a Directory and is saved with its media in the background.
        val mdsHashTree = mediaFetcher!!.getFolders()
        for (dir in dirs) {
            mdsHashTree.remove(dir.path)
        }
        for (path in mdsHashTree) {
            val fileList = mediaFetcher?.getFilesFrom(
                path,
                false,
                false,
                false,
                false,
                true,
                shownItem,
                false,
                duplicateFileList,
                getProperFileSize
            )
            Logger.d("newMedia:" + fileList)
            if (fileList!!.isEmpty()) {
                continue
            }
            val dir = context.createDirectoryFromMedia(
                path,
                fileList,
                ArrayList(),
                "",
                includedFolders,
                true,
                noMediaFolders
            )
            dirs.add(dir)
            // Paired with the decrement at the end of saveFolderMedia.
            Logger.d("atomicInteger Increment:%s", atomicInteger.incrementAndGet())
            ThreadPools.getInstance()?.ioExecutor!!.execute(Runnable {
                saveFolderMedia(dir, path, fileList)
            })
        }

        // 等待所有的异步操作完成
        while (true) {
            // Polls every 100 ms until each queued save has decremented the counter.
            if (atomicInteger.get() == 0)
                break;
            Thread.sleep(100)
        }
        Logger.d("finish gotDirectories:" + (System.currentTimeMillis() - startTime) / 1000 + "s")
        // The ids are saved only after the saves finish, so setupLatestMediaId starts skipping the
        // directory pass only once this pass has completed.
        LibraryUtils.configuration.edit()
            .putLong("last_media_id", lastMediaId)
            .putLong("last_media_date_id", lastMediaDateId)
            .apply()
        // reloadAllData posts from the database; the three MediaStore scans then run on dispatcher
        // and post their own lists when they are done.
        reloadAllData()
        scanVideoFiles()
        scanAudioFiles()
        scanImageFiles()
    }


    private fun loadSdCardData() {
        // Start time for the closing log of gotDirectories.
        startTime = System.currentTimeMillis()
        // getDirectories turns this call away while an earlier scan is still running.
        getDirectories()
    }

    /**
     * Same steps as init, but on a background thread: compare the MediaStore ids, which may start
     * getDirectories, and walk the Android folder if two hours have passed. It does not check both
     * storage permissions first; setupLatestMediaId checks only the read permission before reading
     * ids.
     */
    fun checkLastMediaChanged() {
        Logger.d("checkLastMediaChanged")
        ensureBackgroundThread {
            setupLatestMediaId()
            val preferences = LibraryUtils.configuration
            val last_scan_android_path = preferences.getLong("last_scan_android_dir", -1)
            val current_time = System.currentTimeMillis()
            val duration = current_time - last_scan_android_path
            val scan_android_dir = duration > (2 * 60 * 60 * 1000)
            if (scan_android_dir) {
                preferences.edit().putLong("last_scan_android_dir", current_time).apply()
                ensureBackgroundThread {
                    try {
                        scanAndroidPath(androidScanCount)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                Logger.d("not scan android dir")
            }
        }
    }

    /**
     * Like every load method below, it reads one category from the database without scanning
     * storage and posts it. postValue hands the list to the main thread, where only the latest of
     * quickly repeated posts is delivered.
     */
    fun loadAudioFile() {
        Logger.d("loadAudioFile")
        ensureBackgroundThread {
            val audios = context.mediaDB().getMediaByType(8)
            audioMedia.postValue(audios)
        }
    }

    fun loadVideoFile() {
        ensureBackgroundThread {
            val videos = context.mediaDB().getMediaByType(2)
            videoMedia.postValue(videos)
        }
    }

    fun loadPhotoFile() {
        Logger.d("loadPhotoFile")
        ensureBackgroundThread {
            val photos = context.mediaDB().getMediaByType(1)
            imageMedia.postValue(photos)
        }
    }

    fun loadDownloadFile() {
        ensureBackgroundThread {
            val downloads = context.mediaDB().getDownloadMedia()
            downloadMedia.postValue(downloads)
        }
    }

    fun loadBigDataFile() {
        Logger.d("loadBigDataFile")
        ensureBackgroundThread {
            val bigDataFiles = context.mediaDB().getBigMedia()
            bigDataMedia.postValue(bigDataFiles)
        }
    }

    fun loadDocumentFile() {
        Logger.d("loadDocumentFile")
        ensureBackgroundThread {
            val documents = context.mediaDB().getMediaByType(16)
            documentMedia.postValue(documents)
        }
    }

    fun loadSmallPhotosFile() {
        ensureBackgroundThread {
            val smallPhotos = context.mediaDB().getSmallPhotoMedia()
            smallPhotosMedia.postValue(smallPhotos)
        }
    }

    /**
     * Merges the APK list from Utils.loadApkFiles with APK rows already in the database, then
     * posts the merged list. The callback's entries come first, unchanged; database rows are
     * appended only when their path is missing from the callback.
     */
    fun loadApkFileData() {
        ensureBackgroundThread {
            Utils.loadApkFiles(object : ResultCallback<List<ApkData>> {
                override fun onResult(callback: List<ApkData>) {
                    // The merge runs on the task executor. The !! throws if ThreadPools has no
                    // instance.
                    val es = ThreadPools.getInstance()?.computeExecutor!!
                    es.execute(Runnable {
                        Logger.d("loadApkFileData callback:${callback.size}")
                        val apkMedias = context.mediaDB().getApkMedia()
                        Logger.d("loadApkFileData apkMedias:${apkMedias.size}")
                        val pm: PackageManager = LibraryUtils.context.packageManager
                        // Names of installed packages, used to set the installed flag on rows
                        // built below.
                        val installedPackages = pm.getInstalledPackages(0)
                        val installed_apps = mutableListOf<String>()
                        installedPackages.forEach {
                            installed_apps.add(it.packageName)
                        }
                        val apksList = arrayListOf<ApkData>()
                        apksList.addAll(callback)
                        Logger.d("loadApkFileData apksList:${apksList.size}")
                        val paths = mutableListOf<String?>()

                        callback.forEach { item ->
                            paths.add(item.path)
                        }
                        Logger.d("loadApkFileData paths:${paths.size}")
                        apkMedias.forEach { item ->
                            if (!paths.contains(item.path)) {
                                val filePath = item.path
                                val file = File(filePath)
                                // Database apk rows that the callback did not return are added
                                // back only if the file still exists, parses as a package and
                                // passes getApkApplicationInfo.
                                if (file.exists()) {
                                    val pkgInfo = try {
                                        pm.getPackageArchiveInfo(item.path, PackageManager.GET_ACTIVITIES)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        null
                                    }
                                    if (pkgInfo != null) {
                                        val appInfo = pkgInfo.applicationInfo
                                        // getPackageArchiveInfo leaves these paths unset for an
                                        // archive that is not installed. Pointing them at the file
                                        // lets loadIcon and loadLabel read its resources.
                                        appInfo.sourceDir = item.path
                                        appInfo.publicSourceDir = item.path

                                        val suc = Utils.getApkApplicationInfo(item.path)
                                        if (null == suc) {
                                        } else {

                                            val icon = appInfo.loadIcon(pm)
                                            val path = item.path
                                            val app_name = appInfo.loadLabel(pm).toString()
                                            val apk_version_code = pkgInfo.versionCode
                                            val apk_version_name = pkgInfo.versionName
                                            val size = file.length()
                                            val modified = file.lastModified()
                                            val pkg_name = pkgInfo.packageName
                                            val installed = installed_apps.contains(pkgInfo.packageName)
                                            val apkData = ApkData(
                                                icon, path, app_name, apk_version_code, apk_version_name,
                                                size, modified, pkg_name, false, false, installed
                                            )
                                            apksList.add(apkData)
                                        }
                                    }
                                }
                            }
                        }
                        Logger.d("loadApkFileData apksList size:${apksList.size}")
                        apkMedia.postValue(apksList)
                    })
                }
            })
        }
    }

    /**
     * On a background thread, reads the newest MediaStore id and date id, but only with read
     * permission; without it the fields keep their old values. It then compares them with the pair
     * saved by gotDirectories. Any difference starts loadSdCardData; for example, a saved -1
     * against a current id of 0 differs. An equal pair skips the directory pass.
     */
    private fun setupLatestMediaId() {

        ensureBackgroundThread {
            if (context.hasPermission(1)) {
                lastMediaId = context.getLatestMediaId()
                lastMediaDateId = context.getLatestMediaByDateId()
            }
            val preferences = LibraryUtils.configuration
            val mLastMediaId = preferences.getLong("last_media_id", -1)
            val mLastMediaDateId = preferences.getLong("last_media_date_id", -1)
            Logger.d("lastMediaId:${mLastMediaId} lastMediaDateId:${mLastMediaDateId}")
            if (lastMediaId == mLastMediaId && lastMediaDateId == mLastMediaDateId) {
                Logger.d("not load sdcard data")
            } else {
                Logger.d("loadSDcardData")
                try {
                    loadSdCardData()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

    }

    /**
     * Only one pass runs at a time: the check-and-set of isScanning under the lock makes a second
     * caller return at once. The flag is cleared in a finally inside the callback, so it drops
     * after gotDirectories returns or throws, and a later call can start a new pass.
     */
    fun getDirectories() {
        synchronized(this) {
            if (isScanning) {
                return
            }
            isScanning = true
        }
        context.getCachedDirectories(false, false) { dirs ->
            try {
                gotDirectories(context.getSortedDirectories(dirs))
            } finally {
                synchronized(this) {
                    isScanning = false
                }
            }
        }
    }


/**
 * 扫描文件夹, 并向数据库添加其中的文件数据
 *
 * @param file 需要扫描的文件夹
 */
private fun scanDirectory(file: File, scanDirInteger: AtomicInteger?) {
    // Walks one folder. Each file becomes a Medium typed by its path and named by its file name,
    // and is saved at once; each subfolder is walked in its own coroutine on dispatcher. listFiles
    // returns null for a non-directory or unreadable folder, which ends the walk for that folder.
    val childs = file.listFiles()
    if (childs != null) {
        for (child in childs) {
            // A fresh list for each child, so each saveMedia call at the bottom holds one row or
            // none.
            val addMedias = mutableListOf<Medium>()
            if (child.isFile) {
                //文件
                val fileName = child.name
                val parentPath = child.parent
                val path = child.absolutePath
                val lastModified = child.lastModified()
                val fileSize = child.length()
                // 1 图片, 2 视频, 8 音频, 16 文档, 32 其他
                var type: Int
                if (isImage(path)) {
                    type = 1
                } else if (isVideo(path)) {
                    type = 2
                } else if (isAudio(path)) {
                    type = 8
                } else if (isDocument(path)) {
                    type = 16
                } else {
                    type = 32
                }

                // .nomedia marker files are only logged, never stored.
                if (child.name != ".nomedia") {
                    val medium = Medium(
                        null,
                        fileName,
                        child.absolutePath,
                        parentPath,
                        lastModified,
                        lastModified,
                        fileSize,
                        type,
                        0,
                        false,
                        0L,
                        ""
                    )
                    addMedias.add(medium)
                } else {
                    Logger.d("file name:${child.name}")
                }
            } else if (child.isDirectory) {
                //是文件夹
                if (scanDirInteger != null) {
                    // Incremented before launching, so the wait in scanAndroidPath cannot see 0
                    // while this subfolder is queued. The matching decrement runs only after the
                    // nested scanDirectory has counted its own subfolders, so the total stays
                    // above 0 until the deepest level is done.
                    Logger.d("scanDirectory scanDirInteger Increment:%s", scanDirInteger.incrementAndGet())
                }
                GlobalScope.launch(dispatcher) {
                    scanDirectory(child, scanDirInteger)
                    if (scanDirInteger != null) {
                        Logger.d("scanDirectory scanDirInteger decrement:%s", scanDirInteger.decrementAndGet())
                    }
                }
            }
            saveMedia(addMedias)
        }
    }
}

    /**
     * Walks internalStoragePath + "/Android". When given a counter, it blocks the calling thread,
     * polling once a second until the walk's coroutines are done, and then calls reloadAllData.
     * With null it returns at once and nothing is reloaded.
     */
    private fun scanAndroidPath(androidCount: AtomicInteger?) {
        val startTime = System.currentTimeMillis()
        // Counts the top coroutine before launching it, so the wait below cannot pass while it is
        // still queued.
        androidCount?.let {
            Logger.d("scanAndroidPath atomicInteger Increment:%s", it.incrementAndGet())
        }
        GlobalScope.launch(dispatcher) {
            val scanPath = context.internalStoragePath + "/Android"
            Logger.d("scanAndroidPath:$scanPath")
            val dir = File(scanPath)
            if (dir.exists() && dir.isDirectory) {
                Logger.d("scanAndroidPath:$scanPath")
                scanDirectory(dir, androidCount)
            }
            androidCount?.let {
                Logger.d("scanAndroidPath atomicInteger decrement:%s", it.decrementAndGet())
            }
        }
        if (androidCount != null) {
            while (true) {
                if (androidCount.get() == 0) break
                Thread.sleep(1000)
            }
            Logger.d("finish scanAndroidPath:" + (System.currentTimeMillis() - startTime) / 1000 + "s")
            reloadAllData()
        }
    }

    /**
     * Inserts every external file whose MIME type starts with image, video, audio, application or
     * text, one row at a time through insertMedium. It registers each parent folder with
     * addFolderToDB, then reloads all lists.
     */
    fun scanMediaAllFiles() {
        GlobalScope.launch(dispatcher) {
            val uri = MediaStore.Files.getContentUri("external")

            val selectionArgs = mutableListOf<String>()
            // Five LIKE patterns joined by OR, bound in order to the five args below; for example,
            // image/jpeg matches "image%".
            val selection =
                "mime_type LIKE ? OR mime_type LIKE ? OR mime_type LIKE ? OR mime_type LIKE ? OR mime_type LIKE ?"
            selectionArgs.add("image%")
            selectionArgs.add("video%")
            selectionArgs.add("audio%")
            selectionArgs.add("application%")
            selectionArgs.add("text%")
            val contentResolver = context.contentResolver
            val cursor = contentResolver.query(uri, null, selection, selectionArgs.toTypedArray(), null)
            val startTime = System.currentTimeMillis()
            if (cursor != null) {
                val _id_clm = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
                val mime_clm = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE)
                val data_clm = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                val size_clm = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
                val date_clm = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)
                val name_clm = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME)
                val title_clm = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE)

                while (cursor.moveToNext()) {
                    try {
                        val path: String = cursor.getString(data_clm)
                        val mine = cursor.getString(mime_clm)
                        val fileName = cursor.getString(name_clm)
                        val title: String = cursor.getString(title_clm)
                        val fileId = cursor.getInt(_id_clm)
                        val fileSize = cursor.getLong(size_clm)
                        var lastModified = cursor.getLong(date_clm) * 1000L
                        // 时间值过小时改用文件本身的修改时间
                        if (lastModified <= 315504000000L) {
                            try {
                                lastModified = File(path).lastModified()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        val prePath = path.substring(0, path.lastIndexOf("/"))
                        // 1 图片, 2 视频, 8 音频, 16 文档, 32 其他
                        val fileType: Int = if (isImage(path)) {
                            1
                        } else if (isVideo(path)) {
                            2
                        } else if (isAudio(path)) {
                            8
                        } else if (isDocument(path)) {
                            16
                        } else {
                            32
                        }
                        if (fileSize == 0L) {
                            Logger.d("path:${path} size == 0")
                            continue
                        }
                        val medium = Medium(
                            null,
                            title,
                            path,
                            prePath,
                            lastModified,
                            lastModified,
                            fileSize,
                            fileType,
                            0,
                            false,
                            0L,
                            ""
                        )
                        Logger.d("scanFile ${medium} ${mine}")
                        // Each row takes the shared lock separately, unlike the single batch
                        // insert of the typed scans.
                        insertMedium(medium)
                        context.addFolderToDB(prePath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                cursor.close()
                Logger.d("scanAllFiles finish:" + (System.currentTimeMillis() - startTime) / 1000 + "s")
                reloadAllData()
            }
        }
    }

    /**
     * Walks internalStoragePath + "/Download" with no counter, so subfolder coroutines are not
     * awaited and no list is reloaded afterwards.
     */
    fun scanDownloadFile() {
        ensureBackgroundThread {
            val scanPath = context.internalStoragePath + "/Download"
            val dir = File(scanPath)
            if (dir.exists()) {
                Logger.d("scanDownloadFile")
                scanDirectory(dir, null)
            }
        }
    }

}
