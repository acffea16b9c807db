/*
 * Shows the compact lock-screen page: a dated line and a clock kept current by a main-thread
 * message that reposts itself, three shortcut icons that log a tracking event and open a cleaning
 * or antivirus screen, an optional logo switched by a stored preference, and an optional child
 * fragment built by reflection from the arguments. onViewCreated runs bindViews first, which finds
 * the views, draws the clock, logs the shown event, loads the child and sets the logo.
 * setupSystemUi and bindClickListeners run after it because both read the fields it fills.
 * onDestroyView empties the handler's queue, so the clock loop ends with the view.
 */
package app.lockscreen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.antivirus.AntiVirusActivity;
import com.obtarel.server.ctsshift.function.ash.AshCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.GarbageCleanActivity;
import com.zenralix.matrix.SystemInfo;

import app.init.AppInitializer;
import prefs.PrefsProvider;
import tracker.EventTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class LockScreenLittleFragment extends Fragment {

    public ImageView trashButton;
    public ImageView antivirusButton;
    public ImageView dustButton;
    public TextView dateView;
    public TextView timeView;
    public ImageView logoView;
    public FrameLayout carouselContainer;
    /**
     * Hours and minutes in 24-hour form, so at 9:05 in the evening the time line reads 21:05.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Full year, month and day joined by Chinese unit characters, followed by the same hours and
     * minutes; the locale is fixed to Chinese, unlike timeFormat, which uses the device default.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
    // Message 1026 refreshes the clock once a second
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only message 1026 is acted on; any other what value, including 1028, passes through
            // without effect.
            if (msg.what == 1026) {
                tick(LockScreenLittleFragment.this);
            }
        }
    };
    /**
     * Shared by all three click events; it holds the single entry location=screen once
     * bindClickListeners has run.
     */
    public HashMap<String, Object> eventParams = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lock_screen_little, null, false);
    }

    /**
     * Static entry used by the handler; it only forwards to refreshTime on the given instance.
     */
    public static void tick(LockScreenLittleFragment littleFragment) {
        littleFragment.refreshTime();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Runs after bindViews so that dateView has already been looked up when it is handed to
        // SystemInfo.
        setupSystemUi();
        bindClickListeners();
    }

    public final void setupSystemUi() {
        SystemInfo.雨(dateView, true);
        if (SystemInfo.经(getActivity())) {
            SystemInfo.法(getActivity(), false);
        }
    }

    public final void bindViews(View view) {
        dateView = view.findViewById(R.id.ly_date);
        timeView = view.findViewById(R.id.ly_time);
        trashButton = view.findViewById(R.id.iv_ly_trash_clean);
        antivirusButton = view.findViewById(R.id.iv_ly_antivirus);
        dustButton = view.findViewById(R.id.iv_ly_dust);
        logoView = view.findViewById(R.id.iv_ly_logo);
        carouselContainer = view.findViewById(R.id.fl_ly_carousel_container);
        // Both lines are drawn at once so the view starts filled in; refreshTime also posts the
        // first delayed tick.
        updateDate();
        refreshTime();

        trackInfoShown();

        // Needs carouselContainer, so it must stay after the findViewById calls.
        loadCarousel();

        updateLogoVisibility();
    }

    public final void updateLogoVisibility() {
        final SharedPreferences sharedPreferences = PrefsProvider.getInstance(getContext()).getPrefs();
        // The logo is hidden unless lockscreen_logo_show is stored as true; a missing key counts
        // as false.
        if (sharedPreferences.getBoolean("lockscreen_logo_show", false)) {
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    public void updateDate() {
        String date = dateFormat.format(new Date());
        dateView.setText(String.format(Locale.CHINA, "%s", date));
    }

    public final void refreshTime() {
        // Once the fragment is detached, no new tick is posted, which ends the one-second chain.
        if (isDetached()) {
            return;
        }
        // Removing any queued 1026 first keeps at most one tick pending, so the direct call from
        // bindViews does not start a second, parallel chain.
        if (handler.hasMessages(1026)) {
            handler.removeMessages(1026);
        }
        // The date line carries minutes as well, so it is redrawn on every tick together with the
        // time line.
        updateDate();
        timeView.setText(timeFormat.format(new Date()));
        // Posts the next tick; handleMessage calls tick, which comes back here, giving a loop of
        // about one second on the main thread.
        handler.sendEmptyMessageDelayed(1026, 1000L);
    }

    public final void bindClickListeners() {
        // Filled before any listener is attached, so every click event carries location=screen.
        eventParams.put("location", "screen");
        dustButton.setOnClickListener(this::onDustClick);
        trashButton.setOnClickListener(this::onTrashClick);
        antivirusButton.setOnClickListener(this::onAntivirusClick);
    }

    private void onTrashClick(View view) {
        openTrashClean();
    }

    private void onDustClick(View view) {
        openDustClean();
    }

    private void onAntivirusClick(View view) {
        openAntivirus();
    }

    /**
     * Logs the trash click, starts the garbage-clean screen with source screen, then finishes the
     * host activity if it is still attached; the dust action works the same way, while
     * openAntivirus leaves the activity open.
     */
    public final void openTrashClean() {
        EventTracker.getInstance(AppInitializer.app).logEvent("event_trash_clean_click", eventParams);
        GarbageCleanActivity.start(getContext(), "screen", false);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public final void openAntivirus() {
        EventTracker.getInstance(AppInitializer.app).logEvent("event_antivirus_click", eventParams);
        AntiVirusActivity.start(getContext(), "screen", false);
    }

    public final void openDustClean() {
        EventTracker.getInstance(AppInitializer.app).logEvent("event_clear_dust_click", eventParams);
        AshCleanActivity.start(getContext(), "screen", 0);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 1026: clock refresh, 1028: carousel
        handler.removeMessages(1026);
        handler.removeMessages(1028);
        // Passing null drops every pending message and callback on this handler, so no tick
        // reaches refreshTime after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public final void loadCarousel() {
        // Without arguments there is no child to show, and the container keeps the visibility set
        // by its layout.
        if (getArguments() == null) {
            return;
        }
        Bundle bundle = getArguments();
        String className = bundle.getString("carousel_class_name");
        Bundle carouselBundle = bundle.getBundle("carousel_arguments");
        // An empty or missing carousel_class_name skips the child; otherwise the container is made
        // visible before construction, so a failure below leaves it visible but empty.
        if (!TextUtils.isEmpty(className)) {
            carouselContainer.setVisibility(View.VISIBLE);
            try {
                // Builds the class through its public no-argument constructor; carousel_arguments,
                // when present, become the child's arguments.
                Fragment carouselFragment = (Fragment) Class.forName(className).newInstance();
                if (carouselBundle != null) {
                    carouselFragment.setArguments(carouselBundle);
                }
                // replace swaps out any child already in the container, and
                // commitAllowingStateLoss lets the commit go through even after the state has been
                // saved, so that change may be lost on restore.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fl_ly_carousel_container, carouselFragment)
                        .commitAllowingStateLoss();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    public final void trackInfoShown() {
        EventTracker.getInstance(AppInitializer.app).logSimpleEvent("event_screensaver_info_show");
    }
}
