/*
 * Shows a scan's result: the icons and count of apps stored in the session, plus a finish button
 * that opens the splash page. It also sends an analytics event based on the view model's virus
 * list. When the stored list is empty, it goes straight to the recommendation page with the safe
 * message and closes the activity. The displayed count comes from the session list, while the
 * reported result and the saved count are read from the view model.
 */
package app.antivirus;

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
import com.obtarel.server.ctsshift.function.antivirus.AntiVirusActivity;
import com.obtarel.server.ctsshift.function.antivirus.model.AntiVirusViewModel;
import com.obtarel.server.ctsshift.function.antivirus.model.AppItem;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.zenralix.matrix.SystemInfo;

import analytics.Analytics;
import app.antivirus.AppScanner.AppInfo;
import core.AppConfig;
import app.prefs.CommonPrefs;
import util.ClickGuard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScanResultFragment extends Fragment {

    public static ScanResultFragment newInstance() {
        return new ScanResultFragment();
    }

    public View rootView;

    public AppIconAdapter adapter = null;
    /**
     * Taken from the source argument, defaulting to empty; passed on to the recommend page.
     */
    public String source = "";

    public final AntiVirusViewModel viewModel = AntiVirusSession.getInstance().getViewModel();

    /**
     * Same mapping as the list page, except the item's second field is the package name instead of
     * the label.
     */
    public final ArrayList<AppItem> toModels(List<AppInfo> apps) {
        ArrayList<AppItem> models = new ArrayList<>();
        if (apps == null || apps.isEmpty()) return models;
        for (int position = 0; position < apps.size(); position++) {
            AppInfo item = apps.get(position);
            models.add(new AppItem(item.icon, item.packageName));
        }
        return models;
    }

    public void setupViews() {
        if (this.getArguments() != null) source = this.getArguments().getString("source", "");
        // 这里改为从session缓存里获取
        List<AppInfo> apps = AntiVirusSession.getInstance().getApps();
        int dangerous = 0;
        // A null session list counts as zero dangerous apps.
        if (apps != null) dangerous = apps.size();

        adapter = new AppIconAdapter();

        RecyclerView appList = rootView.findViewById(R.id.app_list);
        appList.setAdapter(adapter);
        adapter.W(toModels(apps));

        TextView infoTextView = rootView.findViewById(R.id.tv_info);
        // Formatted with Locale.CHINA, so the count is plain digits; for example, 3 flagged apps
        // show "3".
        infoTextView.setText(String.format(Locale.CHINA, "%d", dangerous));
        // A null list shows zero but does not take the clean path; only an empty list does.
        if (apps != null && apps.size() == 0) {
            showCleanResult();
        }

        TextView finishBtn = rootView.findViewById(R.id.btn_finish);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early when ClickGuard.canClick() is false, and then the click event
                // below is not tracked either.
                if (!ClickGuard.canClick()) return;

                // The splash page gets null arguments, so it keeps its defaults: not launched from
                // splash, with an empty source.
                if (SystemInfo.t(getActivity())) {
                    ((AntiVirusActivity) getActivity()).showFragment(AntiVirusSplashFragment.newInstance(null));
                }

                Analytics.get(AppConfig.application).track("event_antivirus_scan_click");
            }
        });

        reportResult();
    }

    public final void showCleanResult() {
        if (getContext() != null) {
            // A null view model or a null count saves 0.
            int saveCount = 0;
            if (viewModel != null && viewModel.getVirusCount().getValue() != null) {
                saveCount = viewModel.getVirusCount().getValue();
            }
            NewRecommandActivity.launch(
                    requireContext(),
                    getResources().getString(R.string.antivirus),
                    "您的手机已经很安全了",
                    "",
                    CompleteOutRecommendType.ANTIVIRUS,
                    "event_antivirus_finish_page_show",
                    source,
                    "event_antivirus_finish_page_close",
                    false
            );
            // Same preference keys the splash page writes, so either page updates the last scan
            // time and count.
            CommonPrefs.INSTANCE.putLong2("pre_anti_virus_time", System.currentTimeMillis());
            CommonPrefs.INSTANCE.putLong2("pre_anti_virus_count", saveCount);
            // Finished only after the launch and the saves, and only when SystemInfo.t accepts the
            // activity.
            if (SystemInfo.t(getActivity())) {
                getActivity().finish();
            }
        }
    }

    public final void reportResult() {
        // No event is sent when the virus list is null. A size of 0 is reported as clean, and any
        // other size as need.
        if (viewModel.getVirusApps().getValue() != null) {
            int count = viewModel.getVirusApps().getValue().size();
            Map<String, String> properties = new HashMap<>();
            properties.put("source", count > 0 ? "need" : "clean");
            Analytics.get(AppConfig.application).trackWithParams("event_antivirus_scan_result", properties);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_antivirus_scan_result, container, false);
        setupViews();
        return rootView;
    }
}
