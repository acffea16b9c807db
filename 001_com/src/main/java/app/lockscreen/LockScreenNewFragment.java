/*
 * Shows the full lock-screen page: a month-and-day date, a weekday summary, a clock updated by a
 * main-thread message that reposts itself, three shortcut icons that log an event and open a
 * cleaning or antivirus screen, and a logo shown or hidden by a stored preference. onViewCreated
 * looks up every view first and then fills them, so every later step relies on bindViews having
 * run. Only the clock is refreshed each second; the date and weekday are set once each time the
 * view is created. onDestroyView empties the handler's queue, which ends the clock loop.
 */
package app.lockscreen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.antivirus.AntiVirusActivity;
import com.obtarel.server.ctsshift.function.ash.AshCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.GarbageCleanActivity;
import com.obtarel.server.ctsshift.util.DeviceUtils;

import app.init.AppInitializer;
import prefs.PrefsProvider;
import tracker.EventTracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class LockScreenNewFragment extends Fragment {

    public ImageView trashButton;
    public ImageView antivirusButton;
    public ImageView dustButton;
    public TextView dateView;
    public TextView timeView;
    public TextView summaryText;
    public ImageView logoView;
    public LinearLayout contentLayout;
    public FrameLayout carouselContainer;

    /**
     * Hours and minutes in 24-hour form, such as 07:30 for half past seven in the morning.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    // Message 1026 refreshes the clock once a second
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only the clock message is handled; other what values pass through without effect.
            if (msg.what == 1026) {
                tick(LockScreenNewFragment.this);
            }
        }
    };
    /**
     * Filled with location=screen by bindClickListeners and sent with every click event.
     */
    public HashMap<String, Object> eventParams = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lock_screen_new, null, false);
    }

    /**
     * Forwards the handler's tick to refreshTime on the given instance.
     */
    public static void tick(LockScreenNewFragment newFragment) {
        newFragment.refreshTime();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Listeners and eventParams are set before the first draw, once bindViews has found the
        // buttons.
        bindClickListeners();
        updateDateInfo();
        refreshTime();
        trackInfoShown();
        updateLogoVisibility();
    }

    public final void updateLogoVisibility() {
        final SharedPreferences sharedPreferences = PrefsProvider.getInstance(getContext()).getPrefs();
        if (sharedPreferences.getBoolean("lockscreen_logo_show", false)) {
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    public final void bindViews(View view) {
        // Only looks up views; drawing, tracking and the logo follow in onViewCreated.
        contentLayout = view.findViewById(R.id.ll_ly_new_content);
        logoView = view.findViewById(R.id.iv_ly_logo);
        dateView = view.findViewById(R.id.ly_date);
        timeView = view.findViewById(R.id.ly_time);
        summaryText = view.findViewById(R.id.ly_dashboard_summary);
        trashButton = view.findViewById(R.id.iv_ly_trash_clean);
        antivirusButton = view.findViewById(R.id.iv_ly_antivirus);
        dustButton = view.findViewById(R.id.iv_ly_dust);
        carouselContainer = view.findViewById(R.id.fl_ly_carousel_container);
    }

    public final void bindClickListeners() {
        eventParams.put("location", "screen");
        dustButton.setOnClickListener(this::onDustClick);
        trashButton.setOnClickListener(this::onTrashClick);
        antivirusButton.setOnClickListener(this::onAntivirusClick);
    }

    public void updateDateInfo() {
        // Month and day with Chinese unit characters and no year or time, built fresh on each
        // call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        String finalDate = dateFormat.format(new Date());
        dateView.setText(String.format(Locale.CHINA, "%s", finalDate));

        // The weekday text comes from DeviceUtils and is not redrawn by the per-second tick.
        summaryText.setText(DeviceUtils.INSTANCE.getChineseWeekDay());
    }

    public final void refreshTime() {
        // A detached fragment posts no further tick, so the loop stops.
        if (isDetached()) {
            return;
        }
        // Dropping a queued tick first keeps a single 1026 pending, so the direct call from
        // onViewCreated and the handler's calls never run as two chains.
        if (handler.hasMessages(1026)) {
            handler.removeMessages(1026);
        }
        timeView.setText(timeFormat.format(new Date()));
        // Schedules the next update one second later; handleMessage calls tick, which returns
        // here.
        handler.sendEmptyMessageDelayed(1026, 1000L);
    }

    private void onAntivirusClick(View view) {
        openAntivirus();
    }

    /**
     * Logs and opens the antivirus screen with source screen, but unlike the two clean actions it
     * leaves the host activity running.
     */
    public final void openAntivirus() {
        EventTracker.getInstance(AppInitializer.app).logEvent("event_antivirus_click", eventParams);
        AntiVirusActivity.start(getContext(), "screen", false);
    }

    private void onDustClick(View view) {
        openDustClean();
    }

    /**
     * Logs, starts the dust-clean screen with source screen and an int argument of 0, then
     * finishes the host activity if it is still attached.
     */
    public final void openDustClean() {
        EventTracker.getInstance(AppInitializer.app).logEvent("event_clear_dust_click", eventParams);
        AshCleanActivity.start(getContext(), "screen", 0);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onTrashClick(View view) {
        openTrashClean();
    }

    /**
     * Same pattern for the garbage-clean screen: log, start with source screen, then finish the
     * host activity when getActivity() is non-null.
     */
    public final void openTrashClean() {
        EventTracker.getInstance(AppInitializer.app).logEvent("event_trash_clean_click", eventParams);
        GarbageCleanActivity.start(getContext(), "screen", false);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(1026);
        // Passing null clears every pending message and callback, which already covers 1026, so no
        // tick can touch the destroyed views.
        handler.removeCallbacksAndMessages(null);
    }

    public final void trackInfoShown() {
        // Logs the shown event once each time the view is created, with a source parameter
        // attached.
        EventTracker.getInstance(AppInitializer.app).logEventWithParam("event_screensaver_info_show", "source", "");
    }
}
