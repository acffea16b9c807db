package wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static startup.TestDevice.await;
import static startup.TestDevice.write;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.wechat.WxCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.ProgressListener;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.WxCleanItem;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.WxCleanManager;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.WxFileInfo;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.util.CleanCounter;
import com.obtarel.server.ctsshift.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.cyvobex.ui.WxCleanFragment;

@RunWith(RobolectricTestRunner.class)
public class WeChatCleanTest {
    private static final String ACCOUNT = "Tencent/MicroMsg/0123456789abcdef0123456789abcdef/";

    private final Application app = RuntimeEnvironment.getApplication();
    private final WxCleanManager manager = WxCleanManager.Companion.getInstance();

    @Before
    public void freshState() throws Exception {
        // The manager outlives a test: cleaning everything an earlier test left empties it, so the
        // next scan is not served from the three-minute cache. No clean has happened yet.
        for (int type = 257; type <= 273; type++) {
            manager.setSelectedByType(type, true);
        }
        AtomicBoolean emptied = new AtomicBoolean();
        manager.cleanAllSelected(null, result -> emptied.set(true));
        assertTrue(await(emptied::get));
        PrefsUtils.Companion.putLong2("wx_last_clean_time", 0);
    }

    @Test
    public void screenListsTheTypesAndCleansTheCheckedOnes() throws Exception {
        File log = write("Tencent/MicroMsg/xlog/1.xlog", 100);
        File mini = write("Tencent/MicroMsg/wxacache/w", 200);
        File moment = write(ACCOUNT + "sns/snsb_1", 300);
        File momentThumb = write(ACCOUNT + "sns/snst_1", 30);
        File emoji = write(ACCOUNT + "emoji/e2", 80);
        File photo = write(ACCOUNT + "image2/ab/c1.jpg", 400);
        File voice = write(ACCOUNT + "voice2/v.amr", 90);
        int cleans = CleanCounter.getCyvoBexCount();

        WxCleanActivity activity = start();
        WxCleanFragment screen = (WxCleanFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(await(() -> screen.resultLayout.getVisibility() == View.VISIBLE));
        assertEquals("680.0", screen.sizeText.getText().toString());
        assertEquals("B", screen.sizeUnitText.getText().toString());
        assertEquals("一键清理 680.0B", screen.summaryText.getText().toString());
        List<Long> sizes = new ArrayList<>();
        for (Object item : screen.adapter.getItems()) {
            sizes.add(((WxCleanItem) item).getSize());
        }
        // 垃圾文件, 表情图片缓存, 朋友圈缓存, 小程序缓存; the image, video and voice types are not offered.
        assertEquals(List.of(100L, 80L, 300L, 200L), sizes);

        // A tap on the mini-program row unchecks it.
        RecyclerView list = screen.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(await(() -> "一键清理 480.0B".equals(screen.summaryText.getText().toString())));

        screen.summaryText.performClick();
        assertTrue(await(activity::isFinishing));
        assertFalse(log.exists() || emoji.exists() || moment.exists() || momentThumb.exists());
        assertTrue(mini.exists() && photo.exists() && voice.exists());
        assertEquals(cleans + 1, CleanCounter.getCyvoBexCount());
        Intent finishPage = shadowOf(activity).getNextStartedActivity();
        assertEquals("本次清理微信", finishPage.getStringExtra("describe"));
        assertEquals("480.0B", finishPage.getStringExtra("describe_focus"));
        assertEquals(CompleteOutRecommendType.WX_CLEAN.ordinal(), finishPage.getIntExtra("recommend_type", -1));
    }

    @Test
    public void uncheckingEveryTypeKeepsTheScreenOpen() throws Exception {
        write("Tencent/MicroMsg/xlog/1.xlog", 100);
        write("Tencent/MicroMsg/wxacache/w", 200);
        write(ACCOUNT + "sns/snsb_1", 300);
        write(ACCOUNT + "emoji/e2", 80);

        WxCleanActivity activity = start();
        WxCleanFragment screen = (WxCleanFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(await(() -> screen.resultLayout.getVisibility() == View.VISIBLE));
        RecyclerView list = screen.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int position = 0; position < 4; position++) {
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(await(() -> Long.valueOf(0).equals(screen.viewModel.getSelectedSize().getValue())));

        // Nothing is selected, but the junk is still there: the screen stays for the user to choose again.
        shadowOf(Looper.getMainLooper()).idleFor(1200, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scanReportsEachTypeWithItsFilesAndSize() throws Exception {
        write("Tencent/MicroMsg/xlog/1.xlog", 100);
        write("Tencent/MicroMsg/CDNTemp/t", 50);
        write("Tencent/MicroMsg/CDNTemp/tiny", 4);
        write("Tencent/MicroMsg/CDNTemp/.nomedia", 10);
        write("Tencent/MicroMsg/wxacache/w", 200);
        write(ACCOUNT + "sns/snsb_1", 300);
        write(ACCOUNT + "sns/snst_1", 30);
        write(ACCOUNT + "sns/snst_2", 31);
        write(ACCOUNT + "image2/ab/c1.jpg", 400);
        write(ACCOUNT + "image2/ab/th_c1", 40);
        write(ACCOUNT + "image2/ab/th_c2", 41);
        File hevc = write(ACCOUNT + "image2/ab/c3_hevc", 42);
        write("Android/data/com.tencent.mm/files/VideoCache/v.mp4", 500);
        write(ACCOUNT + "video/x.mp4", 600);
        write(ACCOUNT + "video/x.jpg", 60);
        write(ACCOUNT + "emoji/e1", 70);
        write(ACCOUNT + "emoji/e1_cover", 7);
        write(ACCOUNT + "emoji/e2", 80);
        write(ACCOUNT + "voice2/v.amr", 90);
        write("Tencent/MicroMsg/WeiXin/p.jpg", 110);
        write("Tencent/MicroMsg/WeiXin/m.mp4", 120);
        write("Tencent/MicroMsg/Download/d.pdf", 130);
        File emptyDir = new File(root(), ACCOUNT + "avatar/none");
        emptyDir.mkdirs();

        scan(null);
        int[][] expected = {{257, 2, 150}, {258, 1, 200}, {259, 2, 331}, {260, 2, 441}, {261, 2, 1100},
                {262, 2, 77}, {263, 1, 80}, {264, 1, 90}, {265, 1, 110}, {272, 1, 120}, {273, 1, 130}};
        for (int[] type : expected) {
            List<WxFileInfo> files = manager.getFilesByType(type[0]);
            long size = 0;
            for (WxFileInfo file : files) {
                size += file.getFileSize();
            }
            assertEquals("type " + type[0], type[1], files.size());
            assertEquals("type " + type[0], type[2], size);
        }
        // HEVC copies and empty folders are removed by the scan itself.
        assertFalse(hevc.exists() || emptyDir.exists());
    }

    @Test
    public void anAccountFolderOnlyUnderTheAppsDataIsScanned() throws Exception {
        // No legacy Tencent folder, as on newer devices. Their storage ignores case, so the account is listed under
        // micromsg and its files lie under MicroMsg: one folder there, two here.
        new File(root(), "android/data/com.tencent.mm/micromsg/0123456789abcdef0123456789abcdef").mkdirs();
        write("android/data/com.tencent.mm/MicroMsg/0123456789abcdef0123456789abcdef/avatar/a1", 25);

        scan(null);
        assertEquals(1, manager.getFilesByType(257).size());
        assertEquals(25, manager.getFilesByType(257).get(0).getFileSize());
    }

    @Test
    public void cleaningTheCheckedTypesDeletesTheirFilesAndThumbnails() throws Exception {
        File moment = write(ACCOUNT + "sns/snsb_1", 300);
        File momentThumb = write(ACCOUNT + "sns/snst_1", 30);
        File photo = write(ACCOUNT + "image2/ab/c1.jpg", 400);
        File photoThumb = write(ACCOUNT + "image2/ab/th_c1", 40);
        File video = write(ACCOUNT + "video/x.mp4", 600);
        File videoThumb = write(ACCOUNT + "video/x.jpg", 60);
        File log = write("Tencent/MicroMsg/xlog/1.xlog", 100);
        File other = write(ACCOUNT + "image2/ab/zz.jpg", 10);
        scan(null);

        for (int type = 257; type <= 273; type++) {
            manager.setSelectedByType(type, type == 259 || type == 261);
        }
        // Of the image type only c1.jpg goes, by hand.
        manager.getFilesByType(260).stream().filter(f -> f.getFile().equals(photo)).forEach(f -> f.setChecked(true));
        AtomicBoolean done = new AtomicBoolean();
        manager.cleanAllSelected(null, result -> done.set(true));
        assertTrue(await(done::get));

        assertFalse(moment.exists() || momentThumb.exists() || photo.exists() || photoThumb.exists());
        assertFalse(video.exists() || videoThumb.exists());
        assertTrue(log.exists() && other.exists());
        assertTrue(manager.getFilesByType(259).isEmpty());
        assertEquals(1, manager.getFilesByType(260).size());
        // Files are left, so the one-hour rest has not started.
        assertTrue(manager.needsRescan());
    }

    @Test
    public void cancellingAScanStopsIt() throws Exception {
        write("Tencent/MicroMsg/xlog/1.xlog", 100);
        write("Tencent/MicroMsg/xlog/2.xlog", 100);
        write("Tencent/MicroMsg/CDNTemp/t", 50);
        write(ACCOUNT + "voice2/v.amr", 90);

        List<String> seen = new ArrayList<>();
        scan(new ProgressListener() {
            @Override
            public void onItem(String item) {
                seen.add(item);
                manager.setScanning(true);
            }

            @Override
            public void onProgress(int type, long size) {
            }
        });
        assertEquals(1, seen.size());
        int found = 0;
        for (int type = 257; type <= 273; type++) {
            found += manager.getFilesByType(type).size();
        }
        assertEquals(1, found);
    }

    @Test
    public void withNoWeChatFoldersTheScanEndsEmptyAndTheScreenSaysClean() throws Exception {
        scan(null);
        for (int type = 257; type <= 273; type++) {
            assertTrue(manager.getFilesByType(type).isEmpty());
        }

        WxCleanActivity activity = start();
        WxCleanFragment screen = (WxCleanFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(await(() -> screen.resultLayout.getVisibility() == View.VISIBLE));
        shadowOf(Looper.getMainLooper()).idleFor(1200, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        assertEquals("微信已清理干净", shadowOf(activity).getNextStartedActivity().getStringExtra("describe"));

        // Within the hour the screen goes straight to the finish page.
        assertFalse(manager.needsRescan());
        WxCleanActivity again = start();
        assertTrue(again.isFinishing());
        assertNull(again.getSupportFragmentManager().findFragmentById(R.id.main_container));
        assertEquals("微信已清理干净", shadowOf(again).getNextStartedActivity().getStringExtra("describe"));
    }

    private WxCleanActivity start() {
        Intent intent = new Intent(app, WxCleanActivity.class).putExtra("source", "test");
        return Robolectric.buildActivity(WxCleanActivity.class, intent).setup().get();
    }

    private void scan(ProgressListener listener) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        manager.scanAllWxFiles(result -> done.set(result), listener);
        assertTrue(await(done::get));
    }

    private static File root() {
        return Environment.getExternalStorageDirectory();
    }
}
