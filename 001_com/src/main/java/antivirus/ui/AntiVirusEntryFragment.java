/*
 * Shows the shared app list as threat icons with their count, and lets the user start a scan by
 * swapping in the scan fragment. When the shared list is empty and not null, it opens the result
 * page at once, stores the time and virus count in preferences, and may close the activity.
 * initViews ends by sending a scan result event when the view model's selected list has a value.
 */
package antivirus.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;
import tracker.EventTracker;
import app.init.AppInitializer;
import app.detect.result.ClickThrottle;
import app.settings.AppPrefs;
import com.obtarel.server.ctsshift.function.antivirus.AntiVirusActivity;
import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusScanInfo;
import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusViewModel;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.zenralix.matrix.SystemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AntiVirusEntryFragment extends Fragment {

    public ThreatAppAdapter adapter = null;

    public static AntiVirusEntryFragment newInstance() {
        return new AntiVirusEntryFragment();
    }

    public View rootView;

    /**
     * Taken from the holder in the constructor, so it is the same view model the scan fragment
     * reads.
     */
    public final AntiVirusViewModel viewModel;

    /**
     * Filled from the "source" argument in initViews and passed on to the result page; stays empty
     * when there are no arguments.
     */
    public String source = "";

    public AntiVirusEntryFragment() {
        viewModel = AntiVirusDataHolder.getInstance().getViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(com.obtarel.server.ctsshift.R.layout.item_antivirus_entry,container,false);
        initViews();
        return rootView;
    }

    public void initViews() {

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            source = bundle.getString("source", "");
        }

        List<AppScanner.ScannedApp> items = AntiVirusDataHolder.getInstance().getApps();
        adapter = new ThreatAppAdapter();
        RecyclerView recyclerView = rootView.findViewById(com.obtarel.server.ctsshift.R.id.rv_list);
        recyclerView.setAdapter(adapter);
        adapter.setList(toAppItems(items));

        // A null list counts as zero, but only an empty, non-null list triggers the finished page
        // below.
        int threatNumber = items == null ? 0 : items.size();
        TextView tvThreatSize = rootView.findViewById(R.id.tv_anti_virus_count);
        // The locale is fixed so the number is formatted the same on every device; for three apps
        // the label reads 3.
        tvThreatSize.setText(String.format(Locale.CHINA,"%d",threatNumber));

        // This runs inside onCreateView, so the result page can be launched and the activity
        // finished before this view is even returned.
        if(items != null && items.size() == 0)
        {
            showCleanComplete();
        }

        TextView btnClean = rootView.findViewById(R.id.tv_action_but);
        btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps are dropped as ClickThrottle decides; a dropped tap also
                // sends no event.
                if (!ClickThrottle.allowClick()) return;
                // The cast to AntiVirusActivity only runs when SystemInfo.经 returns true for the
                // activity; the click event is tracked either way.
                if(SystemInfo.经(getActivity())) {
                    ((AntiVirusActivity)getActivity()).loadFragment(AntiVirusScanFragment.newInstance(null));
                }
                EventTracker.getInstance(AppInitializer.app).track("event_antivirus_scan_click");
            }
        });
        // report
        reportScanResult();
    }

    /**
     * Maps each scanned app to an AntiVirusScanInfo built from its icon and package name, keeping
     * list order; null or empty input gives an empty list, never null.
     */
    public final ArrayList<AntiVirusScanInfo> toAppItems(List<AppScanner.ScannedApp> apps ) {
        ArrayList<AntiVirusScanInfo> items = new ArrayList<>();
        if(apps == null || apps.isEmpty()) {
            return items;
        }

        for(int i = 0; i < apps.size(); i++)
        {
            AppScanner.ScannedApp app = apps.get(i);
            AntiVirusScanInfo item = new AntiVirusScanInfo(app.icon, app.packageName);
            items.add(item);
        }
        return items;
    }

    public final void reportScanResult() {
        // Nothing is sent while the selected list has no value; with two selected apps the source
        // is "need", with none it is "clean".
        if (viewModel.getSelectedVirusListLiveData().getValue() != null) {
            int threatAppSize = viewModel.getSelectedVirusListLiveData().getValue().size();

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("source", threatAppSize > 0 ? "need" : "clean");
            EventTracker.getInstance(AppInitializer.app).track("event_antivirus_scan_result", params);
        }
    }

    public final void showCleanComplete() {
        // Needs an attached context for requireContext and getResources; when detached, nothing is
        // launched or stored.
        if (getContext() != null) {
            int virusCount = 0;
            // Falls back to 0 when the view model or its virus count value is absent.
            if (viewModel != null && viewModel.getVirusAppLiveData().getValue() != null) {
                virusCount = viewModel.getVirusAppLiveData().getValue();
            }

            NewRecommandActivity.launchWithSplash(requireContext(),
                    getResources().getString(com.obtarel.server.ctsshift.R.string.result_page_antivirus_title_bar_name),
                    "您的手机已经很安全了",
                    "",
                    CompleteOutRecommendType.ANTIVIRUS,
                    "event_antivirus_finish_page_show",
                    source,
                    "event_antivirus_finish_page_close",
                    false);
            // Uses the same preference keys as the scan fragment, so whichever result page ran
            // last holds the time and count.
            AppPrefs.Companion.putLong("pre_anti_virus_time", System.currentTimeMillis());
            AppPrefs.Companion.putLong("pre_anti_virus_count", virusCount);
            if (SystemInfo.经(getActivity())) {
                getActivity().finish();
            }
        }
    }
}
