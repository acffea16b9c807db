package filemanager;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.obtarel.server.ctsshift.function.filemanager.control.FileDataProvider;
import com.obtarel.server.ctsshift.function.filemanager.databases.FileManagerDatabase;
import com.obtarel.server.ctsshift.function.filemanager.models.Medium;
import com.obtarel.server.ctsshift.util.LibraryUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import startup.ServerRule;

/**
 * The device's MediaStore for the tests (authority "media"): one files table, seen whole through
 * external/file and by media type through external/images|audio|video/media, as MediaStore serves
 * it. {@link #add} writes a file to the external storage and adds its row, as the media scanner would.
 */
public class TestMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    /**
     * Registers a new store for this test and empties the file manager's cache, which lives as long
     * as the process and so still holds the files of earlier tests. A scan an earlier test started
     * (the home screen starts one on resume) is let end first, and the provider is made anew: a list
     * of the old one stops updating once Robolectric drops its post with the main looper's queue.
     */
    public static TestMediaStore install() throws Exception {
        ServerRule.awaitIdle("com.obtarel.server.ctsshift.function.filemanager.");
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase cache = FileManagerDatabase.Companion.getInstance(app).getWritableDatabase();
        cache.delete("media", null, null);
        cache.delete("directories", null, null);
        // The Android folder counts as walked just now, so no second reload comes in the middle of a
        // test; the provider is made before any permission, so it starts no scan of its own.
        LibraryUtils.Companion.getConfiguration().edit().putLong("last_scan_android_dir", System.currentTimeMillis()).commit();
        Field lazy = FileDataProvider.class.getDeclaredField("instance$delegate");
        lazy.setAccessible(true);
        Field value = lazy.get(null).getClass().getDeclaredField("_value");
        value.setAccessible(true);
        Constructor<FileDataProvider> constructor = FileDataProvider.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        value.set(lazy.get(null), constructor.newInstance());
        return Robolectric.setupContentProvider(TestMediaStore.class, "media");
    }

    /** Checks the storage as the home screen does on resume and waits until {@code done} holds. */
    public static FileDataProvider scan(Predicate<FileDataProvider> done) throws InterruptedException {
        FileDataProvider provider = FileDataProvider.Companion.getInstance();
        provider.checkLastMediaChanged();
        if (!Ui.await(() -> done.test(provider))) {
            throw new AssertionError("the scan did not finish");
        }
        return provider;
    }

    /**
     * Whether the list holds the files as read from MediaStore (with their times, which the folder
     * listing before leaves at 0): the MediaStore scan of their type has then posted.
     */
    public static boolean fromMediaStore(List<Medium> media, File... files) {
        int found = 0;
        for (Medium medium : media == null ? new ArrayList<Medium>() : media) {
            for (File file : files) {
                found += file.getPath().equals(medium.getPath()) && medium.getModified() > 0 ? 1 : 0;
            }
        }
        return found == files.length;
    }

    /** The paths of a list the provider posted (none before its first post), to compare with the files made. */
    public static List<String> paths(List<Medium> media) {
        List<String> paths = new ArrayList<>();
        for (Medium medium : media == null ? new ArrayList<Medium>() : media) {
            paths.add(medium.getPath());
        }
        return paths;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, mime_type TEXT, _size INTEGER,"
                + " date_modified INTEGER, _display_name TEXT, title TEXT, media_type INTEGER, datetaken INTEGER)");
        return true;
    }

    /** Writes the file under the external storage with the given content and time (ms), and lists it. */
    public File add(String relativePath, byte[] content, String mimeType, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        file.setLastModified(modified);
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("mime_type", mimeType);
        row.put("_size", content.length);
        row.put("date_modified", modified / 1000);
        row.put("_display_name", file.getName());
        row.put("title", file.getName().replaceAll("\\.[^.]*$", ""));
        row.put("media_type", mimeType.startsWith("image") ? 1 : mimeType.startsWith("audio") ? 2 : mimeType.startsWith("video") ? 3 : 0);
        db.insert("files", null, row);
        return file;
    }

    private static String where(Uri uri, String selection) {
        String kind = uri.getPathSegments().get(1);
        String type = kind.equals("images") ? "1" : kind.equals("audio") ? "2" : kind.equals("video") ? "3" : null;
        if (type == null) {
            return selection;
        }
        return (selection == null ? "" : "(" + selection + ") AND ") + "media_type = " + type;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
