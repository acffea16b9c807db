/*
 * Screen that starts loading the cleanup data and hands over once the data arrives. It calls the
 * view model's loadExpandData and tracks a scan-start event. It then mirrors the running total
 * size and the current path into its text views. As soon as the grouped item data emits, it asks
 * the hosting GarbageCleanActivity to switch to ScanFragment.
 */
package app.clean.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.obtarel.server.ctsshift.R;
import tracker.EventTracker;

import com.obtarel.server.ctsshift.function.cleanup.BaseVmFragment;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.GarbageCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanExpandItem;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanItemBean;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanViewModel;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageFileUtils;
import com.obtarel.server.ctsshift.util.LibraryUtils;
import com.obtarel.server.ctsshift.util.DeviceUtils;

import java.util.List;

public class ResultFragment extends BaseVmFragment<CleanViewModel> {
    public TextView emptyText;
    public TextView titleText;
    public TextView totalText;

    @Override
    public Class<CleanViewModel> getViewModelClass() {
        return CleanViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_clean;
    }

    public static ResultFragment newInstance(Bundle bundle) {
        ResultFragment resultFragment = new ResultFragment();
        resultFragment.setArguments(bundle);
        return resultFragment;
    }

    @Override
    public void initViews(View view) {
        this.titleText = view.findViewById(R.id.tv_file_size);
        this.emptyText = view.findViewById(R.id.tv_file_state);
        this.totalText = view.findViewById(R.id.tv_file_unit);
        // Placeholder until the total-size observer fires: it shows the formatted free storage.
        this.titleText.setText(GarbageFileUtils.formatSize(GarbageFileUtils.getAvailableStorageSize()));
        ((CleanViewModel) this.viewModel).getGroupsData().observe(this, new Observer<List<List<CleanExpandItem>>>() {
            @Override
            public void onChanged(List<List<CleanExpandItem>> list) {
                FragmentActivity activity = ResultFragment.this.getActivity();
                // With no activity, or a host of a different type, the fragment stays where it is.
                if (activity != null && (activity instanceof GarbageCleanActivity)) {
                    ((GarbageCleanActivity) activity).showFragment(ScanFragment.newInstance(null));
                }
            }
        });
        ((CleanViewModel) this.viewModel).getCleanCategories().observe(this, new Observer<List<CleanItemBean>>() {
            @Override
            public void onChanged(List<CleanItemBean> list) {
            }
        });
        ((CleanViewModel) this.viewModel).getTotalSize().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long l) {
                // Returns a two-part array: index 0 is shown in titleText and index 1 in
                // totalText.
                String[] formatSize = DeviceUtils.INSTANCE.formatSize(l.longValue(), true);
                ResultFragment.this.titleText.setText(formatSize[0]);
                ResultFragment.this.totalText.setText(formatSize[1]);
            }
        });
        ((CleanViewModel) this.viewModel).getCurrentPath().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String str) {
                // The path currently reported by the view model replaces the state text.
                ResultFragment.this.emptyText.setText(str);
            }
        });
        ((CleanViewModel) this.viewModel).getSelectedSize().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long l) {
            }
        });
        this.viewModel.loadExpandData();
        reportScanStart();
    }

    public final void reportScanStart() {
        // Fired once per initViews call, that is, each time this fragment's view is created.
        EventTracker.getInstance(LibraryUtils.context).trackEvent("event_trash_clean_scan");
    }
}
