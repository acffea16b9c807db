/*
 * Shows the junk size while the view model cleans every selected item, then opens the garbage
 * clean result page and records the run. initViews first shows the selected size and observes the
 * remaining size and the finished signal. Only then does it start cleanAllSelected, so updates
 * from the clean reach the labels. The result text and saved count use the size captured before
 * cleaning, not the remaining size.
 */
package app.clean.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.settings.AppPrefs;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.BaseVmFragment;
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.CleanViewModel;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.util.CleanCounter;
import com.obtarel.server.ctsshift.util.DeviceUtils;

public class TrashCleanFinishFragment extends BaseVmFragment<CleanViewModel> {

    public TextView unitText;
    public TextView valueText;

    /**
     * Selected size captured once in initViews; it stays null if that LiveData has no value yet.
     */
    public Long junkBytes = 0L;

    public static TrashCleanFinishFragment newInstance(Bundle bundle) {
        TrashCleanFinishFragment fragment = new TrashCleanFinishFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_clean_up;
    }

    @NonNull
    @Override
    public Class<CleanViewModel> getViewModelClass() {
        return CleanViewModel.class;
    }

    @Override
    public void initViews(View view) {
        valueText = view.findViewById(R.id.tv_file_size);
        unitText = view.findViewById(R.id.tv_file_unit);
        junkBytes = viewModel.getSelectedSize().getValue();
        showJunkSize(junkBytes);
        viewModel.getRemainingSize().observe(this, aLong -> showJunkSize(aLong));
        viewModel.getFinished().observe(this, t -> showResultPage());
        // Started last so both observers are registered before any update or finish signal
        // arrives.
        viewModel.cleanAllSelected();
    }

    public final void showJunkSize(Long junkSize) {
        // formatSize returns the value and unit as two elements, which go into separate labels.
        String[] sizeParts = DeviceUtils.INSTANCE.formatSize(junkSize, false);
        valueText.setText((sizeParts[0]));
        unitText.setText((sizeParts[1]));
    }

    public final void showResultPage() {
        String s = DeviceUtils.INSTANCE.formatSizeWithUnit(junkBytes, false);
        if (getContext() != null) {

            // Defaults to false when the key is missing.
            boolean launchFromSplash = getArguments().getBoolean("extra_launch_splash", false);

            NewRecommandActivity.launchWithSplash(getContext(),
                    getResources().getString(R.string.garbage_clean),
                    getResources().getString(R.string.this_clean_up_garbage),
                    s,
                    CompleteOutRecommendType.GARBAGE_CLEAN,
                    "event_trash_clean_finish_page_show",
                    "trash_clean",
                    "event_trash_clean_finish_page_close",
                    launchFromSplash);

            // Records the time and the pre-clean byte count and bumps the garbage clean counter,
            // all before the activity is closed.
            AppPrefs.Companion.putLong("pre_garbage_clean_time", System.currentTimeMillis());
            AppPrefs.Companion.putLong("pre_garbage_clean_count", junkBytes);
            CleanCounter.incrementGarbageClean();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
