package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.home.FeatureListAdapter;
import com.obtarel.server.ctsshift.function.home.HomeListAdapter;
import com.obtarel.server.ctsshift.ui.widget.FixBugScrollableLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.menu.MainViewModel;

/** The home screen's sidebar rows and feature cards, as its adapters bind them. */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {

    private static RecyclerView list(AppCompatActivity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void sidebarMarksTheSelectedCategoryAndCardsReportTheirFeature() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainViewModel menu = new MainViewModel();

        HomeListAdapter sidebar = new HomeListAdapter();
        sidebar.updateItems(menu.getCategories());
        RecyclerView rows = list(activity, sidebar);
        sidebar.setSelectedPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        View selected = rows.getChildAt(2);
        assertEquals("手机减负", ((TextView) selected.findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, selected.findViewById(R.id.check).getVisibility());
        assertEquals(Color.parseColor("#2EAD54"), ((TextView) selected.findViewById(R.id.text)).getCurrentTextColor());
        assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.check).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.loading).getVisibility());

        FeatureListAdapter cards = new FeatureListAdapter();
        List<String> clicked = new ArrayList<>();
        cards.setOnFeatureClickListener(feature -> clicked.add(feature.getTypeId() + " " + feature.getTitle()));
        cards.updateItems(menu.getAccelItems());
        RecyclerView grid = list(activity, cards);
        View card = grid.getChildAt(1);
        assertEquals("强力加速", ((TextView) card.findViewById(R.id.text)).getText().toString());
        assertEquals(R.drawable.ic_strong, shadowOf(((ImageView) card.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        assertTrue(card.performClick());
        assertEquals(List.of("42 强力加速"), clicked);
    }

    @Test
    public void finishPageScrollStopsBeforeTheContentEnds() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FixBugScrollableLayout layout = new FixBugScrollableLayout(activity, null);
        for (int i = 0; i < 2; i++) {
            View block = new View(activity);
            block.setMinimumHeight(300);
            layout.addView(block);
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.scrollTo(0, 199);
        assertEquals(199, layout.getScrollY());
        layout.scrollTo(0, 200);
        assertEquals(199, layout.getScrollY());
    }
}
