/*
 * File helpers for the cleaner: recursive deletion, copying a stream to a file, formatting bytes
 * as gigabytes, and free-space queries for data or external storage. deleteDirectory and
 * deleteFile call each other to walk a tree depth first, removing children before their parent. A
 * static initializer looks up a hidden permissions method once, when the class loads.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

import storage.DocumentFileDeleter;

public class GarbageFileUtils {
    public static Method setPermissionsMethod;

    // hidden android.os.FileUtils.setPermissions(String, int, int, int), looked up by reflection
    static {
        try {
            Class<?> fileUtilsClass = Class.forName("android.os.FileUtils");
            // If the class or the method is missing, the exception is swallowed and
            // setPermissionsMethod stays null.
            setPermissionsMethod = fileUtilsClass.getMethod("setPermissions", String.class, int.class, int.class, int.class);
            setPermissionsMethod.setAccessible(true);
        } catch (Exception e) {
        }
    }

    /**
     * Children go first because File.delete fails on a non-empty directory. listFiles returns null
     * on an I/O error, and then only the directory delete is tried. A missing path or a plain file
     * is left untouched.
     */
    public static void deleteDirectory(Context context, File dir) {
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteFile(context, file);
                }
            }
            dir.delete();
        }
    }

    /**
     * The caller keeps ownership of in: it is read to its end but never closed here.
     */
    public static boolean copyStreamToFile(InputStream in, File outputFile) {
        try {
            if (outputFile.exists()) {
                outputFile.delete();
            }

            FileOutputStream out = new FileOutputStream(outputFile);
            try {
                byte[] buf = new byte[4096];
                int len;
                // read returns -1 at end of stream, which ends the loop. A 10,000-byte stream
                // takes two 4096-byte writes and one of 1808 bytes.
                while ((len = in.read(buf)) >= 0) {
                    out.write(buf, 0, len);
                }
                return true;
            } finally {
                // flush and close run even if reading fails. An IOException thrown here replaces
                // the true result, so the method returns false; a failed fsync on its own is
                // ignored.
                out.flush();
                try {
                    out.getFD().sync();
                } catch (IOException e) {
                }
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean delete(String filePath) {
        File file = new File(filePath);
        // Returns false for a missing file or a non-empty directory, as File.delete does.
        return file.delete();
    }

    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00"); //保留两位小数
        // Divides by 1024^3, so the result is in gigabytes: 1,610,612,736 bytes formats as 1.50.
        double k = 1024 * 1024 * 1024;
        return df.format(size / k);
    }

    // 判断存储状态
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // 获取手机可用内部空间大小
    public static long getDataAvailableSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Uses the long variants so that large partitions do not overflow.
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return availableBlocks * blockSize;
    }

    public static long getAvailableStorageSize() {
        long sdAvailableSize = 0;
        // 有外置SD卡，并可用
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // 获得块大小
            @SuppressWarnings({"deprecation"}) long blockSize = stat.getBlockSize();
            // 获得可用块个数
            @SuppressWarnings({"deprecation"}) long availableBlocks = stat.getAvailableBlocks();
            sdAvailableSize = blockSize * availableBlocks;
        } else {
            // If external storage is not mounted, the internal data partition's free space is
            // returned instead.
            sdAvailableSize = GarbageFileUtils.getDataAvailableSize();
        }// 没有可用外置SD卡，使用内部存储的可用空间大小

        return sdAvailableSize;
    }

    public static void deleteFile(Context context, File file) {
        // A directory recurses through deleteDirectory. A missing file is skipped and nothing is
        // thrown.
        if (file.isDirectory()) {
            deleteDirectory(context, file);
        } else {
            if (file.exists()) {
                file.delete();
            }
            // Same sdcard1 fallback as GarbageCleaner, used when File.delete leaves the file in
            // place.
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
    }

    /**
     * Matches strings made only of word characters and % + , . / = _ -. For example, a/b_1.txt
     * matches, but a b.txt does not because of the space.
     */
    public static final Pattern ALLOWED_PATH_PATTERN = Pattern.compile("[\\w%+,./=_-]+");
}
