package filemanager;

import static filemanager.TestMediaStore.fromMediaStore;
import static filemanager.TestMediaStore.paths;
import static filemanager.Ui.await;
import static filemanager.Ui.confirmDelete;
import static filemanager.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.filemanager.FileManagerActivity;
import com.obtarel.server.ctsshift.function.filemanager.FilePreviewActivity;
import com.obtarel.server.ctsshift.function.filemanager.extensions.ContextKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.marker.MediaItem;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    private static final long T = 1_600_000_000_000L;
    private TestMediaStore store;

    @Before
    public void setUp() throws Exception {
        store = TestMediaStore.install();
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the file page of the type as the home cards do, once it lists exactly the given files. */
    private static FileManagerActivity open(String type, File... files) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class)
                .putExtra("media_type", type).putExtra("id", -1).putExtra("source", "home");
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get();
        List<String> expected = new ArrayList<>();
        for (File file : files) {
            expected.add(file.getPath());
        }
        assertTrue(type, await(() -> {
            List<String> shown = new ArrayList<>();
            for (Object item : activity.adapter.getItems()) {
                shown.add(((MediaItem) item).getMedium().getPath());
            }
            return shown.containsAll(expected) && expected.containsAll(shown);
        }));
        return activity;
    }

    private static String tab(FileManagerActivity activity, int index) {
        return activity.tabLayout.getTabAt(index).getText().toString();
    }

    @Test
    public void eachTypeListsItsFilesWithSizesByFolder() throws Exception {
        grantStorage();
        File a = store.add("DCIM/Camera/a.jpg", new byte[1536], "image/jpeg", T);
        File b = store.add("Pictures/b.png", new byte[2048], "image/png", T + 1000);
        File v = store.add("Movies/v.mp4", new byte[3072], "video/mp4", T);
        File s = store.add("Music/s.mp3", new byte[4096], "audio/mpeg", T);
        File d = store.add("Documents/d.pdf", new byte[5120], "application/pdf", T);
        File big = store.add("Download/big.zip", new byte[11 << 20], "application/zip", T);
        TestMediaStore.scan(p -> fromMediaStore(p.getImage().getValue(), a, b) && fromMediaStore(p.getVideo().getValue(), v)
                && fromMediaStore(p.getAudio().getValue(), s) && paths(p.getDocument().getValue()).contains(d.getPath())
                && paths(p.getBigData().getValue()).contains(big.getPath()));

        FileManagerActivity images = open("type_image", a, b);
        assertEquals("图片", images.titleText.getText().toString());
        // One tab for all, then one per top folder (in no set order), each with the size of its files.
        assertEquals("全部(3.5 kB)", tab(images, 0));
        assertEquals(new HashSet<>(Arrays.asList("DCIM(1.5 kB)", "Pictures(2 kB)")), new HashSet<>(Arrays.asList(tab(images, 1), tab(images, 2))));
        assertEquals("全部(3 kB)", tab(open("type_video", v), 0));
        FileManagerActivity audio = open("type_audio", s);
        assertEquals("全部(4 kB)", tab(audio, 0));
        assertTrue(((TextView) row(audio.recyclerView, 0).itemView.findViewById(R.id.tv_time_size)).getText().toString().endsWith(" 4 kB"));
        assertEquals("全部(5 kB)", tab(open("type_doc", d), 0));
        assertEquals("全部(11 MB)", tab(open("type_bigfile", big), 0));
    }

    @Test
    public void deletingTheSelectedFilesRemovesThemFromDiskAndList() throws Exception {
        grantStorage();
        File a = store.add("DCIM/a.jpg", new byte[1536], "image/jpeg", T);
        File b = store.add("DCIM/b.jpg", new byte[1536], "image/jpeg", T + 1000);
        TestMediaStore.scan(p -> fromMediaStore(p.getImage().getValue(), a, b));
        FileManagerActivity activity = open("type_image", a, b);
        assertEquals("全部(3 kB)", tab(activity, 0));

        File selected = new File(((MediaItem) activity.adapter.getItems().get(1)).getMedium().getPath());
        File kept = selected.equals(a) ? b : a;
        row(activity.recyclerView, 1).itemView.findViewById(R.id.iv_check_box).performClick();
        assertEquals("1.5 kB", activity.sizeText.getText().toString());
        activity.deleteLayout.performClick();
        confirmDelete();

        assertTrue(await(() -> activity.adapter.getItems().size() == 1 && activity.selectedItems.isEmpty()));
        assertFalse(selected.exists());
        assertTrue(kept.exists());
        assertEquals(kept.getPath(), ((MediaItem) activity.adapter.getItems().get(0)).getMedium().getPath());
        assertEquals("全部(1.5 kB)", tab(activity, 0));
        assertEquals(Arrays.asList(kept.getPath()), paths(ContextKt.mediaDB(activity).getMediaByType(1)));
        assertEquals("1.5 kB 空间已经释放", ShadowToast.getTextOfLatestToast());

        // Back asks first; leaving confirmed closes the page.
        activity.onBackPressed();
        activity.cleanDialog.rootView.findViewById(R.id.tv_long_cancel).performClick();
        assertTrue(await(activity::isFinishing));
    }

    @Test
    public void deletingOnAFolderTabRemovesTheRowAndClearsTheSelection() throws Exception {
        grantStorage();
        File a = store.add("DCIM/a.jpg", new byte[1536], "image/jpeg", T);
        File b = store.add("DCIM/b.jpg", new byte[1536], "image/jpeg", T + 1000);
        File c = store.add("Pictures/c.png", new byte[2048], "image/png", T);
        TestMediaStore.scan(p -> fromMediaStore(p.getImage().getValue(), a, b, c));
        FileManagerActivity activity = open("type_image", a, b, c);
        // The tabs are set up again as the list loads; the user switches once the page has settled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            if ("DCIM".equals(activity.tabLayout.getTabAt(i).getTag())) {
                activity.tabLayout.getTabAt(i).select();
            }
        }
        assertEquals(2, activity.adapter.getItems().size());

        File selected = new File(((MediaItem) activity.adapter.getItems().get(0)).getMedium().getPath());
        File kept = selected.equals(a) ? b : a;
        row(activity.recyclerView, 0).itemView.findViewById(R.id.iv_check_box).performClick();
        assertEquals("1.5 kB", activity.sizeText.getText().toString());
        activity.deleteLayout.performClick();
        confirmDelete();

        assertTrue(await(activity.selectedItems::isEmpty));
        assertFalse(selected.exists());
        assertEquals(1, activity.adapter.getItems().size());
        MediaItem left = (MediaItem) activity.adapter.getItems().get(0);
        assertEquals(kept.getPath(), left.getMedium().getPath());
        assertFalse(left.isSelected());
        assertEquals("0KB", activity.sizeText.getText().toString());
        assertEquals("DCIM(1.5 kB)", tab(activity, activity.tabLayout.getSelectedTabPosition()));
        assertEquals("全部(3.5 kB)", tab(activity, 0));
    }

    @Test
    public void tappingAFileOpensThePreviewOnItWhereItCanBeDeleted() throws Exception {
        grantStorage();
        File a = store.add("Documents/a.pdf", new byte[1000], "application/pdf", T);
        File b = store.add("Documents/b.txt", new byte[2000], "text/plain", T + 1000);
        TestMediaStore.scan(p -> paths(p.getDocument().getValue()).containsAll(Arrays.asList(a.getPath(), b.getPath())));
        FileManagerActivity list = open("type_doc", a, b);
        String tapped = ((MediaItem) list.adapter.getItems().get(1)).getMedium().getPath();
        File kept = new File(tapped).equals(a) ? b : a;
        row(list.recyclerView, 1).itemView.performClick();

        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(FilePreviewActivity.class.getName(), intent.getComponent().getClassName());
        FilePreviewActivity preview = Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("2/2", preview.pageCounterText.getText().toString());
        assertEquals(1, preview.viewPager.getCurrentItem());
        assertEquals(tapped, preview.adapter.getItem(preview.currentPosition).getMedium().getPath());

        preview.selectLayout.performClick();
        assertEquals("已选1个", preview.selectedCountText.getText().toString());
        preview.deleteLayout.performClick();
        confirmDelete();
        assertTrue(await(preview::isFinishing));
        assertFalse(new File(tapped).exists());
        assertTrue(kept.exists());
        assertEquals(Arrays.asList(kept.getPath()), paths(ContextKt.mediaDB(preview).getMediaByType(16)));
    }

    @Test
    public void withoutStoragePermissionThePageAsksForIt() throws Exception {
        // Scanned while allowed, then the permission was taken back in the system settings.
        grantStorage();
        File s = store.add("Music/s.mp3", new byte[4096], "audio/mpeg", T);
        TestMediaStore.scan(p -> fromMediaStore(p.getAudio().getValue(), s));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileManagerActivity activity = open("type_audio", s);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Denied for good: a toast, then the way to the app's settings.
        activity.onRequestPermissionsResult(0, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("没有存储权限"));
        assertEquals(AppSettingsDialogHolderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
