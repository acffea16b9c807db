/*
 * Static file and storage helpers for the garbage cleaner. deleteFile and deleteDirectory call
 * each other to remove whole trees depth-first, and copyStreamToFile writes a stream to disk and
 * reports success. The space helpers read free bytes from external storage when it is mounted,
 * else from the data partition. formatSize turns a byte count into gigabytes with two decimals.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import media.MediaScanHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class GarbageFileUtils {

    /**
     * Matches strings made only of word characters and the symbols %+,./=_-, at least one
     * character long.
     */
    public static final Pattern SAFE_PATH_PATTERN = Pattern.compile("[\\w%+,./=_-]+");
    public static Method setPermissionsMethod;

    static {
        // Looked up once by reflection when the class loads. Any failure is swallowed, leaving
        // setPermissionsMethod null.
        try {
            Class<?> clzz = Class.forName("android.os.FileUtils");
            setPermissionsMethod = clzz.getMethod("setPermissions", String.class, int.class, int.class, int.class);
            setPermissionsMethod.setAccessible(true);
        } catch (Exception e) {

        }
    }

    public static void deleteDirectory(Context context, File paramFile) {
        if ((paramFile.exists()) && (paramFile.isDirectory())) {
            File[] files = paramFile.listFiles();
            // listFiles returns null on an I/O error or when access is denied, so an empty array
            // is used instead.
            for (File file : files != null ? files : new File[0]) {
                deleteFile(context, file);
            }
            // Deleted after its children, because File.delete fails on a non-empty directory.
            paramFile.delete();
        }
    }

    /**
     * Returns true only when the input reaches end of stream; any IOException gives false. The
     * input stream is left open for the caller.
     */
    public static boolean copyStreamToFile(InputStream inputStream, File file) {
        byte[] buffer;
        try {
            if (file.exists())
                file.delete();

            FileOutputStream outputStream  = new FileOutputStream(file);
            try {
                buffer = new byte[4096];
                while (true) {
                    int count = inputStream.read(buffer);
                    if (count < 0) {
                        return true;
                    }
                    outputStream.write(buffer, 0, count);
                }

            } finally {
                outputStream.flush();
                try {
                    outputStream.getFD().sync();
                } catch (IOException e) {
                }

                outputStream.close();
            }

        } catch (IOException e) {
        }

        return false;
    }

    /**
     * Directories are delegated to deleteDirectory, which calls back here for each child. Together
     * they form the recursive walk.
     */
    public static void deleteFile(Context ctx, File file) {
        if (file.isDirectory())
        {
            deleteDirectory(ctx, file);
            return;
        }
        if (file.exists())
            file.delete();
        if ((file.exists()) && (file.getPath().contains("sdcard1")) &&
                (!TextUtils.isEmpty(""))) {
            MediaScanHelper.scanFile(file, Uri.parse(""), ctx);
        }

    }

    public static long getAvailableSpace() {
        long space;

        if (isExternalStorageMounted()) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Each int is widened before multiplying. For example, 4096-byte blocks × 1000000
            // blocks is 4096000000, which would overflow int.
            space = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        } else {
            space = getDataAvailableSpace();
        }

        return space;
    }

    public static long getDataAvailableSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
    }

    public static boolean isExternalStorageMounted() {
        // Compares with the literal state string; any other state, including read-only, counts as
        // not mounted.
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Returns false when nothing was removed, including when the path is a non-empty directory.
     */
    public static boolean delete(String path) {
        File file = new File(path);
        return file.delete();
    }

    public static String formatSize(long size) {
        DecimalFormat instance = new DecimalFormat("0.00");
        // Multiplying by 1.0 forces floating-point division; 1024*1024*1024 is 1073741824 and
        // still fits in an int. For example, 1610612736 bytes gives "1.50". DecimalFormat uses the
        // default locale's symbols.
        return instance.format(size/(1024 * 1024 * 1024 * 1.0));
    }

}
