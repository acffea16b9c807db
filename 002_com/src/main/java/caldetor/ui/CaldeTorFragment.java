/*
 * Drives a scan-and-delete screen for short-video files of one clean type, which is read from the
 * arguments and defaults to 17. initViews styles the screen for that type and calls startScan,
 * which observes the view model's scan-result LiveData. That observer fills a three-column grid of
 * VideoItem thumbnails or, when nothing is found, opens the recommend page after a delay. The scan
 * button deletes the selected items through viewModel.clean, stops observing results and returns
 * to the idle look, and the clean callback later records statistics and opens the recommend page.
 * Both back paths go through a confirm dialog that, on confirm, exits through a finish ad.
 */
package caldetor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ActionDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdManager;
import com.obtarel.server.ctsshift.function.cleanup.BaseCleanFragment;
import com.obtarel.server.ctsshift.function.cleanup.BackPressListener;
import com.obtarel.server.ctsshift.function.cleanup.video.library.CaldeTorViewModel;
import com.obtarel.server.ctsshift.function.cleanup.video.library.VideoItem;
import com.obtarel.server.ctsshift.function.cleanup.video.library.VideoScanResult;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.ResultCallback;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.ValueCallback;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.util.CleanStatistics;
import com.obtarel.server.ctsshift.util.Toaster;
import com.drakeet.multitype.MultiTypeAdapter;
import com.zenralix.matrix.SystemInfo;

import analytics.Analytics;
import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class CaldeTorFragment extends BaseCleanFragment<CaldeTorViewModel> implements
        ResultCallback<VideoItem>, BackPressListener {

    public TextView countText = null;
    public TextView tipText = null;
    public ImageView logoView = null;
    public LinearLayout bottomBar = null;
    public View headerView = null;
    // 17: Douyin, 18: Kuaishou
    public int cleanType = 0;
    public TextView scanButton = null;
    public FrameLayout resultPanel = null;
    public MultiTypeAdapter adapter = null;
    public RecyclerView recyclerView = null;
    /**
     * The state the next select-all tap applies: true selects every item, false clears them all.
     * It flips after each tap.
     */
    public boolean allSelected = true;
    public TextView selectAllButton = null;
    /**
     * Set from the clean callback. showRecommendPage puts it in the button text only when it is
     * above zero.
     */
    public int selectedCount = 0;
    public ActionDialog confirmDialog = null;
    /**
     * Analytics "source" parameter. It is "feature" when the arguments give none.
     */
    public String source = null;
    public View scanBackground = null;
    public LottieAnimationView animationView = null;

    /**
     * Type and source travel in the arguments bundle, so they are still present when the system
     * recreates the fragment.
     */
    public static CaldeTorFragment newInstance(int type, String from) {
        CaldeTorFragment fragment = new CaldeTorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("source", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return 2114584634;
    }

    @Override
    public void initViews(View contentView) {
        scanBackground = contentView.findViewById(R.id.ll_scan_bg);
        headerView = contentView.findViewById(R.id.header);
        scanButton = contentView.findViewById(R.id.tv_scan);
        resultPanel = contentView.findViewById(R.id.fl_valid_result);
        animationView = contentView.findViewById(R.id.lai_scan);
        recyclerView = contentView.findViewById(R.id.rv_valid_result);
        selectAllButton = contentView.findViewById(R.id.tv_select);
        countText = contentView.findViewById(R.id.size_text);
        tipText = contentView.findViewById(R.id.tv_result_tip);
        logoView = contentView.findViewById(R.id.iv_app_logo);
        bottomBar = contentView.findViewById(R.id.ll_bottom_bar);
        // getInt returns 0 when "type" is absent, and 0 is then mapped to 17. Any value other than
        // 17, including 18 and unknown values, takes the else styling below.
        if (getArguments() != null) {
            cleanType = getArguments().getInt("type");
            source = getArguments().getString("source");
        }
        if (cleanType == 0) {
            cleanType = 17;
        }
        if (TextUtils.isEmpty(source)) {
            source = "feature";
        }
        TextView title = headerView.findViewById(R.id.title_text);
        ImageView backView = headerView.findViewById(R.id.back);
        if (cleanType == 17) {
            animationView.setAnimation(2114715649);
            scanBackground.setBackgroundResource(2114453590);
            scanButton.setBackgroundResource(2114453662);
            logoView.setBackgroundResource(2114453582);

            title.setText(getString(2114781230));
        } else {
            animationView.setAnimation(2114715651);
            scanBackground.setBackgroundResource(2114453632);
            scanButton.setBackgroundResource(2114453664);
            logoView.setBackgroundResource(2114453583);

            title.setText(getString(2114781268));
        }

        // Results stay hidden until showResultPanel runs on the first scan result.
        resultPanel.setVisibility(View.GONE);
        animationView.q();
        scanButton.setOnClickListener(v -> {
            String scanEvent = (cleanType == 17)
                    ? "event_douyin_clean_scan_click" :
                    "event_kuaishou_clean_scan_click";
            Analytics.getInstance(AppConfig.appContext).trackWithParam(scanEvent,"source", source);
            // Cleaning runs only if the view model reports a selection for this type. Removing the
            // result observer right after means a later emission can't refill the grid or reopen
            // the panel while the idle state shows.
            if ( viewModel.hasSelected(cleanType)) {
                viewModel.clean(cleanType, new ValueCallback<Integer>() {
                    @Override
                    public void onValue(Integer integer) {
                        // The clean callback can arrive after the activity has closed or started
                        // finishing, and in that case it does nothing.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        selectedCount = integer;
                        if (cleanType == 17) {
                            CleanStatistics.addDouyinCleanCount();
                        } else if (cleanType == 18) {
                            CleanStatistics.addKuaishouCleanCount();
                        }
                        showRecommendPage(false);
                    }
                }, null);
                viewModel.getScanResult().removeObservers(this);
                showIdleState();
            } else {
                Toaster.INSTANCE.showText(getContext(), "没有选中文件");
            }
        });
        startScan();

        // Items are registered by class, so only VideoItem entries are rendered. The grid shows
        // three cells per row.
        adapter = new MultiTypeAdapter();
        adapter.register(VideoItem.class, new VideoItemBinder(getContext(), this));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);

        backView.setOnClickListener(view -> showCancelDialog());
        selectAllButton.setOnClickListener(v -> {
            // Walks every adapter item and changes only those whose state differs. Each changed
            // position is notified with the item as payload, so unchanged cells are not rebound.
            for (int i = 0; i < adapter.getItems().size(); i++) {
                Object o = adapter.getItems().get(i);
                if (o instanceof VideoItem) {
                    VideoItem item = (VideoItem) o;
                    if (item.isSelected() != allSelected) {
                        item.setSelected(allSelected);
                        adapter.notifyItemChanged(i, o);
                    }
                }
            }

            // After flipping, the label names the action the next tap will perform.
            allSelected = !allSelected;
            if (allSelected) {
                selectAllButton.setText("全选");
            } else {
                selectAllButton.setText("全不选");
            }
        });

        String showEvent = (cleanType == 17)
                ? "event_douyin_clean_page_show" : "event_kuaishou_clean_page_show";
        Analytics.getInstance(AppConfig.appContext).trackWithParam(showEvent,"source", source);

        // Preloads the same ad placement that showFinishAdAndExit later shows.
        String finishStandalone = (cleanType == 17)
                ? "clean_douyin_finish_standalone" : "clean_kuaishou_finish_standalone";
        if (getActivity() != null) {
            AdManager.preloadAd(getActivity(),
                    finishStandalone);
        }
    }

    public final void startScan() {
        // The observer is tied to this fragment's lifecycle and is removed explicitly when
        // cleaning starts.
        viewModel.getScanResult().observe(this, new Observer<VideoScanResult>() {
            @Override
            public void onChanged(VideoScanResult videoScanResult) {
                // Fills a format string resource with the total count from the scan result.
                countText.setText(getResources().getString(2114781368, videoScanResult.getCount()));
                showResultPanel();
                List<VideoItem> newList = new ArrayList<>();
                // Flattens every group in the map into one list. A null map counts as nothing
                // found.
                if (videoScanResult.getItemMap() != null) {
                    for (String key : videoScanResult.getItemMap().keySet()) {
                        newList.addAll(videoScanResult.getItemMap().get(key));
                    }
                }
                // An empty result waits 1200 ms, then opens the recommend page in retry mode and
                // tells the view model nothing was found. The activity check skips both if the
                // screen closed in the meantime.
                if (newList.size() > 0) {
                    adapter.setItems(newList);
                    adapter.notifyDataSetChanged();
                } else {
                    scanButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            showRecommendPage(true);
                            viewModel.onNothingFound(cleanType);
                        }
                    }, 1200);
                }
            }
        });
        String scanEvent = (cleanType == 17)
                ? "event_douyin_clean_scan" : "event_kuaishou_clean_scan";
        Analytics.getInstance(AppConfig.appContext).track(scanEvent);
        // Results for this request arrive through the observer registered above.
        viewModel.scan(cleanType);

    }

    public final void showResultPanel() {
        // Runs once per visible cycle: later results only refresh the list because the panel is
        // already visible. The panel starts offset downward and transparent, then slides up and
        // fades in over 1000 ms.
        if (resultPanel.getVisibility() == View.VISIBLE) {
            return;
        }
        tipText.setAlpha(0f);
        // A repeat count of 0 lets the scan animation end after its current pass, and alpha hides
        // it.
        animationView.setRepeatCount(0);
        animationView.setAlpha(0);
        resultPanel.setAlpha(0f);
        resultPanel.setTranslationY(SystemInfo.b(getContext(), 300));
        resultPanel.animate().translationY(0f).alpha(1f).setDuration(1000).start();
        resultPanel.setVisibility(View.VISIBLE);
        logoView.setAlpha(1f);
        bottomBar.setAlpha(1f);
        String resultEvent = (cleanType == 17)
                ? "event_douyin_clean_scan_result" : "event_kuaishou_clean_scan_result";
        Analytics.getInstance(AppConfig.appContext).track(resultEvent);
    }

    /**
     * Returns to the scanning look after cleaning starts. The animation loops indefinitely (repeat
     * count -1), and the panel slides back down by the offset showResultPanel starts from while it
     * fades out.
     */
    public final void showIdleState() {
        logoView.setAlpha(0f);
        animationView.setAlpha(255);
        bottomBar.setAlpha(0f);
        animationView.setRepeatCount(-1);
        animationView.q();
        Float endY = Float.valueOf(SystemInfo.b(getContext(), 300)) ;
        resultPanel.animate().translationY(endY).alpha(0f).setDuration
                (1000).start();
        tipText.setText(getResources().getString(2114781211));
        tipText.setAlpha(1f);
    }

    /**
     * With retry true (nothing found) the title comes from a resource; otherwise a fixed
     * finished-cleaning title is used. The button text is the selected count, so 5 gives "5个", and
     * zero gives a single space.
     */
    public final void showRecommendPage(boolean retry) {
        String title = retry ? getString(2114781255) : "本次清理短视频";
        String btn = selectedCount > 0 ? selectedCount + "个" : " ";
        String from = cleanType == 17 ? getString(2114781230)
                : cleanType == 18 ? getString(2114781268) :
                "短视频专清";
        // Launching and finishing happen only when the SystemInfo.t check passes. Type 17 gets its
        // own recommend type and event names, and every other type uses the second set.
        if (SystemInfo.t(getActivity())) {
            if (cleanType == 17) {
                NewRecommandActivity.launch(getActivity(), from, title, btn,
                        CompleteOutRecommendType.DOU_YIN, "event_douyin_clean_finish_page_show",
                        "douyin_clean", "event_douyin_clean_finish_page_close", false);
            } else {
                NewRecommandActivity.launch(getActivity(), from, title, btn,
                        CompleteOutRecommendType.KUAI_SHOU, "event_kuaishou_clean_finish_page_show",
                        "kuaishou_clean", "event_kuaishou_clean_finish_page_close", false);
            }
            getActivity().finish();
        }
    }

    /**
     * VideoItemBinder calls this on each tap. It only flips the item's flag, and the binder
     * redraws the check icon itself.
     */
    @Override
    public void onResult(VideoItem item) {
        item.setSelected(!item.isSelected());
    }

    /**
     * Builds a new dialog on every call and stores it in confirmDialog so both click listeners can
     * dismiss it.
     */
    public void showCancelDialog() {

        confirmDialog = new ActionDialog(getContext());
        confirmDialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm dismisses the dialog first, then tracks the type's close event and exits
                // through the finish ad.
                Analytics.getInstance(AppConfig.appContext).track("event_clean_cancel_dialog_confirm_click");
                confirmDialog.dismissSafely();
                if (SystemInfo.t(getActivity())) {
                    String exitEvent = (cleanType == 17)
                            ? "event_douyin_clean_page_close" : "event_kuaishou_clean_page_close";
                    Analytics.getInstance(AppConfig.appContext).track(exitEvent);
                    showFinishAdAndExit();
                }
            }
        });
        confirmDialog.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance(AppConfig.appContext).track("event_clean_cancel_dialog_cancel_click");
                confirmDialog.dismissSafely();
            }
        });
        if (SystemInfo.t(getActivity())) {
            confirmDialog.showDialog();
            Analytics.getInstance(AppConfig.appContext).track("event_clean_cancel_dialog_show");
        }
    }

    /**
     * Both the system back and the header back button open the same confirm dialog. Leaving the
     * screen happens only on confirm.
     */
    @Override
    public boolean onBackPressed() {
        showCancelDialog();
        return false;
    }

    /**
     * Uses the placement preloaded in initViews. The Runnable given to showAdOrRun is what
     * finishes the activity.
     */
    public final void showFinishAdAndExit() {
        String showEvent = (cleanType == 17)
                ? "clean_douyin_finish_standalone" : "clean_kuaishou_finish_standalone";
        AdManager.INSTANCE.showAdOrRun(getActivity(),
                showEvent,
                new Runnable() {
                    @Override
                    public void run() {
                        getActivity().finish();
                    }
                });
    }

    /**
     * Must match the type parameter given to BaseCleanFragment.
     */
    @NonNull
    @Override
    public Class<CaldeTorViewModel> getViewModelClass() {
        return CaldeTorViewModel.class;
    }
}
