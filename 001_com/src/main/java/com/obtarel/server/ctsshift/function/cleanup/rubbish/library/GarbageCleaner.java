/*
 * Deletes one garbage group by branching on its GarbageType. Cache and leftover data, ad, APK and
 * other groups each get their own removal path; the remaining types do nothing. Directory removal
 * is handed to GarbageFileUtils, and exceptions are swallowed so that one bad path does not stop
 * the rest. For other garbage, a new thread scans MediaStore while the caller waits for at most
 * two seconds. cleanGarbage returns true on every path, including for a null group.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import storage.DocumentFileDeleter;

public class GarbageCleaner {

    /**
     * A switch on a null enum throws, so a null group or null type is caught here and reports true
     * with nothing deleted.
     */
    public static Boolean cleanGarbage(final Context context, GarbageInfoLevelOne group){
        if (group==null || group.getGarbageType()==null){
            return true;
        }
        switch (group.getGarbageType()) {
            case TYPE_CACHE:
            case TYPE_REMAIN_DATA:
                if (group.getSubGarbages() == null ||  group.getSubGarbages().size() <= 0) {
                    // no sub items: remove the whole group directory
                    try {
                        GarbageFileUtils.deleteDirectory(context, new File(group.getGarbageCatalog()));
                    } catch (Exception ignore) {
                    }
                    break;
                }
                // Makes the system-wide cache request run once per group: three checked
                // TYPE_APP_CACHE_IN_SYSTEM children give one freeStorageAndNotify call, not three.
                boolean isSystemCacheCleaned = false;

                for (int i = 0; i < group.getSubGarbages().size(); i++) {

                    GarbageInfoLevelTwo child = (GarbageInfoLevelTwo) group.getSubGarbages().get(i);
                    // Unchecked children are kept; only checked ones are removed.
                    if (child.isChecked()) {
                        // Ordinary children are removed by deleting their directory. System app
                        // cache children go through freeStorageAndNotify instead of file deletion.
                        if (GarbageType.TYPE_APP_CACHE_IN_SYSTEM != child.getGarbageType()) {
                            try {
                                GarbageFileUtils.deleteDirectory(context, new File(child.getFilecatalog()));
                            } catch (Exception ignore) {
                            }
                        } else if (!isSystemCacheCleaned) {
                            freeStorageAndNotify(context);
                            isSystemCacheCleaned = true;
                        }
                    }
                }
                break;
            case TYPE_AD:
                // The ad case tests for children before touching anything; if there are none, the
                // group's whole catalog directory is removed.
                if (group.getSubGarbages() != null &&  group.getSubGarbages().size() > 0) {
                    for (GarbageInfoLevelTwo p : group.getSubGarbages()) {
                        if (p.isChecked()) {
                            try {
                                GarbageFileUtils.deleteDirectory(context, new File(p.getFilecatalog()));
                            } catch (Exception ignore) {
                            }
                        }
                    }
                } else {
                    try {
                        GarbageFileUtils.deleteDirectory(context, new File(group.getGarbageCatalog()));
                    } catch (Exception ignore) {
                    }
                }
                break;
            case TYPE_APK: {
                // For APK groups the catalog path is the APK file itself, and it is deleted
                // directly.
                File file = new File(group.getGarbageCatalog());
                file.delete();
                // If the plain delete left the file in place and its path contains sdcard1, a
                // document-based delete is tried, guarded by a non-empty URI string.
                if (file.exists()) {
                    String path = file.getPath();
                    if (path.contains("sdcard1")) {
                        String sdCardPath = "";

                        if (!TextUtils.isEmpty(sdCardPath)) {
                            DocumentFileDeleter.delete(file, Uri.parse(sdCardPath), context);
                        }
                    }
                }
            }
            break;
            case TYPE_OTHER: {
                // Lets the calling thread wait for the worker thread, which opens it when the scan
                // ends.
                final ConditionVariable done = new ConditionVariable();
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        // Queries the shared external files table for path and size. The selection
                        // covers paths containing cache or .thumbnails, plus the third condition
                        // built into the same string.
                        Uri uri = MediaStore.Files.getContentUri("external");
                        ContentResolver resolver = context.getContentResolver();
                        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Files.FileColumns.DATA,
                                MediaStore.Files.FileColumns.SIZE}, MediaStore.Files.FileColumns.DATA + " like '%cache%' " + "or " + MediaStore.Files.FileColumns.DATA + " like '%.thumbnails%' or " + MediaStore.Files.FileColumns.DATA + " == " + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE + " ", null, null)) {
                            if (cursor != null && cursor.moveToFirst()) {
                                do {
                                    // a failing row is skipped, the scan goes on
                                    try {
                                        String path = cursor.getString(0);
                                        File file = new File(path);
                                        // The MediaStore row is removed before the file, so the
                                        // index stops listing it even if the delete on disk then
                                        // fails.
                                        resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
                                        if (file.exists()) {
                                            // Directories are removed recursively. Single files
                                            // fall back to the sdcard1 document delete when
                                            // File.delete leaves them in place.
                                            if (file.isDirectory()) {
                                                GarbageFileUtils.deleteDirectory(context, file);
                                            } else {
                                                file.delete();
                                                if (file.exists()) {
                                                    path = file.getPath();
                                                    if (path.contains("sdcard1")) {
                                                        String sdCardPath = "";
                                                        if (!TextUtils.isEmpty(sdCardPath)) {
                                                            DocumentFileDeleter.delete(file, Uri.parse(sdCardPath), context);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Throwable ignored) {
                                    }
                                } while (cursor.moveToNext());
                            }
                        } catch (Exception ignored) {
                        }
                        // Reached after try-with-resources has closed the cursor, whether or not
                        // the query threw an Exception.
                        done.open();
                    }
                }.start();

                // Blocks the caller for up to 2000 ms. A longer scan keeps running on its own
                // thread after cleanGarbage has already returned true.
                done.block(TimeUnit.SECONDS.toMillis(2));
                break;
            }
        }
        return true;
    }

    /**
     * Calls the hidden PackageManager.freeStorageAndNotify through reflection, asking for free
     * space equal to the data partition's total size minus one byte. The observer ignores the
     * result, and any reflective failure is swallowed.
     */
    public static void freeStorageAndNotify(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Method method = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            method.invoke(pm, getTotalDataSize() - 1, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) {
                }
            });
        } catch (Exception ignore) {
        }
    }

    public static long getTotalDataSize() {
        File data = Environment.getDataDirectory();
        StatFs stat = new StatFs(data.getPath());
        // blockCount is cast to long before the multiply so the product cannot overflow int. For
        // example, 30,000,000 blocks of 4096 bytes is 122,880,000,000 bytes, far above
        // Integer.MAX_VALUE.
        return (long) stat.getBlockCount() * stat.getBlockSize();
    }
}
