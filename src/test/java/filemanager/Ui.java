package filemanager;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the file pages' tests do on screen: wait for the background work, pick a row, confirm a delete. */
final class Ui {
    private Ui() {
    }

    /** Runs the main looper (50 ms of clock a step) while the background work goes on, up to 10 s. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The bound row at the position, after a layout pass of the list. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Clicks through the delete dialog, whose button counts down 5 s the first time. */
    static void confirmDelete() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        dialog.findViewById(R.id.try_button).performClick();
    }
}
