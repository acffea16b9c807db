/*
 * Drives the about screen, which shows the app's version name, how many calendar days the app has
 * been used, and a list of per-feature clean counts taken from CleanupViewModel. onCreateView
 * inflates the layout and looks up the views. onViewCreated then builds the list, fills the day
 * count and hooks the share icon to a diagnostics dialog that only does anything in debug builds.
 * The first-use time lives in CommonPrefs under "first_use_int_time" and is written once, on the
 * first day-count update. refresh rereads both the counts and the day count, but only after the
 * views exist.
 */
package app.about;

import app.model.CleanItem;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.PrivacyChecker;
import com.obtarel.server.ctsshift.util.CommonPrefs;
import com.zenralix.matrix.SystemInfo;
import com.jalritec.module_base.BaseConfig;

import kvstore.KvStoreManager;
import policy.PolicyManager;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AboutFragment extends Fragment{

    public TextView dayCountText;
    public TextView versionText;
    public RecyclerView recyclerView;
    public ImageView shareIcon;

    public AboutAdapter adapter;
    /**
     * Made with new instead of through a ViewModelProvider, so it belongs to this fragment object
     * and every new fragment instance starts with a fresh copy.
     */
    public CleanupViewModel viewModel = new CleanupViewModel();

    /**
     * Needs the view returned by onCreateView, since it looks up the list through getView().
     * onViewCreated calls it at that point.
     */
    public final void initRecyclerView() {
        recyclerView = getView().findViewById(R.id.recyclerView);
        adapter = new AboutAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // Shows the current list at once. The observer below then takes every list posted later,
        // and it stops with the view's lifecycle rather than the fragment's.
        adapter.setItems(viewModel.getItemsLiveData().getValue());
        viewModel.getItemsLiveData().observe(getViewLifecycleOwner(), new Observer<ArrayList<CleanItem>>() {
            @Override
            public void onChanged(ArrayList<CleanItem> cleanItems) {
                adapter.setItems(cleanItems);
            }
        });
    }

    // Debug builds only: shows app, device and screen details in a dialog and saves them to Downloads.
    public final void shareDiagnostics(Context context) {
        if (BaseConfig.isDebugMode()) {
            StringBuilder sb = new StringBuilder();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int appNameResId = context.getApplicationInfo().labelRes;
            String appName = context.getString(appNameResId);
            String versionName = getVersionName(context);
            int versionCode = getVersionCode(context);
            // May be null; the attribution line checks for that and prints "null" instead.
            com.zenralix.attribute.b.a attribution = com.zenralix.attribute.b.a(context);
            SharedPreferences mmkv = KvStoreManager.getInstance(context).getPreferences();
            sb.append("App: ").append(appName).append("(").append(context.getPackageName()).append(")").append("\n\n");
            sb.append("VersionName: ").append(versionName).append("\n");
            sb.append("VersionCode: ").append(versionCode).append("\n");
            sb.append("Channel: ").append(BaseConfig.getChannel()).append("\n");
            sb.append("UserDimen: ").append(com.zenralix.matrix.c.e(context)).append("\n");
            sb.append("CommitHash: ").append("772e1019cdc2e6ad3150435ae745f5038d53eb2c").append("\n\n");
            sb.append("OAID: ").append(SystemInfo.l(context)).append("\n");
            sb.append("AndroidID: ").append(SystemInfo.g(context)).append("\n");
            sb.append("GoogleADID: ").append(SystemInfo.g(context)).append("\n\n");
            sb.append("Policy: ").append(PolicyManager.getInstance().getPolicy()).append("\n");
            sb.append("AD Policy: ").append(com.zenralix.uniads.c.b().c()).append("\n");
            // This flag and the one read below both come out as true when their key has never been
            // written.
            sb.append("审核模式: ").append(mmkv.getBoolean("key_is_verify", true)).append("\n");
            sb.append("严格模式: ").append(com.zenralix.matrix.c.h(context)).append("\n");
            sb.append("DisableAndroidID: ").append(com.zenralix.matrix.c.g(context)).append("\n");
            sb.append("Pause_lazarus: ").append(mmkv.getBoolean("key_pause_lazarus", true)).append("\n");
            // Negated so the line reads true once privacy consent is no longer needed.
            sb.append("同意隐私协议: ").append(!PrivacyChecker.checker.needsPrivacyConsent(context)).append("\n");
            sb.append("归因: ").append(attribution != null ? attribution.a : "null").append("\n\n");
            sb.append("Manufacturer: ").append(Build.MANUFACTURER).append("\n");
            sb.append("Model: ").append(Build.MODEL).append("\n");
            sb.append("Product: ").append(Build.PRODUCT).append("\n");
            sb.append("Version.RELEASE: ").append(Build.VERSION.RELEASE).append("\n");
            sb.append("Version.SDK_INT: ").append(Build.VERSION.SDK_INT).append("\n\n");
            sb.append("ScreenWidth: ").append(dm.widthPixels).append("\n");
            sb.append("ScreenHeight: ").append(dm.heightPixels).append("\n");
            sb.append("ScreenDensity: ").append(dm.density).append("\n");
            sb.append("DensityDPI: ").append(dm.densityDpi).append("\n");
            // The TextView sits in a LinearLayout so that its margins take effect inside the
            // dialog's view.
            LinearLayout container = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin16dp = SystemInfo.b(context, 16);
            int margin24dp = SystemInfo.b(context, 24);
            float spacing3dp = SystemInfo.b(context, 3);
            lp.setMargins(margin16dp, margin24dp, margin16dp, margin16dp);
            TextView messageView = new TextView(context);
            messageView.setText(sb.toString());
            // Selectable so the text can be copied out of the dialog.
            messageView.setTextIsSelectable(true);
            messageView.setLineSpacing(spacing3dp, 1.0f);
            messageView.setLayoutParams(lp);
            container.addView(messageView);
            new AlertDialog.Builder(context).setView(container).show();
            // The file goes to the public Downloads folder and is named from the app name and
            // version code, so "Foo" at version 12 writes Foo(12).txt, and FileWriter replaces an
            // older file with the same name. Any failure here is printed and swallowed, and the
            // dialog stays on screen.
            try {
                String exportPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .getAbsolutePath() + "/" + appName + "(" + versionCode + ").txt";
                FileWriter writer = new FileWriter(exportPath);
                writer.flush();
                writer.write(sb.toString());
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts calendar days in the default time zone, not spans of 24 hours, so a time just before
     * midnight and one just after it give 1. The day-of-year difference is corrected by the length
     * of each year from timeOne's year up to timeTwo's. For that reason timeOne should not fall in
     * a later year than timeTwo.
     */
    public final int daysBetween(long timeOne, long timeTwo) {
        Calendar one = Calendar.getInstance();
        one.setTime(new Date(timeOne));
        Calendar two = Calendar.getInstance();
        two.setTime(new Date(timeTwo));
        // Example: going from day 365 of a 365-day year to day 2 of the next year gives 2 - 365 =
        // -363 here, and the loop adds 365, giving 2.
        int days = two.get(Calendar.DAY_OF_YEAR) - one.get(Calendar.DAY_OF_YEAR);
        // Add the length of every full year passed so the count stays right across new year.
        Calendar year = (Calendar) one.clone();
        while (year.get(Calendar.YEAR) < two.get(Calendar.YEAR)) {
            // getActualMaximum returns 366 for a leap year and 365 otherwise, so each year is
            // counted at its real length.
            days += year.getActualMaximum(Calendar.DAY_OF_YEAR);
            year.add(Calendar.YEAR, 1);
        }
        return days;
    }

    /**
     * A stored 0 under "first_use_int_time" means no first use has been recorded, so the current
     * time is used and stored.
     */
    public final void updateDayCount() {
        CommonPrefs.Companion accessor = CommonPrefs.Companion;
        long firstUse = accessor.getLongPref("first_use_int_time", 0L);
        if (firstUse == 0) {
            firstUse = System.currentTimeMillis();
            accessor.putLongPref("first_use_int_time", firstUse);
        }
        long now = System.currentTimeMillis();
        int count = daysBetween(firstUse, now);
        // The first day counts as day 1: a first use earlier today gives 0 from daysBetween and
        // shows 1.
        count++;
        dayCountText.setText("" + count);
    }

    /**
     * dayCountText is only set in onCreateView, so before the views exist this does nothing.
     */
    public void refresh() {
        if (dayCountText != null) {
            viewModel.refreshItems();
            updateDayCount();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_about, null, false);
        dayCountText = root.findViewById(R.id.txt_day_count);
        versionText = root.findViewById(R.id.txt_version);
        shareIcon = root.findViewById(R.id.img_share);
        // Shows "unknown_version_name" if the package lookup fails.
        versionText.setText(getVersionName(getContext()));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        updateDayCount();

        shareIcon.setOnClickListener(this::onShareClick);
    }

    private void onShareClick(View v) {
        shareDiagnostics(getContext());
    }

    /**
     * Falls back to -1 when the package lookup throws. That value then also appears in the
     * exported file name, for example App(-1).txt.
     */
    public Integer getVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "unknown_version_name";
        }
    }
}
