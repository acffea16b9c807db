package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static startup.TestDevice.await;
import static startup.TestDevice.install;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.video.CaldeTorActivity;
import com.obtarel.server.ctsshift.function.cleanup.video.library.CaldeTorBean;
import com.obtarel.server.ctsshift.function.cleanup.video.library.CaldeTorManager;
import com.obtarel.server.ctsshift.function.cleanup.video.library.MemoryInfo;
import com.obtarel.server.ctsshift.function.cleanup.video.library.VideoInfo;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.caldetor.CaldeTorFragment;
import app.dialog.ActionDialog;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoCleanTest {
    private static final String DOUYIN = "com.ss.android.ugc.aweme";
    private static final String KUAISHOU = "com.smile.gifmaker";

    private final Application app = RuntimeEnvironment.getApplication();
    private final CaldeTorManager manager = CaldeTorManager.Companion.getInstance();

    @Before
    public void freshState() {
        // The manager and the common prefs outlive a test: start each from no scan and no clean.
        manager.getVideoMap().clear();
        manager.getAppEntries().clear();
        for (String key : new String[]{"dy_last_clean_video_time", "ks_last_clean_video_time", "last_clean_video_time"}) {
            MemoryInfo.INSTANCE.putLong(key, 0);
        }
    }

    @Test
    public void screenListsTheAppsVideosAndCleansTheCheckedOnes() throws Exception {
        install(DOUYIN, "抖音");
        File a = write(DOUYIN, "cache/video/a.mp4", 100);
        File b = write(DOUYIN, "cache/video/b.mp4", 200);
        File c = write(DOUYIN, "files/c.mp4", 300);
        File text = write(DOUYIN, "cache/notes.txt", 50);

        CaldeTorActivity activity = start(17);
        CaldeTorFragment fragment = activity.fragment;
        assertTrue(await(() -> fragment.adapter.getItems().size() == 3));
        assertEquals("共3个视频", fragment.countText.getText().toString());
        assertEquals(View.VISIBLE, fragment.resultContainer.getVisibility());

        // Every video starts checked; a tap on b's cell unchecks it.
        RecyclerView list = fragment.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        int bPosition = positionOf(fragment, b);
        list.findViewHolderForAdapterPosition(bPosition).itemView.performClick();
        assertFalse(((VideoInfo) fragment.adapter.getItems().get(bPosition)).isChecked());

        fragment.scanButton.performClick();
        assertTrue(await(activity::isFinishing));
        assertFalse(a.exists());
        assertFalse(c.exists());
        assertTrue(b.exists());
        assertTrue(text.exists());

        Intent finishPage = shadowOf(activity).getNextStartedActivity();
        assertEquals("抖音清理", finishPage.getStringExtra("title"));
        assertEquals("本次清理短视频", finishPage.getStringExtra("describe"));
        assertEquals("2个", finishPage.getStringExtra("describe_focus"));
        assertEquals(CompleteOutRecommendType.DOU_YIN.ordinal(), finishPage.getIntExtra("recommend_type", -1));
        // b is left, so the type's cooldown has not started.
        assertTrue(manager.isCleanCooldown(17));
    }

    @Test
    public void scanListsEachAppsVideosWithTheirSizes() throws Exception {
        install(DOUYIN, "抖音");
        install(KUAISHOU, "快手");
        write(DOUYIN, "cache/v1.mp4", 100);
        File header = write(DOUYIN, "cache/deep/blob", 64);
        byte[] box = new byte[64];
        System.arraycopy("ftyp".getBytes("US-ASCII"), 0, box, 4, 4);
        Files.write(header.toPath(), box);
        write(DOUYIN, "cache/deep/other", 64);
        write(DOUYIN, "cache/empty.mp4", 0);
        write(KUAISHOU, ".video/k1.MP4", 300);
        // Kuaishou Nebula is not installed: its folder is not read.
        write("com.kuaishou.nebula", "cache/n.mp4", 400);

        ArrayMap<String, ArrayList<VideoInfo>> both = MemoryInfo.INSTANCE.scanVideos(16);
        assertEquals(2, both.size());
        assertEquals(List.of(64L, 100L), sizes(both.get("抖音")));
        assertEquals(List.of(300L), sizes(both.get("快手")));
        assertEquals(DOUYIN, both.get("抖音").get(0).getVideoPkgName());
        assertEquals(List.of("抖音"), new ArrayList<>(MemoryInfo.INSTANCE.scanVideos(17).keySet()));
        assertEquals(List.of("快手"), new ArrayList<>(MemoryInfo.INSTANCE.scanVideos(18).keySet()));

        CaldeTorBean bean = manager.getOrCreateVideos(16);
        assertEquals(464L, bean.getTotalSize());
        assertEquals(3, bean.getVideoNum());
        assertEquals(2, manager.getAppEntries().size());

        // Cleaning every video of both apps at once leaves the screen's bean counting none.
        assertEquals(3, manager.cleanChecked(16, null));
        assertEquals(0, manager.getOrCreateVideos(16).getVideoNum());
    }

    @Test
    public void cleaningEverythingStartsTheCooldownThatSkipsTheNextScan() throws Exception {
        install(KUAISHOU, "快手");
        File k1 = write(KUAISHOU, "cache/k1.mp4", 300);
        File k2 = write(KUAISHOU, "cache/k2.mp4", 500);
        manager.getOrCreateVideos(18);
        assertTrue(manager.hasCheckedVideo(18));

        List<Long> cleaned = new ArrayList<>();
        assertEquals(2, manager.cleanChecked(18, cleaned::add));
        assertFalse(k1.exists() || k2.exists());
        assertEquals(2, cleaned.size());
        assertTrue(cleaned.containsAll(List.of(300L, 500L)));
        assertFalse(manager.hasCheckedVideo(18));

        // Within the hour the screen skips the scan and goes straight to the finish page.
        assertFalse(manager.isCleanCooldown(18));
        assertTrue(manager.isCleanCooldown(17));
        CaldeTorActivity skipped = start(18);
        assertNull(skipped.fragment);
        assertTrue(skipped.isFinishing());
        Intent finishPage = shadowOf(skipped).getNextStartedActivity();
        assertEquals("快手", finishPage.getStringExtra("title"));
        assertEquals("已清理短视频缓存", finishPage.getStringExtra("describe"));

        MemoryInfo.INSTANCE.putLong("ks_last_clean_video_time", System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(61));
        assertTrue(manager.isCleanCooldown(18));
        // Past the hour the screen opens for a scan again.
        CaldeTorActivity again = start(18);
        assertNotNull(again.fragment);
    }

    @Test
    public void missingAppFolderGivesAnEmptyListAndTheFinishPage() throws Exception {
        install(DOUYIN, "抖音");
        assertTrue(MemoryInfo.INSTANCE.scanVideos(17).isEmpty());

        CaldeTorActivity activity = start(17);
        assertTrue(await(() -> activity.fragment.resultContainer.getVisibility() == View.VISIBLE));
        assertEquals(0, activity.fragment.adapter.getItems().size());
        TextView count = activity.findViewById(R.id.akd);
        assertEquals("共0个视频", count.getText().toString());

        // After 1.2 s the empty result hands over to the finish page and starts the cooldown.
        shadowOf(Looper.getMainLooper()).idleFor(1200, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        Intent finishPage = shadowOf(activity).getNextStartedActivity();
        assertEquals("没有发现可清理的短视频", finishPage.getStringExtra("describe"));
        assertEquals(" ", finishPage.getStringExtra("describe_focus"));
        assertFalse(manager.isCleanCooldown(17));
    }

    @Test
    public void backAsksFirstAndOnlyTheConfirmLeaves() throws Exception {
        install(DOUYIN, "抖音");
        File video = write(DOUYIN, "cache/a.mp4", 100);
        CaldeTorActivity activity = start(17);

        activity.onBackPressed();
        ActionDialog dialog = activity.fragment.cancelDialog;
        assertTrue(dialog.dialog.isShowing());
        dialog.rootView.findViewById(R.id.tv_long_common).performClick();
        assertFalse(dialog.dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        activity.fragment.cancelDialog.rootView.findViewById(R.id.tv_long_cancel).performClick();
        assertTrue(await(activity::isFinishing));
        assertTrue(video.exists());
    }

    private CaldeTorActivity start(int type) {
        Intent intent = new Intent(app, CaldeTorActivity.class).putExtra("type", type).putExtra("source", "test");
        return Robolectric.buildActivity(CaldeTorActivity.class, intent).setup().get();
    }

    private static File write(String pkg, String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private static int positionOf(CaldeTorFragment fragment, File file) {
        for (int i = 0; i < fragment.adapter.getItems().size(); i++) {
            if (((VideoInfo) fragment.adapter.getItems().get(i)).getUrl().equals(file.getAbsolutePath())) {
                return i;
            }
        }
        return -1;
    }

    private static List<Long> sizes(List<VideoInfo> videos) {
        List<Long> sizes = new ArrayList<>();
        for (VideoInfo video : videos) {
            sizes.add(video.getSize());
        }
        sizes.sort(null);
        return sizes;
    }
}
