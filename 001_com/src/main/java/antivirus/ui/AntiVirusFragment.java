/*
 * Drives the virus-scan screen: it starts the view model's item scan, runs a remote virus check on
 * an I/O thread, and meanwhile steps through the icons of installed apps on the main thread. The
 * scanDone and iconsDone flags are set only inside main-thread code, and whichever of the two
 * tasks finishes last calls openResultPage. The resultOpened flag makes openResultPage load the
 * entry fragment at most once. The I/O task waits on the itemsLoaded latch before filtering,
 * because items is filled by a main-thread post. The filtered apps go to AntiVirusDataHolder
 * before the result page opens.
 */
package antivirus.ui;

import aegon.chrome.base.ThreadUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obtarel.server.ctsshift.R;
import tracker.EventTracker;
import app.init.AppInitializer;
import com.obtarel.server.ctsshift.function.antivirus.AntiVirusActivity;
import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusViewModel;
import com.obtarel.server.ctsshift.function.antivirus.model.VirusItemInfo;
import com.obtarel.server.ctsshift.function.filemanager.utils.ThreadPools;
import com.zenralix.matrix.SystemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import nano.CheckVirus.CheckVirusResponse;

/**
 * 杀毒扫描页
 */
public class AntiVirusFragment extends Fragment {

    public View rootView;
    public final AntiVirusViewModel viewModel = AntiVirusDataHolder.getInstance().getViewModel();
    /**
     * Bound to the main looper, so every posted step (icon changes, flag updates, result opening)
     * runs on the UI thread, and onDestroy can cancel all of them at once.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Position of the next icon in items. Once it reaches items.size(), the sequence ends and the
     * result page opens once the scan has finished.
     */
    public int currentIndex = 0;
    public ArrayList<AppScanner.ScannedApp> items;
    /**
     * Counted down once items is assigned; the I/O task awaits it before reading items, which also
     * makes that main-thread write visible to the I/O thread.
     */
    private final CountDownLatch itemsLoaded = new CountDownLatch(1);
    /**
     * These three flags are touched only on the main thread, so they need no locking.
     */
    private boolean scanDone;
    private boolean iconsDone;
    private boolean resultOpened;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_antivirus_layout, container, false);
        setUp();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Drops pending icon steps and delayed result openings so none of them runs after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public static AntiVirusFragment newInstance() {
        return new AntiVirusFragment();
    }

    public void setUp() {
        startScan();
    }

    /**
     * Returns the installed apps whose package name is in packages, kept in the order of items. An
     * app is added once for each matching entry, so a package listed twice gives two copies. The
     * caller awaits itemsLoaded first so that items is set.
     */
    public final List<AppScanner.ScannedApp> filterItems(String[] packages) {
        List<AppScanner.ScannedApp> result = new ArrayList<>();
        // 过滤出命中的包
        for (AppScanner.ScannedApp item : items) {
            for (String pkg : packages) {
                if (TextUtils.equals(pkg, item.packageName)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    @SuppressLint("FragmentLiveDataObserve")
    public final void startScan() {
        // On each update the shown name is that of the last item whose isComplete() is true; if
        // none is complete the text is left unchanged.
        viewModel.getScanItemLiveData().observe(this, virusItemInfos -> {
            VirusItemInfo scanning = null;
            for (VirusItemInfo info : virusItemInfos) {
                if (info.isComplete()) {
                    scanning = info;
                }
            }
            if (scanning != null) {
                TextView currentItemText = (TextView)rootView.findViewById(R.id.current_item);
                currentItemText.setText(scanning.getName());
            }
        });
        viewModel.startScan(R.array.scan_anti_virus_item);

        // Runs off the main thread. Any non-null response opens the result page 2000 ms later,
        // even when no package matched. An exception is only printed.
        ThreadPools.Companion.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CheckVirusResponse response = AppScanner.checkVirus();
                    if (response != null) {
                        String[] packages = response.packageNames;
                        // An empty list is stored when no package came back.
                        List<AppScanner.ScannedApp> result = new ArrayList<>();
                        // A null or empty packages array skips both the wait and the filter, so in
                        // that case the I/O thread never blocks on the latch.
                        if (packages != null && packages.length > 0) {
                            // Blocks until the main-thread post below has assigned items; that
                            // post is queued after this task is submitted, so the two can finish
                            // in either order.
                            itemsLoaded.await();
                            result = filterItems(packages);
                        }
                        AntiVirusDataHolder.getInstance().setApps(result);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openResultPage();
                            }
                        }, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether the check returned, returned null or threw, so scanDone is set
                    // in every case; the result page opens here only if the icon sequence has
                    // already ended.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scanDone = true;
                            if (iconsDone) {
                                openResultPage();
                            }
                        }
                    });
                }
            }
        });
        ThreadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                items = AppScanner.getInstalledApps();
                // countDown must come after the assignment, or the I/O task could wake while items
                // is still null.
                itemsLoaded.countDown();
                showNextIcon();
            }
        });
        reportPageShow();
    }

    public final void reportPageShow() {
        // The event is tracked only when arguments exist; source is added only when it is
        // non-null, otherwise the map is sent empty.
        if (getArguments() != null) {
            Map<String, String> param = new HashMap<>();
            Bundle args = getArguments();
            if (args.getString("source") != null) {
                param.put("source", args.getString("source"));
            }
            EventTracker.getInstance(AppInitializer.app)
                    .trackEvent("event_antivirus_scan_page_show", param);
        }
    }

    public final void openResultPage() {
        // When SystemInfo.経 returns false, resultOpened stays false, so a later call can still
        // open the page.
        if (!resultOpened && SystemInfo.经(getActivity())) {
            resultOpened = true;
            ((AntiVirusActivity) getActivity()).loadFragment(AntiVirusEntryFragment.newInstance());
        }
    }

    public final void showNextIcon() {
        // With an empty list nothing is shown and iconsDone stays false, so only the delayed call
        // after a non-null response can open the result page.
        if (items.size() > 0) {
            if (currentIndex >= items.size()) {
                iconsDone = true;
                if (scanDone) {
                    openResultPage();
                }
            } else {
                // Each step waits 100 ms, sets one icon, then waits 100 ms more before the next
                // step. With three apps the icons appear at about 100, 300 and 500 ms, and the end
                // check runs at about 600 ms.
                final AppScanner.ScannedApp app = items.get(currentIndex);
                final ImageView iconView = (ImageView)rootView.findViewById(R.id.app_icon);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iconView.setBackground(app.icon);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNextIcon();
                            }
                        }, 100);
                    }
                }, 100);
                // Incremented right away rather than inside the delayed runnable, so the index
                // already points at the next app when that runnable calls back.
                currentIndex++;
            }
        }
    }
}
