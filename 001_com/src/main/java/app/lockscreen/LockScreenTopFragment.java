/*
 * Shows a minimal lock-screen header: a dated line, a clock, and a logo whose visibility follows a
 * stored preference, with no buttons or tracking. bindViews, run from onViewCreated, finds the
 * three views, draws both lines and starts a main-thread message that redraws them about once a
 * second. onDestroyView empties the handler's queue, so the refresh loop stops with the view.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obtarel.server.ctsshift.R;

import prefs.PrefsProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LockScreenTopFragment extends Fragment {

    public ImageView logoView;
    public TextView dateView;
    public TextView timeView;
    /**
     * Hours and minutes in 24-hour form using the device locale, such as 21:05 at five past nine
     * in the evening.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Full year, month, day and time with Chinese unit characters, fixed to the Chinese locale,
     * while timeFormat uses the device default.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
    // Message 1026 refreshes the clock once a second
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only message 1026 drives the clock; it calls tick, which calls refreshTime.
            if (msg.what == 1026) {
                tick(LockScreenTopFragment.this);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lock_screen_top, null, false);
    }

    public static void tick(LockScreenTopFragment screenTopFragment) {
        screenTopFragment.refreshTime();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    public final void bindViews(View view) {
        logoView = view.findViewById(R.id.iv_ly_logo);
        dateView = view.findViewById(R.id.ly_top_date);
        timeView = view.findViewById(R.id.ly_top_time);
        // The date line and the time line are set here and refreshed on every tick.
        updateDate();
        refreshTime();
        final SharedPreferences sharedPreferences = PrefsProvider.getInstance(getContext()).getPrefs();
        // A missing lockscreen_logo_show key reads as false, so the logo stays hidden by default.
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
        // After the fragment is detached, no tick is posted, which ends the loop.
        if (isDetached()) {
            return;
        }
        // Clearing a queued 1026 first keeps only one tick pending when refreshTime is called
        // directly from bindViews.
        if (handler.hasMessages(1026)) {
            handler.removeMessages(1026);
        }
        updateDate();
        timeView.setText(timeFormat.format(new Date()));
        // Posts the next redraw one second later, and that call lands back here through tick.
        handler.sendEmptyMessageDelayed(1026, 1000L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeMessages(1026);
        // Passing null clears all pending messages and callbacks, so no tick runs against a
        // destroyed view.
        handler.removeCallbacksAndMessages(null);
    }
}
