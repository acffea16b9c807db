package junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static startup.TestDevice.await;
import static startup.TestDevice.install;
import static startup.TestDevice.write;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.GarbageCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanItemBean;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.DescPType;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageCleanManager;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageInfoLevelOne;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageType;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.util.CleanCounter;
import com.obtarel.server.ctsshift.util.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.clean.ui.RubbishListView;
import app.clean.ui.ScanFragment;
import app.settings.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
    private static final String WECHAT = "com.tencent.mm";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshState() {
        // Robolectric's own external storage folder is named "external-cache", which every media row
        // would match as cache: the test's storage is a plain "sdcard" folder.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().create("sdcard"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildContentProvider(MediaTable.class).create("media");
        // The manager and the common prefs outlive a test: start each from no scan and no clean.
        GarbageCleanManager.Companion.clearInstance();
        AppPrefs.Companion.putLong("pre_garbage_clean_time", 0);
    }

    @Test
    public void screenScansAndCleansTheCheckedItems() throws Exception {
        install(WECHAT, "微信");
        File log = write("Tencent/MicroMsg/xlog/a.xlog", 1000);
        File ad = write("Tencent/MicroMsg/sns_ad_landingpages/p.html", 300);
        File apk = media(write("Download/old.apk", 2048));
        File thumb = media(write("DCIM/.thumbnails/t.jpg", 400));
        File photo = media(write("DCIM/Camera/p.jpg", 500));
        int cleans = CleanCounter.getGarbageCleanCount();

        GarbageCleanActivity activity = Robolectric.buildActivity(GarbageCleanActivity.class,
                new Intent(app, GarbageCleanActivity.class).putExtra("source", "test")).setup().get();
        assertTrue(await(() -> shown(activity) instanceof ScanFragment));
        ScanFragment screen = (ScanFragment) shown(activity);
        List<CleanItemBean> groups = screen.adapter.groups;
        assertEquals(5, groups.size());
        assertEquals(1000, screen.adapter.children.get(0).get(0).getTotalGarbageSize());
        assertEquals(300, groups.get(1).getSize());
        assertEquals(2, groups.get(2).getState());
        assertEquals(2048, groups.get(3).getSize());

        // A tap on the APK's row unchecks it; the button then offers the rest.
        ViewGroup list = screen.listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView apkRows = rowsOf(list, 3);
        apkRows.findViewHolderForAdapterPosition(0).itemView.performClick();
        long selected = screen.viewModel.getSelectedSize().getValue();
        assertEquals(screen.viewModel.getTotalSize().getValue() - 2048, selected);
        assertEquals("立即清理 " + DeviceUtils.INSTANCE.formatSizeWithUnit(selected, false),
                screen.cleanButton.getText().toString());

        screen.cleanButton.performClick();
        assertTrue(await(activity::isFinishing));
        assertFalse(log.exists() || ad.exists() || thumb.exists());
        assertTrue(apk.exists() && photo.exists());
        assertEquals(List.of(photo.getPath(), apk.getPath()), mediaRows());

        Intent finishPage = shadowOf(activity).getNextStartedActivity();
        assertEquals("垃圾清理", finishPage.getStringExtra("title"));
        assertEquals("本次清理垃圾", finishPage.getStringExtra("describe"));
        assertEquals(DeviceUtils.INSTANCE.formatSizeWithUnit(selected, false), finishPage.getStringExtra("describe_focus"));
        assertEquals(CompleteOutRecommendType.GARBAGE_CLEAN.ordinal(), finishPage.getIntExtra("recommend_type", -1));
        assertEquals(cleans + 1, CleanCounter.getGarbageCleanCount());
        assertEquals(selected, (long) AppPrefs.Companion.getLong("pre_garbage_clean_count", 0L));
        assertEquals(1, app.getSharedPreferences("garbage_clean_config", 0).getInt("today_clean_count", 0));
    }

    @Test
    public void scanGroupsEachKindOfJunkWithItsSize() throws Exception {
        install(WECHAT, "微信");
        write("Tencent/MicroMsg/xlog/a.xlog", 1000);
        write("Tencent/MicroMsg/crash/deep/b.log", 500);
        write("Tencent/MicroMsg/crash/empty.log", 0);
        write("Tencent/MicroMsg/sns_ad_landingpages/p.html", 300);
        write(".adcache/x.dat", 64);
        // QQ is not installed: its log folder is what it left behind.
        write("Tencent/msflogs/q.log", 700);
        write("NotListed/cache.tmp", 900);
        media(write("Download/old.apk", 2048));
        media(write("DCIM/.thumbnails/t.jpg", 400));
        File plain = write("DCIM/.thumbnails/u.jpg", 80);
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row(plain));

        GarbageCleanManager manager = GarbageCleanManager.Companion.getInstance();
        manager.scanAllGarbage();

        List<GarbageInfoLevelOne> cache = manager.copyCacheGarbage();
        assertEquals(WECHAT, cache.get(0).getAppPackageName());
        assertEquals(1500, cache.get(0).getTotalSize());
        assertEquals(2, cache.get(0).getSubGarbages().size());
        assertEquals(List.of(64L, 300L), sizes(manager.copyAdGarbage()));
        assertEquals(List.of(700L), sizes(manager.copyUninstallGarbage()));
        assertEquals("com.tencent.mobileqq", manager.copyUninstallGarbage().get(0).getAppPackageName());
        GarbageInfoLevelOne apk = manager.copyApkFiles().get(0);
        assertEquals(2048, apk.getTotalSize());
        assertEquals("old.apk", apk.getExtName());
        assertEquals(DescPType.DAMAGED_INSTALLATION_PACKAGE, apk.getDescp());
        // Both thumbnails count, executable or not; the used memory comes last.
        List<GarbageInfoLevelOne> system = manager.copySystemGarbage();
        assertEquals(GarbageType.TYPE_OTHER, system.get(0).getGarbageType());
        assertEquals(480, system.get(0).getTotalSize());
        assertEquals(GarbageType.TYPE_MEMORY, system.get(1).getGarbageType());
        long total = 0;
        for (List<GarbageInfoLevelOne> group : List.of(cache, manager.copyAdGarbage(), manager.copyUninstallGarbage(),
                manager.copyApkFiles(), system)) {
            total += sum(group);
        }
        assertEquals(total, manager.getScannedSize());
    }

    @Test
    public void aSecondScanWithinTenMinutesReadsTheStoredResult() throws Exception {
        install(WECHAT, "微信");
        File first = write("Tencent/MicroMsg/xlog/a.xlog", 1000);
        GarbageCleanManager.Companion.getInstance().scanAllGarbage();
        File second = write("Tencent/MicroMsg/xlog/b.xlog", 600);

        // A new manager (the process restarted) loads the stored result and does not scan again.
        GarbageCleanManager.Companion.clearInstance();
        GarbageCleanManager manager = GarbageCleanManager.Companion.getInstance();
        assertTrue(manager.isRecentlyScanned());
        manager.scanAllGarbage();
        assertEquals(1000, manager.copyCacheGarbage().get(0).getTotalSize());

        // The screen then shows the stored result straight away.
        GarbageCleanActivity activity = Robolectric.buildActivity(GarbageCleanActivity.class,
                new Intent(app, GarbageCleanActivity.class)).setup().get();
        assertTrue(await(() -> shown(activity) instanceof ScanFragment));
        assertEquals(1000, ((ScanFragment) shown(activity)).adapter.children.get(0).get(0).getTotalGarbageSize());

        app.getSharedPreferences("garbage_clean_config", 0).edit()
                .putLong("last_scan_time", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(11)).commit();
        GarbageCleanManager.Companion.clearInstance();
        manager = GarbageCleanManager.Companion.getInstance();
        assertFalse(manager.isRecentlyScanned());
        manager.scanAllGarbage();
        assertEquals(1600, manager.copyCacheGarbage().get(0).getTotalSize());

        // The junk gone, the next scan stores its empty group too: a new manager does not bring the old one back.
        assertTrue(first.delete() && second.delete());
        app.getSharedPreferences("garbage_clean_config", 0).edit()
                .putLong("last_scan_time", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(11)).commit();
        GarbageCleanManager.Companion.clearInstance();
        manager = GarbageCleanManager.Companion.getInstance();
        manager.scanAllGarbage();
        List<Long> scanned = sizes(manager.copyCacheGarbage());
        GarbageCleanManager.Companion.clearInstance();
        assertEquals(scanned, sizes(GarbageCleanManager.Companion.getInstance().copyCacheGarbage()));
    }

    @Test
    public void withinFiveMinutesOfACleanTheResultIsAlreadyClean() {
        AppPrefs.Companion.putLong("pre_garbage_clean_time", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(4));
        AppPrefs.Companion.putLong("pre_garbage_clean_count", 3 * 1024 * 1024);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GarbageCleanActivity.start(home, "home", false);
        Intent finishPage = shadowOf(home).getNextStartedActivity();
        assertEquals("垃圾已清理", finishPage.getStringExtra("describe"));
        assertEquals("3.0MB", finishPage.getStringExtra("describe_focus"));

        AppPrefs.Companion.putLong("pre_garbage_clean_time", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(6));
        GarbageCleanActivity.start(home, "home", false);
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(GarbageCleanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("home", scan.getStringExtra("source"));
    }

    private Fragment shown(GarbageCleanActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static RecyclerView rowsOf(ViewGroup list, int group) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof RubbishListView && ((RubbishListView) list.getChildAt(i)).position == group) {
                return ((RubbishListView) list.getChildAt(i)).recyclerView;
            }
        }
        throw new AssertionError("group " + group + " not shown");
    }

    /** Indexes the file in the media store, executable as the media scan expects. */
    private File media(File file) {
        file.setExecutable(true);
        app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), row(file));
        return file;
    }

    private static ContentValues row(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.DATA, file.getPath());
        values.put(MediaStore.Files.FileColumns.SIZE, file.length());
        return values;
    }

    private List<String> mediaRows() {
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA}, null, null, "_data")) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }

    private static List<Long> sizes(List<GarbageInfoLevelOne> group) {
        List<Long> sizes = new ArrayList<>();
        for (GarbageInfoLevelOne item : group) {
            sizes.add(item.getTotalSize());
        }
        sizes.sort(null);
        return sizes;
    }

    private static long sum(List<GarbageInfoLevelOne> group) {
        long sum = 0;
        for (GarbageInfoLevelOne item : group) {
            sum += item.getTotalSize();
        }
        return sum;
    }

    /** The device's media index as the scan and the clean use it: one table of paths and sizes. */
    public static class MediaTable extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_data TEXT, _size INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("files", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("files", null, values);
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("files", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
