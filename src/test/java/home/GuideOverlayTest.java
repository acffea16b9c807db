package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.obtarel.server.ctsshift.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.fragment.GuideActivity;

/** The permission-guide overlay that the finish page opens over the settings. */
@RunWith(RobolectricTestRunner.class)
public class GuideOverlayTest {

    private static List<View> overlays() {
        List<View> overlays = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.getId() == R.id.guide_guide) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    private static View overlay() {
        List<View> overlays = overlays();
        return overlays.isEmpty() ? null : overlays.get(overlays.size() - 1);
    }

    private static ActivityController<GuideActivity> open(int layout) {
        Intent intent = GuideActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), layout);
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return guide;
    }

    @Test
    public void overlayShowsTheGivenLayoutAndATapClosesIt() {
        ActivityController<GuideActivity> guide = open(R.layout.apply_float_permission_guide);
        View shown = overlay();
        assertNotNull(shown);
        shown.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(overlay());
        assertTrue(guide.get().isFinishing());

        // The usage-access guide names this app where to find it in the list.
        open(R.layout.layout_guide_usage_stats_permission);
        assertEquals("手机清理", ((TextView) overlay().findViewById(R.id.accessibility_warning)).getText().toString());
    }

    @Test
    public void backClosesTheOverlayAndWithoutALayoutNothingOpens() {
        ActivityController<GuideActivity> guide = open(R.layout.layout_guide_accessibility_permission);
        View shown = overlay();
        // The overlay is a window of the guide page (its token), so it goes when the page does.
        assertSame(guide.get().getWindow().getAttributes().token, ((WindowManager.LayoutParams) shown.getLayoutParams()).token);
        guide.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(guide.get().isFinishing());

        int open = overlays().size();
        Intent noLayout = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
        assertTrue(Robolectric.buildActivity(GuideActivity.class, noLayout).setup().get().isFinishing());
        assertEquals(open, overlays().size());
    }
}
