/*
 * Shows the scan result: the total junk size, an expandable list of categories with their items,
 * and a clean button labelled with the selected size. It reads the view model's current groups and
 * categories once, when the view is built. As the adapter's CheckListener, it turns group and item
 * taps into view-model toggles followed by a list refresh. The clean button moves on to
 * TrashCleanFinishFragment only when something is selected.
 */
package app.clean.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.obtarel.server.ctsshift.R;
import tracker.EventTracker;

import com.obtarel.server.ctsshift.function.cleanup.BaseVmFragment;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.GarbageCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanExpandItem;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanItemBean;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanViewModel;
import com.obtarel.server.ctsshift.util.LibraryUtils;
import com.obtarel.server.ctsshift.util.DeviceUtils;
import com.obtarel.server.ctsshift.util.Toaster;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanFragment extends BaseVmFragment<CleanViewModel> implements CheckListener {
    public TextView cleanButton;
    public TextView countText;
    public ExpandableListView listView;
    public TextView sizeText;

    /**
     * Null before initViews, when no context was available, and after onDestroyView; every use
     * checks for null.
     */
    public CleanGroupAdapter adapter = null;

    public static ScanFragment newInstance(Bundle bundle) {
        ScanFragment scanFragment = new ScanFragment();
        scanFragment.setArguments(bundle);
        return scanFragment;
    }

    @Override
    @NonNull
    public Class<CleanViewModel> getViewModelClass() {
        return CleanViewModel.class;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the adapter along with the view, so later callbacks skip refreshing a list that no
        // longer exists.
        adapter = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clean_display;
    }

    public final void reportScanResult() {
        // Requires the total size to be set. A positive total tags the event "need", and zero or
        // less tags it "status-clean"; for example, 0 bytes gives "status-clean".
        Long value = ((CleanViewModel) this.viewModel).getTotalSize().getValue();
        Map hashMap = new HashMap();
        if (value.longValue() > 0) {
            hashMap.put("source", "need");
        } else {
            hashMap.put("source", "status-clean");
        }
        EventTracker.getInstance(LibraryUtils.context).trackEvent("event_trash_clean_scan_result", hashMap);
    }

    @Override
    public void initViews(View view) {
        this.cleanButton = view.findViewById(R.id.tv_action_but);
        this.sizeText = view.findViewById(R.id.tv_file_size);
        this.listView = view.findViewById(R.id.expandable_view);
        this.countText = view.findViewById(R.id.tv_file_unit);
        // Also requires a total size value. The number part fills sizeText and the button label,
        // and the other part fills countText, until the selected-size observer relabels the
        // button.
        String[] formatSize = DeviceUtils.INSTANCE.formatSize(((Long) ((CleanViewModel) this.viewModel).getTotalSize().getValue()).longValue(), false);
        this.sizeText.setText(String.valueOf(formatSize[0]));
        this.countText.setText(String.valueOf(formatSize[1]));
        this.cleanButton.setText(getResources().getString(R.string.clean_up_immediately, new Object[]{formatSize[0]}));
        this.listView.setNestedScrollingEnabled(true);
        if (getContext() != null) {
            this.adapter = new CleanGroupAdapter(getContext(), this);
            this.listView.setAdapter(this.adapter);
            // The current values are read once, not observed; later toggles reach the list only
            // through notifyDataSetChanged in the callbacks.
            List list = (List) ((CleanViewModel) this.viewModel).getGroupsData().getValue();
            List list2 = (List) ((CleanViewModel) this.viewModel).getCleanCategories().getValue();
            CleanGroupAdapter cleanGroupAdapter = this.adapter;
            if (cleanGroupAdapter != null) {
                if (list != null) {
                    cleanGroupAdapter.setChildren(list);
                }
                if (list2 != null) {
                    this.adapter.setGroups(list2);
                }
                // Every group is expanded, so each category's item list shows and its header shows
                // the up arrow.
                for (int i = 0; i < this.adapter.getGroupCount(); i++) {
                    this.listView.expandGroup(i);
                }
            }
        }
        this.cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ScanFragment.this.getActivity() != null) {
                    Long l = (Long) ((CleanViewModel) viewModel).getSelectedSize().getValue();
                    // A null or zero selection shows a hint and returns before the click event is
                    // tracked.
                    if (l == null || l.longValue() == 0) {
                        Toaster.INSTANCE.toastOnMain(ScanFragment.this.getActivity(), ScanFragment.this.getResources().getString(R.string.no_selected_garbage_hint));
                        return;
                    }
                    // The click event is tracked after navigating, and also when there is no
                    // activity.
                    if (ScanFragment.this.getActivity() instanceof GarbageCleanActivity) {
                        ((GarbageCleanActivity) ScanFragment.this.getActivity()).showFragment(TrashCleanFinishFragment.newInstance(null));
                    }
                }
                EventTracker.getInstance(LibraryUtils.context).trackEvent("event_trash_clean_scan_click");
            }
        });
        ((CleanViewModel) this.viewModel).getSelectedSize().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long l) {
                cleanButton.setText(ScanFragment.this.getResources().getString(R.string.clean_up_immediately, new Object[]{DeviceUtils.INSTANCE.formatSizeWithUnit(l.longValue(), false)}));
            }
        });
        reportScanResult();
    }

    @Override
    public void onGroupCheck(int i) {
        List list = (List) ((CleanViewModel) this.viewModel).getCleanCategories().getValue();
        List list2 = (List) ((CleanViewModel) this.viewModel).getGroupsData().getValue();
        if (list != null && list2 != null) {
            // All children are made to match the group's new state: each child whose flag equals
            // the old group flag is toggled. For example, a group that was false with children
            // true, false, false toggles items 1 and 2, leaving all of them true and the group
            // true.
            boolean isChecked = ((CleanItemBean) list.get(i)).isChecked();
            ((CleanItemBean) list.get(i)).setChecked(!isChecked);
            List list3 = (List) list2.get(i);
            for (int i2 = 0; i2 < list3.size(); i2++) {
                if (((CleanExpandItem) list3.get(i2)).isChecked() == isChecked) {
                    this.viewModel.toggleItem(i, i2);
                }
            }
            CleanGroupAdapter cleanGroupAdapter = this.adapter;
            if (cleanGroupAdapter != null) {
                cleanGroupAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onChildRemove(int i, int i2) {
        List list = (List) ((CleanViewModel) this.viewModel).getCleanCategories().getValue();
        List list2 = (List) ((CleanViewModel) this.viewModel).getGroupsData().getValue();
        if (list != null && list2 != null) {
            // Toggles item i2 of group i through the view model and refreshes the list; both
            // LiveData values must be set.
            this.viewModel.toggleItem(i, i2);
            CleanGroupAdapter cleanGroupAdapter = this.adapter;
            if (cleanGroupAdapter != null) {
                cleanGroupAdapter.notifyDataSetChanged();
            }
        }
    }
}
