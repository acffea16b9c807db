/*
 * Drives a short-video cleanup screen for one of two type codes, 17 or 18, passed in through
 * newInstance's arguments. initViews binds the views and styles them per type. It also wires the
 * scan button, the select-all toggle and the close icon, then calls observeData. observeData
 * subscribes to the view model's video LiveData and starts loading; each emission reveals the
 * result panel through showResult and fills the grid, or, when no videos arrive, opens the finish
 * page after a delay. The scan button asks the view model to delete the checked videos, detaches
 * the observer and replays the scan animation; the deletion callback stores the count in
 * selectedCount before showFinishPage reads it. Back and close both open the cancel dialog, whose
 * confirm path leaves through exitWithAd.
 */
package app.caldetor;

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

import com.airbnb.lottie.LottieAnimationView;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdPolicy;
import com.obtarel.server.ctsshift.function.cleanup.BackPressedListener;
import com.obtarel.server.ctsshift.function.cleanup.BaseVmFragment;
import com.obtarel.server.ctsshift.function.cleanup.video.library.CaldeTorBean;
import com.obtarel.server.ctsshift.function.cleanup.video.library.CaldeTorViewModel;
import com.obtarel.server.ctsshift.function.cleanup.video.library.VideoInfo;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.ResultCallback;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.ValueHandler;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.util.CleanCounter;
import com.obtarel.server.ctsshift.util.Toaster;
import com.drakeet.multitype.MultiTypeAdapter;
import com.zenralix.matrix.SystemInfo;

import tracker.EventTracker;
import app.dialog.ActionDialog;
import app.init.AppInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ValueHandler so VideoItemBinder can pass tapped items back through handle, and
 * BackPressedListener so onBackPressed can open the cancel dialog.
 */
public class CaldeTorFragment extends BaseVmFragment<CaldeTorViewModel> implements ValueHandler<VideoInfo>, BackPressedListener {

    // 扫描页面
    public View scanBackground;
    public View headerView;
    public TextView scanButton;
    public FrameLayout resultContainer;
    public LottieAnimationView scanAnimation;

    // 列表
    public RecyclerView recyclerView;
    public TextView selectAllText;
    public MultiTypeAdapter adapter;
    public TextView countText;
    public TextView tipText;
    public ImageView iconView;
    public LinearLayout bottomBar;

    // 类型 17：抖音 18：快手
    public int cleanType = 0;
    /**
     * Value the next select-all tap applies to every item, flipped after each tap; starting true
     * means the first tap checks everything.
     */
    public boolean allSelected = true;
    /**
     * Count reported by the cleanSelectedVideo callback; it stays 0 on the empty-result path, so
     * showFinishPage then passes a single space as the count.
     */
    public int selectedCount = 0;
    /**
     * Analytics tag sent with the page-show and scan-click events; it becomes "feature" when the
     * argument is missing or empty.
     */
    public String source;

    /**
     * Rebuilt on every showCancelDialog call; its button listeners dismiss it through this field.
     */
    public ActionDialog cancelDialog = null;

    /**
     * Packs the type code and source into fragment arguments, which initViews reads back under the
     * same keys.
     */
    public static CaldeTorFragment newInstance(int type, String source) {
        CaldeTorFragment caldeTorFragment = new CaldeTorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("source", source);
        caldeTorFragment.setArguments(bundle);
        return caldeTorFragment;
    }

    public final void showFinishPage(boolean isEmpty) {
        // isEmpty picks the message text, and the count text is built from selectedCount, e.g. 5
        // gives "5个" while 0 gives " ".
        String content = isEmpty ? getString(R.string.aj) : "本次清理短视频";
        String count = selectedCount > 0 ? selectedCount + "个" : " ";
        String title;
        // Codes other than 17 and 18 fall back to a fixed title.
        if (cleanType == 17) {
            title = getString(R.string.au);
        } else if (cleanType == 18) {
            title = getString(R.string.bc);
        } else {
            title = "短视频专清";
        }
        // The launch and the finish of the activity happen only when SystemInfo.经 returns true for
        // the activity; otherwise the screen stays as it is.
        if (SystemInfo.经(getActivity())) {
            // Code 17 gets the Douyin recommend type and event names; every other code, including
            // 18, gets the Kuaishou ones.
            if (cleanType == 17) {
                NewRecommandActivity.launchWithSplash(getActivity(), title, content,
                        count, CompleteOutRecommendType.DOU_YIN, "event_douyin_clean_finish_page_show",
                        "douyin_clean", "event_douyin_clean_finish_page_close", false);
            } else {
                NewRecommandActivity.launchWithSplash(getActivity(), title, content,
                        count, CompleteOutRecommendType.KUAI_SHOU, "event_kuaishou_clean_finish_page_show",
                        "kuaishou_clean", "event_kuaishou_clean_finish_page_close", false);
            }

            // Closes the cleanup screen once the recommend page has been started.
            getActivity().finish();
        }
    }

    /**
     * Observing with the fragment as owner ties updates to its lifecycle; the scan button later
     * removes this observer so emissions during cleaning no longer touch the grid.
     */
    public final void observeData() {
        viewModel.getVideoLiveData().observe(this, new Observer<CaldeTorBean>() {
            @Override
            public void onChanged(CaldeTorBean caldeTorBean) {
                countText.setText(getResources().getString(R.string.b1, caldeTorBean.getVideoNum()));
                // showResult returns early once the panel is visible, so repeated emissions only
                // refresh the count and the list.
                showResult();
                List<VideoInfo> infos = new ArrayList<>();
                if (caldeTorBean.getVideoInfoMap() != null) {
                    // Flattens the per-key lists into one grid list, in the map's key iteration
                    // order.
                    for (String key : caldeTorBean.getVideoInfoMap().keySet()) {
                        infos.addAll(caldeTorBean.getVideoInfoMap().get(key));
                    }
                }
                // An empty result leaves the grid untouched and, 1200 ms later, opens the finish
                // page with isEmpty true and records the clean time.
                if (infos.size() > 0) {
                    adapter.setItems(infos);
                    adapter.notifyDataSetChanged();
                } else {
                    scanButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delay can outlive the screen, so the activity is checked again
                            // before acting.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                // 清理完成页
                                showFinishPage(true);
                                viewModel.recordCleanTime(cleanType);
                            }
                        }
                    }, 1200);
                }
            }
        });
        // Any code other than 17 logs the Kuaishou scan event.
        String eventName = cleanType == 17 ? "event_douyin_clean_scan" : "event_kuaishou_clean_scan";
        EventTracker.getInstance(AppInitializer.app).track(eventName);
        viewModel.startLoadVideoInfo(cleanType);
    }

    /**
     * 清理开始动画
     */
    public final void startScanAnimation() {
        // Hides the icon and bottom bar and shows the Lottie view, which loops until showResult
        // sets its repeat count back to 0.
        iconView.setAlpha(0f);
        scanAnimation.setAlpha(255);
        bottomBar.setAlpha(0f);

        scanAnimation.setRepeatCount(-1);
        scanAnimation.playAnimation();
        Float distance = (float) SystemInfo.祸(getContext(), 300);
        // The result panel slides down by the value SystemInfo.祸 returns for 300 while fading out
        // over 1000 ms; showResult slides it back from the same offset.
        resultContainer.animate().translationY(distance).alpha(0f).setDuration(1000).start();
        tipText.setText(getResources().getString(R.string.ak));
        tipText.setAlpha(1f);
    }

    public final void exitWithAd() {
        final String place = cleanType == 17
                ? "clean_douyin_finish_standalone" : "clean_kuaishou_finish_standalone";
        // Hands the activity finish to AdPolicy.showAdOrRun as its Runnable, under the same
        // placement name that initViews preloads.
        AdPolicy.INSTANCE.showAdOrRun(getActivity(), place, new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        });
    }

    public final void showResult() {
        // initViews sets the panel GONE and this method sets it VISIBLE, so the reveal animation
        // and the result event run once per screen.
        if (resultContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        tipText.setAlpha(0f);
        // Ending the loop and hiding the Lottie view stops the scanning look; the panel then rises
        // from the 300 offset to 0 while fading in.
        scanAnimation.setRepeatCount(0);
        scanAnimation.setAlpha(0);
        resultContainer.setAlpha(0f);
        resultContainer.setTranslationY(SystemInfo.祸(getContext(), 300));
        resultContainer.animate().translationY(0f).alpha(1f).setDuration(1000).start();
        resultContainer.setVisibility(View.VISIBLE);
        iconView.setAlpha(1f);
        bottomBar.setAlpha(1f);

        String eventName = cleanType == 17
                ? "event_douyin_clean_scan_result" : "event_kuaishou_clean_scan_result";
        EventTracker.getInstance(AppInitializer.app).track(eventName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.p;
    }

    @Override
    public void initViews(View view) {
        scanBackground = view.findViewById(R.id.aj);
        headerView = view.findViewById(R.id.u0);
        scanButton = view.findViewById(R.id.aj2);
        resultContainer = view.findViewById(R.id.sh);
        scanAnimation = view.findViewById(R.id.t0);
        recyclerView = view.findViewById(R.id.u8);
        selectAllText = view.findViewById(R.id.aib);
        countText = view.findViewById(R.id.akd);
        tipText = view.findViewById(R.id.akv);
        iconView = view.findViewById(R.id.t3);
        bottomBar = view.findViewById(R.id.at);

        // Type and source are resolved before any styling, listener or event below, since all of
        // them read these fields.
        if (getArguments() != null) {
            cleanType = getArguments().getInt("type");
            source = getArguments().getString("source");
        }
        // A missing or zero type becomes 17.
        if (cleanType == 0) {
            cleanType = 17;
        }

        if (TextUtils.isEmpty(source)) {
            source = "feature";
        }

        TextView title = headerView.findViewById(R.id.akz);
        ImageView closeImg = headerView.findViewById(R.id.u6);

        // Only 17 gets the first set of animation, drawables and title; any other code gets the
        // second set.
        if (cleanType == 17) {
            scanAnimation.setAnimation(R.raw.x);
            scanBackground.setBackgroundResource(R.drawable.l1);
            scanButton.setBackgroundResource(R.drawable.kq);
            iconView.setBackgroundResource(R.drawable.l0);
            title.setText(getString(R.string.au));
        } else {
            scanAnimation.setAnimation(R.raw.z);
            scanBackground.setBackgroundResource(R.drawable.l8);
            scanButton.setBackgroundResource(R.drawable.ks);
            iconView.setBackgroundResource(R.drawable.l3);
            title.setText(getString(R.string.bc));
        }
        // Starting hidden lets showResult's visibility guard animate the panel in on the first
        // emission.
        resultContainer.setVisibility(View.GONE);
        scanAnimation.playAnimation();
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String eventName = cleanType == 17
                        ? "event_douyin_clean_scan_click" : "event_kuaishou_clean_scan_click";
                EventTracker.getInstance(AppInitializer.app).track(eventName, "source", source);

                // Cleaning runs only when the view model reports checked videos for this type;
                // otherwise a toast is shown and nothing else happens.
                if (viewModel.hasCheckedVideo(cleanType)) {
                    viewModel.cleanSelectedVideo(cleanType, new ResultCallback<Integer>() {
                        @Override
                        public void onResult(Integer integer) {
                            // The callback can arrive after the activity is gone, in which case
                            // the count, the counter and the finish page are all skipped.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                selectedCount = integer;
                                if (cleanType == 17) {
                                    CleanCounter.incrementDouyinClean();
                                } else if (cleanType == 18) {
                                    CleanCounter.incrementKuaishouClean();
                                }
                                showFinishPage(false);
                            }
                        }
                    }, null);
                    // Detaching before cleaning keeps any further emissions from refilling the
                    // grid or scheduling the empty-result finish page.
                    viewModel.getVideoLiveData().removeObservers(CaldeTorFragment.this);
                    // The same scan animation plays while cleaning runs.
                    startScanAnimation();
                } else {
                    Toaster.INSTANCE.toastOnMain(getContext(), "没有选中文件");
                }
            }
        });
        observeData();

        // Three-column grid whose cells are bound by VideoItemBinder, with this fragment as the
        // tap handler.
        adapter = new MultiTypeAdapter();
        adapter.register(VideoInfo.class, new VideoItemBinder(getContext(), this));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog();
            }
        });

        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only items whose state differs from allSelected are changed and redrawn, with
                // the item as payload; the flag flips after the loop, so the first tap checks all
                // and the label switches to the uncheck-all text.
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    Object obj = adapter.getItems().get(i);
                    if (obj instanceof VideoInfo) {
                        VideoInfo item = (VideoInfo) obj;
                        if (item.isChecked() != allSelected) {
                            item.setChecked(allSelected);
                            adapter.notifyItemChanged(i, obj);
                        }
                    }
                }
                allSelected = !allSelected;
                if (allSelected) {
                    selectAllText.setText("全选");
                } else {
                    selectAllText.setText("全不选");
                }
            }
        });
        String eventName = cleanType == 17 ? "event_douyin_clean_page_show"
                : "event_kuaishou_clean_page_show";
        EventTracker.getInstance(AppInitializer.app).track(eventName, "source", source);

        // Preloads the same placement that exitWithAd later shows, when the fragment is attached
        // to an activity.
        final String adPlace = cleanType == 17 ? "clean_douyin_finish_standalone"
                : "clean_kuaishou_finish_standalone";
        if (getActivity() != null) {
            AdPolicy.preloadAd(getActivity(), adPlace);
        }
    }

    public void showCancelDialog() {
        cancelDialog = new ActionDialog(getContext());
        // The secondary button confirms leaving: it logs the close event and calls exitWithAd,
        // while the primary button only dismisses.
        cancelDialog.setSecondaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance(AppInitializer.app).track("event_clean_cancel_dialog_confirm_click");
                cancelDialog.dismiss();
                // As with the finish page, leaving and showing the dialog both depend on
                // SystemInfo.经 returning true.
                if (SystemInfo.经(getActivity())) {
                    String eventName = cleanType == 17 ? "event_douyin_clean_page_close"
                            : "event_kuaishou_clean_page_close";
                    EventTracker.getInstance(AppInitializer.app).track(eventName);
                    exitWithAd();
                }
            }
        });
        cancelDialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance(AppInitializer.app).track("event_clean_cancel_dialog_cancel_click");
                cancelDialog.dismiss();
            }
        });
        if (SystemInfo.经(getActivity())) {
            cancelDialog.show();
            EventTracker.getInstance(AppInitializer.app).track("event_clean_cancel_dialog_show");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Opens the cancel dialog and returns false on every back press; leaving happens only
        // through the dialog's confirm button.
        showCancelDialog();
        return false;
    }

    @NonNull
    @Override
    public Class<CaldeTorViewModel> getViewModelClass() {
        // Class of the view model this fragment reaches through viewModel.
        return CaldeTorViewModel.class;
    }

    @Override
    public void handle(VideoInfo video) {
        // Flips the item's checked flag without notifying the adapter; VideoItemBinder redraws the
        // check icon right after this returns.
        video.setChecked(!video.isChecked());
    }
}
