/*
 * Plays a short icon animation over the apps stored in the session, then opens the finishing
 * recommendation page and closes the activity. onCreateView reads the arguments, hides the
 * activity tip and starts the sequence. Each icon step is chained through the main-thread handler
 * until the index passes the end. The finishing page's wording depends on whether the stored list
 * is empty. The scan time and the virus count are then saved to preferences.
 */
package app.antivirus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.antivirus.AppScanner.AppInfo;
import app.prefs.CommonPrefs;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.antivirus.AntiVirusActivity;
import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusViewModel;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.zenralix.matrix.SystemInfo;

import java.util.List;

public class AntiVirusSplashFragment extends Fragment {

    public View rootView;
    /**
     * Read from extra_launch_splash, where a missing key reads as false; only the empty-list
     * result passes it on.
     */
    public boolean launchedFromSplash = false;
    /**
     * Replaced by the source argument when arguments exist, and may then become null.
     */
    public String source = "";

    /**
     * The same list object the session holds, not a copy.
     */
    public List<AppInfo> apps;

    public final AntiVirusViewModel viewModel = AntiVirusSession.getInstance().getViewModel();

    public Handler handler = new Handler(Looper.getMainLooper());

    public static AntiVirusSplashFragment newInstance(Bundle data) {
        AntiVirusSplashFragment fragment = new AntiVirusSplashFragment();
        fragment.setArguments(data);
        return fragment;
    }

    public void readArguments() {
        if (this.getArguments() != null) {
            Bundle args = getArguments();
            launchedFromSplash = args.getBoolean("extra_launch_splash");
            source = args.getString("source");
        }

        if (getContext() != null && getActivity() != null) {
            AntiVirusActivity activity = ((AntiVirusActivity) getActivity());
            activity.setTipVisible(false);
        }
        loadApps();
    }

    @SuppressLint("FragmentLiveDataObserve")
    public final void loadApps() {
        // Reads whatever the scan page stored. ScanResultFragment opens this page with null
        // arguments, so the defaults above apply there.
        List<AppInfo> apps = AntiVirusSession.getInstance().getApps();
        this.apps = apps;

        animateNextIcon();
    }

    public int index = 0;

    public final void showResult() {
        if (getContext() != null) {
            // A non-empty list launches the recommend page with string keys and true as the last
            // argument. An empty list launches it with the fixed safe-phone message and
            // launchedFromSplash.
            if (apps.size() > 0) {
                NewRecommandActivity.launchWithKeys(
                        getContext(),
                        getResources().getString(R.string.antivirus),
                        "acc",
                        "desc2",
                        "desc2Fc",
                        CompleteOutRecommendType.ANTIVIRUS,
                        "event_antivirus_finish_page_show",
                        "antivirus",
                        "event_antivirus_finish_page_close",
                true);
            } else {
                NewRecommandActivity.launch(
                        getContext(),
                        getResources().getString(R.string.antivirus),
                        "您的手机已经很安全了",
                        "",
                        CompleteOutRecommendType.ANTIVIRUS,
                        "event_antivirus_finish_page_show",
                        "antivirus",
                        "event_antivirus_finish_page_close",
                launchedFromSplash);
            }
            // The activity is finished only when SystemInfo.t accepts it; the preferences below
            // are written either way.
            if (SystemInfo.t(getActivity())) {
                getActivity().finish();
            }
            CommonPrefs.INSTANCE.putLong2("pre_anti_virus_time", System.currentTimeMillis());
            // A null virus count is saved as 0.
            CommonPrefs.INSTANCE.putLong2("pre_anti_virus_count", viewModel.getVirusCount().getValue() == null ? 0 : viewModel.getVirusCount().getValue());
        }
    }

    /**
     * Each step shows one icon after 100 ms and schedules the next step 100 ms later, about 200 ms
     * per app. For example, 15 apps take about 3 s. An empty list posts nothing and goes straight
     * to finishScan.
     */
    public final void animateNextIcon() {
        if (apps.size() > 0) {
            if (index >= apps.size()) {
                finishScan();
            } else {
                final AppInfo appInfo = apps.get(index);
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
                // Advanced as soon as the step is scheduled, so the chained call reads the next
                // app.
                index++;
            }
        } else {
            finishScan();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared when the view goes away, so no pending step sets an icon on a released view;
        // index is not reset.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragement_antivirus_splash, container, false);
        readArguments();
        return rootView;
    }

    /**
     * The single exit of the animation, reached for both an empty and a finished list.
     */
    public final void finishScan() {
        showResult();
    }
}
