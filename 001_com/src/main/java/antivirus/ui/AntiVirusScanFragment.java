/*
 * Plays a short scan animation over the shared app list, then opens the result page and stores the
 * time and virus count. onCreateView reads the arguments, hides the activity button and starts the
 * icon sequence on a main-looper handler. Each step schedules the next until every app has been
 * shown. onDestroyView clears the handler, so no pending step runs after the view is gone.
 */
package antivirus.ui;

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

import app.settings.AppPrefs;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.antivirus.AntiVirusActivity;
import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusViewModel;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.zenralix.matrix.SystemInfo;

import java.util.List;

public class AntiVirusScanFragment extends Fragment {


    /**
     * Read from "extra_launch_splash" and used for the result page only when no apps were scanned.
     */
    public boolean launchedFromSplash = false;

    /**
     * getString is called without a default here, so this becomes null when the bundle lacks the
     * key.
     */
    public String source = "";

    public final AntiVirusViewModel viewModel;

    /**
     * Bound to the main looper so the delayed steps update views on the UI thread.
     */
    public Handler handler;

    public List<AppScanner.ScannedApp> scannedApps;

    /**
     * Index of the next app to show; it is only ever incremented, so the animation runs once per
     * fragment instance.
     */
    public int progressIndex = 0;

    public static AntiVirusScanFragment newInstance(Bundle bundle) {
        AntiVirusScanFragment fragment = new AntiVirusScanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public View rootView;

    public AntiVirusScanFragment() {
        viewModel = AntiVirusDataHolder.getInstance().getViewModel();
        handler = new Handler(Looper.getMainLooper());
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(com.obtarel.server.ctsshift.R.layout.item_antivirus_scan,container,false);
        setupScan();
        return rootView;
    }

    /**
     * Each call shows one icon after 100 ms and schedules the next call 100 ms later, so each app
     * takes about 200 ms; ten apps take about two seconds. The index moves on at once, before the
     * delayed steps run. An empty list goes straight to finishScan.
     */
    public final void playIconAnimation() {
        if(scannedApps.size() > 0)
        {
            if(progressIndex >= scannedApps.size())
            {
                finishScan();
            }
            else
            {
                AppScanner.ScannedApp app = scannedApps.get(progressIndex);
                final ImageView icon = rootView.findViewById(R.id.iv_anti_virus_icon);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        icon.setBackground(app.icon);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                playIconAnimation();
                            }
                        }, 100);
                    }
                }, 100);
                progressIndex++;
            }
        }
        else
        {
            finishScan();
        }
    }


    public final void showResult() {
        if (getContext() != null) {

            // A non-empty list opens the fragment-based result page with fixed texts and the
            // splash flag true; an empty list opens the splash-based page with the fixed message
            // and this fragment's launchedFromSplash.
            if(scannedApps.size() > 0) {
                NewRecommandActivity.launchWithFragment(getContext(),
                        getResources().getString(com.obtarel.server.ctsshift.R.string.result_page_antivirus_title_bar_name),
                        "acc", "desc2", "desc2Fc",
                        CompleteOutRecommendType.ANTIVIRUS,
                        "event_antivirus_finish_page_show", "antivirus",
                        "event_antivirus_finish_page_close", true);
            } else {
                NewRecommandActivity.launchWithSplash(getContext(),
                        getResources().getString(com.obtarel.server.ctsshift.R.string.result_page_antivirus_title_bar_name),
                        "您的手机已经很安全了","",
                        CompleteOutRecommendType.ANTIVIRUS,
                        "event_antivirus_finish_page_show", "antivirus",
                        "event_antivirus_finish_page_close", launchedFromSplash);
            }

            // Finishing depends on SystemInfo.经; the preferences below are written whether or not
            // the activity finishes.
            if (SystemInfo.经(getActivity())) {
                getActivity().finish();
            }

            AppPrefs.Companion.putLong("pre_anti_virus_time", System.currentTimeMillis());
            // A missing virus count is saved as 0.
            Integer virusCount = viewModel.getVirusAppLiveData().getValue();
            AppPrefs.Companion.putLong("pre_anti_virus_count", virusCount == null ? 0 : virusCount);
        }
    }

    @SuppressLint("FragmentLiveDataObserve")
    public final void loadApps() {
        // Must run before playIconAnimation, which calls size() on this list straight away.
        scannedApps = AntiVirusDataHolder.getInstance().getApps();
        playIconAnimation();
    }

    public void setupScan() {
        if (getArguments() != null) {
            // getBoolean returns false when the key is absent.
            launchedFromSplash = getArguments().getBoolean("extra_launch_splash");
            source = getArguments().getString("source");
        }

        if (getContext() != null && getActivity() != null) {
            ((AntiVirusActivity)getActivity()).setButtonVisible(false);
        }
        loadApps();
    }

    public final void finishScan() {
        showResult();
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending step, including the one that would reach showResult,
        // so leaving mid-scan opens no result page.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
