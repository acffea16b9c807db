/*
 * Runs the actual cleaning, then leaves the flow. When the view is ready it takes the selected
 * size as the cleaned amount, shows the remaining size as the view model reports it, and starts
 * cleanAllSelected. When cleanFinished emits, finishFlow opens the recommendation screen, saves
 * the time and amount of this clean, raises the clean counter and finishes the host activity. Both
 * observers are registered before the clean starts.
 */
package app.cleanup.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.BaseCleanFragment;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanViewModel;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.util.CleanStatistics;
import com.obtarel.server.ctsshift.util.DeviceInfo;

import app.prefs.CommonPrefs;

// 完成清理类
public class CompleteFragment extends BaseCleanFragment<CleanViewModel> {

    public TextView sizeText;
    public TextView unitText;
    /**
     * Snapshot of the selected size taken when the view is ready. It is used as the amount
     * reported and saved after cleaning, and cleaning progress does not update it.
     */
    public Long totalSize = 0L;

    public static CompleteFragment newInstance(Bundle bundle) {
        // 创建并返回 CompleteFragment 实例
        CompleteFragment fragment = new CompleteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewReady(View view) {

        sizeText = view.findViewById(R.id.size_text);
        unitText = view.findViewById(R.id.unit_text);

        // 获取初始 size 并显示
        totalSize = viewModel.getSelectedSize().getValue();
        showSize(totalSize);

        // Progress goes only to the display; totalSize keeps the starting snapshot.
        viewModel.getRemainingSize().observe(this, size -> {
            // 实时更新大小
            showSize(size);
        });

        // 清理完成时，退出界面
        viewModel.getCleanFinished().observe(this, finished -> {
            // Runs on any emission, whatever its boolean value.
            finishFlow();
        });

        // Started last, once both observers are in place.
        viewModel.cleanAllSelected();
    }

    // 更新显示
    public final void showSize(Long size) {
        String[] sizes = DeviceInfo.INSTANCE.formatSizeParts(size, false);
        sizeText.setText(sizes[0]);
        unitText.setText(sizes[1]);
    }

    public final void finishFlow() {
        // 清理完成，跳转到推荐界面
        String size = DeviceInfo.INSTANCE.formatSize(totalSize, false);
        // When the fragment is detached, all follow-up work is skipped, including saving
        // preferences and finishing the activity.
        if (getContext() != null) {

            Bundle arguments = getArguments();
            // Missing arguments count as false. CleanResultFragment creates this fragment with
            // null arguments, so on that path the flag is false.
            boolean sign = arguments != null && arguments.getBoolean("extra_launch_splash", false);

            NewRecommandActivity.launch(getContext(), getResources().getString(R.string.deep_cleaning), getResources().getString(R.string.clean_over), size,
                    CompleteOutRecommendType.GARBAGE_CLEAN, "event_trash_clean_finish_page_show", "trash_clean", "event_trash_clean_finish_page_close", sign);

            CommonPrefs.Access prefs = CommonPrefs.ACCESS;
            prefs.putLong("pre_garbage_clean_time", System.currentTimeMillis());
            // Saves the size snapshot taken at the start, not the remaining size.
            prefs.putLong("pre_garbage_clean_count", totalSize);

            CleanStatistics.addGarbageCleanCount();

            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_complete;
    }

    @NonNull
    @Override
    public Class<CleanViewModel> getViewModelClass() {
        return CleanViewModel.class;
    }
}
