/*
 * Shows the scan result: the total garbage size, a clean button labelled with the selected size,
 * and an expandable list in which each group holds one nested item list. Taps on a group's check
 * icon come back through onSelected and taps on items through onMoved; both change selection in
 * the shared CleanViewModel and then refresh the adapter. The button will not go on while the
 * selected size is null or zero; otherwise it swaps CompleteFragment into the host
 * GarbageCleanActivity. onViewReady reads the view model's current values once, so the scan data
 * must already be posted when this fragment is shown.
 */
package app.cleanup.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.BaseCleanFragment;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.GarbageCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanViewModel;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageGroup;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageItem;
import com.obtarel.server.ctsshift.util.AppLibrary;
import com.obtarel.server.ctsshift.util.DeviceInfo;
import com.obtarel.server.ctsshift.util.Toaster;

import analytics.Analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 垃圾清理结果界面
public class CleanResultFragment extends BaseCleanFragment<CleanViewModel> implements RubbishActionListener {

    public TextView sizeText;
    public TextView cleanButton;
    public ExpandableListView listView;
    /**
     * Null before the view is ready and again after onDestroyView, so each callback checks it
     * before refreshing.
     */
    public GarbageGroupAdapter adapter = null;
    public TextView unitText;

    public static CleanResultFragment newInstance(Bundle bundle) {
        // 创建并返回 CleanResultFragment 实例
        CleanResultFragment fragment = new CleanResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onSelected(int groupPosition) {

        List<GarbageGroup> groups = viewModel.getGroupItems().getValue();
        List<List<GarbageItem>> lists = viewModel.getGarbageLists().getValue();

        // Both LiveData values must have been posted; until then a tap does nothing.
        if (groups == null || lists == null) {
            return;
        }

        // 获取当前分组状态并取反
        boolean newState = !groups.get(groupPosition).isSelected();
        groups.get(groupPosition).setSelected(newState);
        // 获取当前分组的子列表
        List<GarbageItem> childList = lists.get(groupPosition);
        for (int i = 0; i < childList.size(); i++) {
            // A child equal to !newState still has the old state. Children that already match are
            // left alone, because toggleItemSelected flips a value rather than setting it.
            if (childList.get(i).isSelected() == !newState) {
                viewModel.toggleItemSelected(groupPosition, i);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMoved(int groupPosition, int childPosition) {
        List<GarbageGroup> groups = viewModel.getGroupItems().getValue();
        List<List<GarbageItem>> lists = viewModel.getGarbageLists().getValue();

        if (groups == null || lists == null) {
            return;
        }

        // The group and item lists are fetched above only to make sure data exists before
        // toggling.
        viewModel.toggleItemSelected(groupPosition, childPosition);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onViewReady(View view) {
        sizeText = view.findViewById(R.id.size_text);
        cleanButton = view.findViewById(R.id.clean_button);
        listView = view.findViewById(R.id.listview);
        unitText = view.findViewById(R.id.unit_text);

        // sizes[0] is the number and sizes[1] the unit; the initial button label embeds only the
        // number part.
        String[] sizes = DeviceInfo.INSTANCE.formatSizeParts(viewModel.getTotalSize().getValue(), false);

        sizeText.setText(String.valueOf(sizes[0]));
        unitText.setText(String.valueOf(sizes[1]));
        cleanButton.setText(getResources().getString(R.string.clean_button, sizes[0]));

        listView.setNestedScrollingEnabled(true);

        if (getContext() != null){
            // adapter 为当前下面列表的最终数据源
            adapter = new GarbageGroupAdapter(getContext(),this);
            listView.setAdapter(adapter);

            List<List<GarbageItem>> lists = viewModel.getGarbageLists().getValue();
            List<GarbageGroup> groups = viewModel.getGroupItems().getValue();


            if (adapter != null){
                if (lists != null){
                    // Children are set before groups, and each setter notifies the adapter, so the
                    // list redraws twice.
                    adapter.setChildren(lists);
                }
                if (groups != null){
                    adapter.setGroups(groups);
                }

                // Every group is expanded so its nested list shows without a tap; a group with an
                // empty item list still shows no child row, because getChildrenCount returns 0 for
                // it.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
            }
        }

        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    // 检查选中项的总大小
                    Long selectedSize = viewModel.getSelectedSize().getValue();
                    // A null or zero selected size means there is nothing to clean, so a toast is
                    // shown and the return skips the analytics event below.
                    if (selectedSize == null || selectedSize == 0) {
                        // 如果没有选中的垃圾组，显示 Toast 提示
                        Toaster.INSTANCE.showText(getActivity(), getResources().getString(R.string.please_select_clean_items));
                        return;
                    }

                    // 如果有选中的垃圾组，执行正常跳转
                    if (getActivity() instanceof GarbageCleanActivity) {
                        ((GarbageCleanActivity) getActivity()).showFragment(CompleteFragment.newInstance(null));
                    }
                }
                // Reached after navigating, or when no activity is attached; the empty-selection
                // path has already returned.
                Analytics.with(AppLibrary.context).event("event_trash_clean_scan_click");
            }
        });

        viewModel.getSelectedSize().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long size) {
                // Later labels use the full string from formatSize, while the first label was
                // built from sizes[0] alone.
                cleanButton.setText(getResources().getString(R.string.clean_button, DeviceInfo.INSTANCE.formatSize(size, false)));
            }
        });

        // 上报扫描结果
        reportScanResult();
    }

    /**
     * Reports whether the scan found anything: a positive total sends source "need", and zero or
     * less sends "status-clean". The total is unboxed directly, so it must be set before this
     * runs.
     */
    public final void reportScanResult() {
        Long value = viewModel.getTotalSize().getValue();
        Map<String, String> map = new HashMap<>();
        if (value > 0) {
            map.put("source", "need");
        } else {
            map.put("source", "status-clean");
        }

        Analytics.with(AppLibrary.context).eventWithParams("event_trash_clean_scan_result", map);
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped together with the view, so callbacks that arrive later skip
        // notifyDataSetChanged.
        adapter = null;
    }

    @NonNull
    @Override
    public Class<CleanViewModel> getViewModelClass() {
        return CleanViewModel.class;
    }
}
