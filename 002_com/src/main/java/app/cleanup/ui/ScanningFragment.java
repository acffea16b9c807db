/*
 * Shows a scan in progress: free space first, then the running garbage total and the path being
 * scanned, both pushed by CleanViewModel. All observers are registered before loadExpandData
 * starts the scan. When the garbage lists are posted, the host GarbageCleanActivity switches to
 * CleanResultFragment, which reads the view model's values directly.
 */
package app.cleanup.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.BaseCleanFragment;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.GarbageCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanViewModel;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageFileUtils;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageGroup;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageItem;
import com.obtarel.server.ctsshift.util.AppLibrary;
import com.obtarel.server.ctsshift.util.DeviceInfo;

import analytics.Analytics;

import java.util.List;

// 扫描界面类
public class ScanningFragment extends BaseCleanFragment<CleanViewModel> {

    public TextView sizeText;
    public TextView unitText;


    public static ScanningFragment newInstance(Bundle bundle) {
        // 创建并返回 ScanningFragment 实例
        ScanningFragment fragment = new ScanningFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onViewReady(View view) {
        sizeText = view.findViewById(R.id.size_text);
        statusText = view.findViewById(R.id.status_text);
        unitText = view.findViewById(R.id.unit_text);

        // Until the first total arrives, the size text shows the available space, formatted as a
        // single string; unitText is not set here.
        sizeText.setText(GarbageFileUtils.formatSize(GarbageFileUtils.getAvailableSpace()));

        // Any post to the garbage lists, even an empty one, moves on to the result screen; the
        // lists themselves are not read here.
        viewModel.getGarbageLists().observe(this, new Observer<List<List<GarbageItem>>>() {
            @Override
            public void onChanged(List<List<GarbageItem>> groups) {

                FragmentActivity activity = getActivity();
                if (activity != null) {
                    if (activity instanceof GarbageCleanActivity) {
                        ((GarbageCleanActivity) activity).showFragment(CleanResultFragment.newInstance(null));
                    }
                }
            }
        });

        viewModel.getGroupItems().observe(this, new Observer<List<GarbageGroup>>() {
            @Override
            public void onChanged(List<GarbageGroup> groupItems) {


            }
        });

        viewModel.getTotalSize().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long size) {
                // Passes true here, where the result and complete screens pass false to the same
                // helper.
                String[] sizeParts = DeviceInfo.INSTANCE.formatSizeParts(size, true);

                sizeText.setText(sizeParts[0]);
                unitText.setText(sizeParts[1]);
            }
        });

        viewModel.getScanningPath().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String text) {

                // Shows each path as the view model reports it during the scan.
                statusText.setText(text);
            }
        });

        viewModel.getSelectedSize().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long size) {

            }
        });

        // 扫描
        viewModel.loadExpandData();

        // 上报扫描事件
        reportScanEvent();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_scanning_layout;
    }

    @Override
    public Class<CleanViewModel> getViewModelClass() {
        return CleanViewModel.class;
    }

    /**
     * Assigned in onViewReady together with the other views; it shows the current scan path.
     */
    public TextView statusText;

    /**
     * Sends the scan-start event once each time the view is set up.
     */
    public final void reportScanEvent() {
        Analytics.with(AppLibrary.context).event("event_trash_clean_scan");
    }

}
