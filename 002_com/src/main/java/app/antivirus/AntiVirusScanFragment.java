/*
 * Runs the scan screen with two paths that start together. A pool thread sends the installed apps
 * to the virus check and stores the matching apps in the session. At the same time the main thread
 * loads the installed apps and steps through their icons. A latch makes the filter step wait until
 * scannedApps is set. The scanDone and iconsDone flags are written only on the main thread, and
 * the path that ends second calls openResult. A non-null response also posts openResult after 2000
 * ms, and resultOpened keeps the page from opening twice.
 */
package app.antivirus;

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
import androidx.lifecycle.Observer;

import app.antivirus.AppScanner.AppInfo;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.antivirus.AntiVirusActivity;
import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusViewModel;
import com.obtarel.server.ctsshift.function.antivirus.model.ScanItem;
import com.obtarel.server.ctsshift.function.filemanager.utils.ThreadPools;
import com.zenralix.matrix.SystemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import analytics.Analytics;
import core.AppConfig;
import nano.CheckVirus$CheckVirusResponse;

public class AntiVirusScanFragment extends Fragment {

    public View rootView;

    /**
     * Shared through the session singleton, so the scan items and counts are the same object the
     * other antivirus pages read.
     */
    public final AntiVirusViewModel viewModel = AntiVirusSession.getInstance().getViewModel();

    /**
     * Every delayed UI step goes through this main-looper handler, so onDestroy can cancel them
     * all together.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public static AntiVirusScanFragment newInstance() {
        return new AntiVirusScanFragment();
    }

    public void beginScan() {
        startScan();
    }

    @SuppressLint("FragmentLiveDataObserve")
    public final void startScan() {
        // The fragment itself is the lifecycle owner here, not its view lifecycle, so the observer
        // stays attached until the fragment is destroyed.
        viewModel.getScanItems().observe(this, new Observer<List<ScanItem>>() {
            @Override
            public void onChanged(List<ScanItem> matrices) {
                ScanItem matrix = null;
                // If several items are active, the last one wins; if none is active, the label
                // keeps its current text.
                for (ScanItem item : matrices) {
                    if (item.isActive()) {
                        matrix = item;
                    }
                }
                if (matrix != null) {
                    ((TextView) rootView.findViewById(R.id.tv_version)).setText(matrix.getText());
                }
            }
        });
        viewModel.loadScanItems(R.array.antivirus_scan_items);
        // The virus request runs on a pool thread; its posts come back through the main-thread
        // handler.
        ThreadPools.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CheckVirus$CheckVirusResponse response = AppScanner.requestVirusCheck();
                    if (response != null) {
                        String[] packages = response.virusPackages;
                        // An empty list is stored when the response names no package.
                        List<AppInfo> apps = new ArrayList<>();
                        if (packages != null && packages.length > 0) {
                            // Blocks this pool thread until the UI thread has assigned
                            // scannedApps. Without the wait, filterByPackages could iterate a list
                            // that is still null.
                            appsLoaded.await();
                            apps = filterByPackages(packages);
                        }
                        // Stored even when empty; the result page treats an empty list as a clean
                        // device.
                        AntiVirusSession.getInstance().setApps(apps);
                        // Waits 2000 ms before opening the result page.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openResult();
                            }
                        }, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, a null response or an exception, so the flag handshake
                    // with the icon sequence always happens, and on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scanDone = true;
                            // Opens the result only if the icon sequence has already ended;
                            // otherwise animateNextIcon opens it when it reaches the end.
                            if (iconsDone) {
                                openResult();
                            }
                        }
                    });
                }
            }
        });
        // The icon sequence opens the result page only once the virus check has finished.
        ThreadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                scannedApps = AppScanner.getInstalledApps();
                // Releases the waiting pool thread; it must come after scannedApps is assigned.
                appsLoaded.countDown();
                animateNextIcon();
            }
        });

        reportPageShown();
    }

    /**
     * Keeps installed apps whose package name equals any entry, in installed order. For example,
     * packages {a, c} against installed [a, b, c] gives [a, c]. A package listed twice adds its
     * app twice.
     */
    public final List<AppInfo> filterByPackages(final String[] packages) {
        List<AppInfo> _apps = new ArrayList<>();
        for (final AppInfo item : this.scannedApps) {
            for (final String pkg : packages) {
                if (TextUtils.equals(pkg, item.packageName)) {
                    _apps.add(item);
                }
            }
        }
        return _apps;
    }

    public final void reportPageShown() {
        // No event is sent without arguments. The source property is added only when that argument
        // is non-null, so the event can go out with no properties.
        if (this.getArguments() != null) {
            Map<String, String> properties = new HashMap<>();
            Bundle extras = this.getArguments();
            if (extras.getString("source") != null) {
                properties.put("source", extras.getString("source"));
            }
            Analytics.get(AppConfig.application).trackWithParams("event_antivirus_scan_page_show", properties);
        }
    }

    /**
     * Next position in scannedApps for the icon sequence; it only moves forward.
     */
    public int index = 0;
    public ArrayList<AppInfo> scannedApps;
    /**
     * Counted down exactly once, when the UI thread sets scannedApps.
     */
    private final CountDownLatch appsLoaded = new CountDownLatch(1);
    private boolean scanDone;
    private boolean iconsDone;
    /**
     * Makes openResult act at most once, whether it is reached from the delayed post or from the
     * flag handshake.
     */
    private boolean resultOpened;

    public final void openResult() {
        // Proceeds only when SystemInfo.t accepts the current activity; the activity is then cast
        // to AntiVirusActivity.
        if (!resultOpened && SystemInfo.t(getActivity())) {
            resultOpened = true;
            ((AntiVirusActivity) getActivity()).showFragment(ScanResultFragment.newInstance());
        }
    }

    /**
     * Same 200 ms per app timing as the splash page. Once the index passes the end it opens the
     * result page once the virus check has finished; an empty list posts nothing.
     */
    public final void animateNextIcon() {
        if (scannedApps.size() > 0) {
            // Past the last index: mark the sequence finished, and open the result only if the
            // virus path has already set scanDone.
            if (index >= scannedApps.size()) {
                iconsDone = true;
                if (scanDone) {
                    openResult();
                }
            } else {
                final AppInfo appInfo = scannedApps.get(index);
                final ImageView iconView = rootView.findViewById(R.id.appIcon);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iconView.setBackground(appInfo.icon);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animateNextIcon();
                            }
                        }, 100);
                    }
                }, 100);
                // Incremented right after the step is scheduled, so the chained call reads the
                // next app.
                index++;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_antivirus_scan, container, false);
        beginScan();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Drops pending icon steps and result posts so none of them touches this fragment after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
