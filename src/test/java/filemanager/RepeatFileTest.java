package filemanager;

import static filemanager.TestMediaStore.fromMediaStore;
import static filemanager.Ui.await;
import static filemanager.Ui.confirmDelete;
import static filemanager.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.filemanager.RepeatFileActivity;
import com.obtarel.server.ctsshift.function.filemanager.RepeatFilePreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.marker.DuplicateFile;
import app.marker.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class RepeatFileTest {
    private static final long T = 1_600_000_000_000L;
    private TestMediaStore store;

    @Before
    public void setUp() throws Exception {
        store = TestMediaStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Set<String> grouped(List<DuplicateFile> groups) {
        Set<String> paths = new HashSet<>();
        for (DuplicateFile group : groups == null ? Arrays.<DuplicateFile>asList() : groups) {
            for (MediaItem item : group.getMediums()) {
                paths.add(item.getMedium().getPath());
            }
        }
        return paths;
    }

    private static Set<String> pathsOf(File... files) {
        Set<String> paths = new HashSet<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        return paths;
    }

    private static RepeatFileActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepeatFileActivity.class).putExtra("source", "home");
        return Robolectric.buildActivity(RepeatFileActivity.class, intent).setup().get();
    }

    /** Two pairs of equal files, a pair of equal size but other content, and a single file. */
    private File[] makeFiles() throws Exception {
        byte[] photo = new byte[3000];
        Arrays.fill(photo, (byte) 7);
        return new File[]{
                store.add("Documents/a1.txt", "same text".getBytes(), "text/plain", T),
                store.add("Download/a2.txt", "same text".getBytes(), "text/plain", T + 1000),
                store.add("DCIM/b1.jpg", photo, "image/jpeg", T),
                store.add("Pictures/b2.jpg", photo, "image/jpeg", T + 2000),
                store.add("Documents/d1.txt", "content 1".getBytes(), "text/plain", T),
                store.add("Documents/d2.txt", "content 2".getBytes(), "text/plain", T),
                store.add("Documents/c.txt", "only one".getBytes(), "text/plain", T)};
    }

    @Test
    public void equalFilesFormGroupsWhoseCopiesAreSelectedAndDeleted() throws Exception {
        File[] f = makeFiles();
        Set<String> copies = pathsOf(f[0], f[1], f[2], f[3]);
        TestMediaStore.scan(p -> grouped(p.getDuplicates().getValue()).equals(copies) && fromMediaStore(p.getImage().getValue(), f[2], f[3]));
        RepeatFileActivity activity = open();
        assertTrue(await(() -> activity.adapter.getItems().size() == 2));
        assertEquals("共2组重复文件", activity.countText.getText().toString());
        // Equal size is not enough: d1 and d2 differ in content and form no group.
        assertEquals(copies, grouped((List) activity.adapter.getItems()));

        // Checking a group selects every copy but its first, which is kept.
        for (int i = 0; i < 2; i++) {
            row(activity.recyclerView, i).itemView.findViewById(R.id.iv_check_box).performClick();
        }
        for (Object item : activity.adapter.getItems()) {
            List<MediaItem> mediums = ((DuplicateFile) item).getMediums();
            assertEquals(2, mediums.size());
            assertFalse(mediums.get(0).isSelected());
            assertTrue(mediums.get(1).isSelected());
        }
        assertEquals("2.9 kB", activity.selectedSizeText.getText().toString());

        activity.deleteButton.performClick();
        confirmDelete();
        // The deleted space is told, and with no group left the page closes.
        assertTrue(await(() -> ShadowToast.showedToast("2.9 kB空间已经释放") && activity.isFinishing()));
        assertTrue(f[0].exists() != f[1].exists() && f[2].exists() != f[3].exists());
        assertTrue(f[4].exists() && f[5].exists() && f[6].exists());
    }

    @Test
    public void aGroupOpensInItsOwnPageWhereAutoSelectKeepsTheFirstCopy() throws Exception {
        File[] f = makeFiles();
        Set<String> copies = pathsOf(f[0], f[1], f[2], f[3]);
        TestMediaStore.scan(p -> grouped(p.getDuplicates().getValue()).equals(copies) && fromMediaStore(p.getImage().getValue(), f[2], f[3]));
        RepeatFileActivity list = open();
        assertTrue(await(() -> list.adapter.getItems().size() == 2));
        DuplicateFile group = (DuplicateFile) list.adapter.getItems().get(0);
        row(list.recyclerView, 0).itemView.performClick();

        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(group.getMd5(), intent.getStringExtra("file_md5"));
        RepeatFilePreActivity page = Robolectric.buildActivity(RepeatFilePreActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(3, page.adapter.getItems().size());
        TextView choose = row(page.recyclerView, 0).itemView.findViewById(R.id.tv_choose);
        assertEquals("自动选择", choose.getText().toString());
        choose.performClick();
        MediaItem first = group.getMediums().get(0);
        MediaItem copy = group.getMediums().get(1);
        assertEquals(Arrays.asList(copy), page.selectedFiles);
        assertTrue(group.isChecked());

        page.deleteButton.performClick();
        confirmDelete();
        assertTrue(await(page::isFinishing));
        assertFalse(new File(copy.getMedium().getPath()).exists());
        assertTrue(new File(first.getMedium().getPath()).exists());
    }

    @Test
    public void aCheckedGroupStaysSelectedAfterItsPreviewAndAReload() throws Exception {
        File[] f = makeFiles();
        Set<String> copies = pathsOf(f[0], f[1], f[2], f[3]);
        TestMediaStore.scan(p -> grouped(p.getDuplicates().getValue()).equals(copies) && fromMediaStore(p.getImage().getValue(), f[2], f[3]));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepeatFileActivity.class).putExtra("source", "home");
        ActivityController<RepeatFileActivity> controller = Robolectric.buildActivity(RepeatFileActivity.class, intent).setup();
        RepeatFileActivity activity = controller.get();
        assertTrue(await(() -> activity.adapter.getItems().size() == 2));
        int photos = ((DuplicateFile) activity.adapter.getItems().get(0)).getSize() == 6000 ? 0 : 1;
        row(activity.recyclerView, photos).itemView.findViewById(R.id.iv_check_box).performClick();
        assertEquals("2.9 kB", activity.selectedSizeText.getText().toString());

        // Looking at the group and coming back keeps its first copy out of the selection.
        row(activity.recyclerView, photos).itemView.performClick();
        controller.pause().resume();
        assertEquals("2.9 kB", activity.selectedSizeText.getText().toString());

        // A reload brings new groups; the checked one stays checked and can still be deleted.
        Object before = activity.adapter.getItems().get(photos);
        activity.dataProvider.loadDuplicateMd5Medias();
        assertTrue(await(() -> activity.adapter.getItems().size() == 2 && !activity.adapter.getItems().contains(before)));
        assertEquals(1, activity.selectedGroups.size());
        assertTrue(activity.selectedGroups.get(0).isChecked());
        assertTrue(activity.deleteButton.isEnabled());
        assertEquals("2.9 kB", activity.selectedSizeText.getText().toString());
    }

    @Test
    public void aCopyDeletedInThePreviewLeavesTheSelection() throws Exception {
        byte[] photo = new byte[3000];
        Arrays.fill(photo, (byte) 7);
        File b1 = store.add("DCIM/b1.jpg", photo, "image/jpeg", T);
        File b2 = store.add("Pictures/b2.jpg", photo, "image/jpeg", T + 1000);
        File b3 = store.add("Download/b3.jpg", photo, "image/jpeg", T + 2000);
        TestMediaStore.scan(p -> grouped(p.getDuplicates().getValue()).equals(pathsOf(b1, b2, b3)) && fromMediaStore(p.getImage().getValue(), b1, b2, b3));
        RepeatFileActivity list = open();
        assertTrue(await(() -> list.adapter.getItems().size() == 1));
        row(list.recyclerView, 0).itemView.performClick();
        RepeatFilePreActivity page = Robolectric.buildActivity(RepeatFilePreActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(4, page.adapter.getItems().size());
        Object header = page.adapter.getItems().get(0);
        File last = new File(((MediaItem) page.adapter.getItems().get(3)).getMedium().getPath());
        row(page.recyclerView, 3).itemView.findViewById(R.id.iv_check_box).performClick();
        assertEquals("2.9 kB", page.sizeText.getText().toString());

        page.deleteButton.performClick();
        confirmDelete();
        // The group is still a group of two, shown anew with nothing selected.
        assertTrue(await(() -> page.adapter.getItems().size() == 3 && page.adapter.getItems().get(0) != header));
        assertFalse(last.exists());
        assertTrue(page.selectedFiles.isEmpty());
        assertEquals("0KB", page.sizeText.getText().toString());
        assertFalse(page.deleteButton.isEnabled());
    }

    @Test
    public void withoutDuplicatesThePageSaysSo() throws Exception {
        File single = store.add("Documents/c.txt", "only one".getBytes(), "text/plain", T);
        File other = store.add("Documents/e.txt", "another!".getBytes(), "text/plain", T);
        TestMediaStore.scan(p -> TestMediaStore.paths(p.getDocument().getValue()).containsAll(Arrays.asList(single.getPath(), other.getPath()))
                && p.getDuplicates().getValue() != null && p.getDuplicates().getValue().isEmpty());
        RepeatFileActivity activity = open();
        assertTrue(await(activity::isFinishing));
        assertEquals("未发现此类型文件", ShadowToast.getTextOfLatestToast());
    }
}
