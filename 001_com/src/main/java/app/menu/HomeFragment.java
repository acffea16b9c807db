/*
 * Shows the home screen: a version label, a count of days since first use, and a vertical list of
 * cleaning entries fed by CleanItemViewModel. onCreateView binds the views, then onViewCreated
 * builds the list and fills the day count. refresh() lets a host update counts and days later. On
 * the test channel, tapping the top icon opens a dialog of device, build, policy and preference
 * details. The first-use time is kept in preferences under first_use_int_time and is written only
 * while it is unset.
 */
package app.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.init.AppInitializer;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.NotificationPermissionUtils;
import com.obtarel.server.ctsshift.util.PrefsUtils;
import com.zenralix.matrix.SystemInfo;
import com.jalritec.module_base.ChannelHelper;

import u9884u6709.ScanItem;
import policy.PolicyManager;
import prefs.PrefsProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HomeFragment extends Fragment {


    public TextView daysText;
    public TextView versionText;
    public ImageView debugButton;
    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    /**
     * Its constructor posts the initial item list, which the observer attached in
     * setupRecyclerView receives.
     */
    public CleanItemViewModel viewModel = new CleanItemViewModel();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main_home_fragment, null, false);
        daysText = view.findViewById(R.id.tv_days);
        versionText = view.findViewById(R.id.tv_version);
        debugButton = view.findViewById(R.id.iv_user_center);
        // Falls back to a fixed text when the package lookup throws.
        versionText.setText(getVersionName(getContext()));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because setupRecyclerView calls getView(), which
        // returns the view only after onCreateView has returned.
        setupRecyclerView();
        refreshDays();
        debugButton.setOnClickListener(this::onDebugClicked);
    }

    private void onDebugClicked(View view) {
          showDeviceInfo(getContext());
    }

    public final void showDeviceInfo(Context context) {
        if (!ChannelHelper.isTestChannel()) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float screenDensity = dm.density;
        int densityDpi = dm.densityDpi;
        // The two preference booleans read below show true when their key was never stored, since
        // true is the default passed to getBoolean.
        sb.append("ScreenWidth:").append(screenWidth).append("\n")
                .append("ScreenHeight:").append(screenHeight).append("\n")
                .append("ScreenDensity:").append(screenDensity).append("\n")
                .append("DensityDPI:").append(densityDpi).append("\n")
                .append("VersionName:").append(getVersionName(context)).append("\n")
                .append("VersionCode:").append(getVersionCode(context)).append("\n")
                .append("Channel:").append(ChannelHelper.getChannel()).append("\n")
                .append("GoogleADID:").append(SystemInfo.苦(context)).append("\n")
                .append("UserDimen:").append(com.zenralix.matrix.u96e8.续(context)).append("\n")
                .append("AndroidID:").append(SystemInfo.苦(context)).append("\n")
                .append("Build.MANUFACTURER:").append(Build.MANUFACTURER).append("\n")
                .append("Build.MODEL:").append(Build.MODEL).append("\n")
                .append("Build.PRODUCT:").append(Build.PRODUCT).append("\n")
                .append("Build.VERSION.RELEASE:").append(Build.VERSION.RELEASE).append("\n")
                .append("Build.VERSION.SDK_INT:").append(Build.VERSION.SDK_INT).append("\n")
                .append("policy version code:").append(PolicyManager.getInstance().getPolicyVersion())
                .append("AdPolicy Version Code").append(com.zenralix.uniads.u96e8.祸().趋())
                .append("\n")
                .append("Re:").append(((SharedPreferences) PrefsProvider.getInstance(context).getPreferences()).getBoolean("key_is_verify", true))
                .append("\n")
                .append("pause_lazarus:").append(((SharedPreferences) PrefsProvider.getInstance(context).getPreferences()).getBoolean("key_pause_lazarus", true))
                .append("\n")
        ;

        // When no attribution info is returned, the dialog shows the literal text null instead.
        com.zenralix.attribute.u7978.u6674 attributionInfo = com.zenralix.attribute.u7978.晴(context);
        if (attributionInfo != null) {
            sb.append("Attribution media source:")
                    .append(attributionInfo.晴)
                    .append("\n")
            ;
        } else {
            sb.append("Attribution media source:")
                    .append("null")
                    .append("\n")
            ;
        }
        sb.append("strict_mode: ")
                .append(com.zenralix.matrix.u96e8.苦(context))
                .append("\n")
        ;
        sb.append("disable_androidid: ")
                .append(com.zenralix.matrix.u96e8.趋(context))
                .append("\n")
        ;
        // Shows true when NotificationPermissionUtils says the policy dialog need not be shown. It
        // reads the application context from AppInitializer, not the context passed in.
        sb.append("user_allowed: ")
                .append(!NotificationPermissionUtils.INSTANCE.shouldShowPolicyDialog(AppInitializer.app.getApplicationContext()))
                .append("\n")
        ;
        new AlertDialog.Builder(context).setMessage(sb).show();
    }


    /**
     * Returns the installed version code, or -1 if the package lookup throws.
     */
    public Integer getVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            return "unknown_version_name";
        }
    }

    public final void setupRecyclerView() {
        // rv_file_tool must exist in the inflated layout, and getView() is non-null here because
        // onViewCreated calls this after onCreateView.
        recyclerView = getView().findViewById(R.id.rv_file_tool);
        adapter = new ItemAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setItems(viewModel.getLiveItems().getValue());
        // Tying the observer to getViewLifecycleOwner stops delivery once the view is destroyed.
        // Every post, including those from refresh(), replaces the adapter's items.
        viewModel.getLiveItems().observe(getViewLifecycleOwner(), new Observer<ArrayList<ScanItem>>() {
            @Override
            public void onChanged(ArrayList<ScanItem> scanItems) {
                adapter.setItems(scanItems);
            }
        });
    }

    public final void refreshDays() {
        // A stored 0 means no first-use time yet. The first call records the current time, and
        // later calls reuse it.
        long firstUseTime = PrefsUtils.Companion.getLong2("first_use_int_time", 0);
        if(firstUseTime == 0){
            firstUseTime = System.currentTimeMillis();
            PrefsUtils.Companion.putLong2("first_use_int_time", firstUseTime);
        }
        long cur = System.currentTimeMillis();
        // Adds 1 so the first day shows 1 rather than 0. For example, first use on the previous
        // calendar day gives daysBetween 1 and a display of 2.
        int days = daysBetween(firstUseTime, cur) + 1;
        daysText.setText("" + days);
    }

    public void refresh(){
        // Counts are posted even before the view exists. LiveData keeps the latest list and hands
        // it to the observer once it is attached.
        viewModel.refresh();
        // Before onCreateView, daysText is null; onViewCreated then shows the days.
        if(daysText != null) {
            refreshDays();
        }
    }

    /**
     * Counts calendar-day boundaries between two epoch-millisecond times in the default time zone,
     * not 24-hour spans. So two times a minute apart across midnight give 1.
     */
    public final int daysBetween(long start, long end) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(new Date(start));
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(new Date(end));
        // Example: starting on day 365 of a 365-day year and ending on day 1 of the next gives 1 -
        // 365 = -364. The loop then adds 365 for the start year, returning 1.
        int days = endCal.get(Calendar.DAY_OF_YEAR) - startCal.get(Calendar.DAY_OF_YEAR);
        // add the length of every year passed between the two dates
        while (startCal.get(Calendar.YEAR) < endCal.get(Calendar.YEAR)) {
            days += startCal.getActualMaximum(Calendar.DAY_OF_YEAR);
            // The start moves forward one year per pass, so each year's own length, 366 in a leap
            // year, is added until the years match. If end falls in an earlier year than start,
            // the loop does not run.
            startCal.add(Calendar.YEAR, 1);
        }
        return days;
    }
}
