/*
 * Runs the WeChat cleanup screen on top of CyvoBexViewModel. initViews binds the views, registers
 * WxCleanAdapter with this fragment as its callback, starts the header animation and calls
 * observeViewModel. observeViewModel attaches four LiveData observers and only then calls
 * startClean. Item lists fill the RecyclerView, status text fills the count label and the total
 * size fills the size and unit labels. Each selected-size change updates the button, reveals the
 * result panel once and may end the screen early. Tapping the button plays startExitAnimation,
 * calls scanItems, and on its callback opens the finished page and closes the activity.
 */
package app.cyvobex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tracker.EventTracker;
import com.obtarel.server.ctsshift.util.AppConfig;

import com.airbnb.lottie.LottieAnimationView;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.BaseVmFragment;
import com.obtarel.server.ctsshift.function.cleanup.wechat.WxCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.ResultCallback;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.WxFileInfo;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.WxCleanItem;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.WxCleanManager;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.CyvoBexViewModel;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.util.CleanCounter;
import com.obtarel.server.ctsshift.util.DeviceUtils;
import com.obtarel.server.ctsshift.util.Toaster;
import com.drakeet.multitype.MultiTypeAdapter;
import com.zenralix.matrix.SystemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that scans WeChat junk, lists its categories for selection and cleans the selected ones.
 * It implements ResultCallback so that row taps from WxCleanAdapter come back to onResult.
 */
public class WxCleanFragment extends BaseVmFragment<CyvoBexViewModel> implements ResultCallback<WxCleanItem> {

    public LottieAnimationView animationView;

    public LinearLayout resultLayout;
    public LinearLayout sideLayout;
    public TextView summaryText;
    public TextView sizeUnitText;
    public TextView sizeText;

    public TextView countText;
    public ImageView leftIcon;
    public ImageView rightIcon;

    public RecyclerView recyclerView;

    public MultiTypeAdapter adapter;
    public View rootView;

    /**
     * Origin tag read from the arguments and sent as the "source" parameter of the page-show
     * event.
     */
    public String source;

    /**
     * The caller's origin is stored under "source". initViews falls back to "feature" when that
     * key is absent.
     */
    public static WxCleanFragment newInstance(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("source", from);
        WxCleanFragment fragment = new WxCleanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.wx_layout_wechat_clean;
    }

    @NonNull
    @Override
    public Class<CyvoBexViewModel> getViewModelClass() {
        return CyvoBexViewModel.class;
    }

    @Override
    public void initViews(View view) {
        rootView = view.findViewById(R.id.root_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);

        summaryText = view.findViewById(R.id.title);
        resultLayout = view.findViewById(R.id.result_layout);
        animationView = view.findViewById(R.id.header_ball_one);
        countText = view.findViewById(R.id.txtv_count);
        sizeText = view.findViewById(R.id.size_text);
        sideLayout = view.findViewById(R.id.side_layout);
        leftIcon = view.findViewById(R.id.left_triangle);
        rightIcon = view.findViewById(R.id.right_triangle);
        sizeUnitText = view.findViewById(R.id.size_unit_text);

        if (getArguments() != null) {
            // The two-argument getString covers a missing key, and the else branch covers a
            // fragment created without arguments.
            source = getArguments().getString("source", "feature");
        } else {
            source = "feature";
        }

        ImageView backImg = rootView.findViewById(R.id.back_img);
        TextView titleText = rootView.findViewById(R.id.txtv_title);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing when SystemInfo.经(getActivity()) is false or when the host
                // is not a WxCleanActivity.
                if (!SystemInfo.经(getActivity())) return;
                if (getActivity() instanceof WxCleanActivity) {
                    ((WxCleanActivity) getActivity()).onBackPressed();
                }
            }
        });

        adapter = new MultiTypeAdapter();
        adapter.register(WxCleanItem.class, new WxCleanAdapter(getContext(), this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        titleText.setText(getString(R.string.junk_clean));

        summaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance(AppConfig.context).logEvent("event_wechat_clean_scan_click");
                // A null or zero selected size only shows a toast, so neither the exit animation
                // nor scanItems starts.
                if (viewModel.getSelectedSize().getValue() == null || viewModel.getSelectedSize().getValue() == 0) {
                    Toaster.INSTANCE.toastOnMain(getContext(), "尚未选中垃圾");
                } else {
                    startExitAnimation();
                    viewModel.scanItems(new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean value) {
                            // The counter is incremented before the activity check, so it counts
                            // even when the callback then returns early.
                            CleanCounter.incrementCyvoBex();

                            if (!SystemInfo.经(getActivity())) return;
                            // The size shown on the finished page is read from selectedSize when
                            // the callback runs, not when the button was tapped.
                            String size = DeviceUtils.INSTANCE.formatSizeWithUnit(viewModel.getSelectedSize().getValue(), false);
                            NewRecommandActivity.launchWithSplash(getActivity(), "微信专清",
                                    "本次清理微信", size, CompleteOutRecommendType.WX_CLEAN,
                                    "event_wechat_clean_finish_page_show", "wechat_clean",
                                    null, false);
                            getActivity().finish();
                        }
                    });
                }
            }
        });
        // The panel starts as GONE. startEnterAnimation and the firstResult check both read this
        // state to recognise the first selected-size value.
        resultLayout.setVisibility(View.GONE);
        animationView.playAnimation();
        observeViewModel();

        EventTracker.getInstance(AppConfig.context).logEventWithParam("event_wechat_clean_page_show", "source", source);
    }

    /**
     * Hides the side icons, loops the animation indefinitely (repeat count -1) and slides the
     * result panel down by SystemInfo.祸(300) while fading it out over 1000 ms.
     */
    public final void startExitAnimation() {
        sideLayout.setAlpha(0);
        leftIcon.setAlpha(0f);
        rightIcon.setAlpha(0f);
        // Brings the header animation back to full opacity, because startEnterAnimation set it to
        // 0.
        animationView.setAlpha(255);
        animationView.setRepeatCount(-1);
        animationView.playAnimation();

        int resultHeight = SystemInfo.祸(getContext(), 300);
        // The panel stays VISIBLE and only its translation and alpha change, so any later
        // startEnterAnimation call returns early and does not bring it back.
        resultLayout.animate().translationY(resultHeight)
                .alpha(0)
                .setDuration(1000)
                .start();
    }

    public final void observeViewModel() {
        viewModel.getItems().observe(this, new Observer<List<WxCleanItem>>() {
            @Override
            public void onChanged(@Nullable List<WxCleanItem> items) {
                // A null or empty list is ignored, which leaves the previously shown rows in
                // place.
                if (items == null || items.size() <= 0) {
                    return;
                }

                adapter.setItems(items);
                // The whole list is replaced, so a full refresh is used rather than item-level
                // notifications.
                adapter.notifyDataSetChanged();
            }
        });

        viewModel.getStatus().observe(WxCleanFragment.this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String countDesc) {
                countText.setText(countDesc);
            }
        });

        viewModel.getSelectedSize().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long size) {
                String sizeDesc = DeviceUtils.INSTANCE.formatSizeWithUnit(size, false);
                summaryText.setText(getResources().getString(R.string.wx_clean_bottom_button, sizeDesc));
                // Captured before startEnterAnimation makes the panel visible; read afterwards it
                // would always be false.
                boolean firstResult = resultLayout.getVisibility() != View.VISIBLE;
                startEnterAnimation();
                // Deselect the files of every type except 257, 258, 259 and 263
                for (int type = 257; type <= 273; type++) {
                    // Queries the WxCleanManager singleton for each of the 17 codes from 257
                    // through 273. This runs on every selected-size change, so files of the other
                    // types are unchecked again each time.
                    List<WxFileInfo> list = WxCleanManager.Companion.getInstance().getFilesByType(type);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    if (type != 257 && type != 263 &&
                        type != 259 && type != 258) {
                        for (WxFileInfo item : list) {
                            item.setChecked(false);
                        }
                    }
                }

                // A size of zero in the first value means nothing to clean. After 1200 ms the screen logs "clean",
                // opens the finished page, releases the view model and closes. Any non-zero value
                // logs "need" each time it changes.
                if (size == 0 && firstResult) {
                    // Posting on summaryText runs the block on the UI thread after 1200 ms; the
                    // SystemInfo.经 check at its start can still skip all of it.
                    summaryText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!SystemInfo.经(getActivity())) return;

                            Map<String, String> map = new HashMap<>();
                            map.put("status", "clean");
                            EventTracker.getInstance(AppConfig.context).logEventWithParams("event_wechat_clean_scan_result", map);

                            NewRecommandActivity.launchWithSplash(
                                    getActivity(), "微信专清", "微信已清理干净",
                                    " ", CompleteOutRecommendType.WX_CLEAN, null, "wechat_clean", null, false);
                            viewModel.cancel();
                            getActivity().finish();
                        }
                    }, 1200);
                } else if (size != 0) {
                    Map<String, String> map = new HashMap<>();
                    map.put("status", "need");
                    EventTracker.getInstance(AppConfig.context).logEventWithParams("event_wechat_clean_scan_result", map);
                }


            }
        });

        viewModel.getTotalSize().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long size) {
                if (size != null) {
                    // formatSize returns the number text at index 0 and the unit at index 1, which
                    // fill the two labels separately; a null size leaves both labels unchanged.
                    String[] allsize = DeviceUtils.INSTANCE.formatSize(size, false);
                    sizeText.setText(allsize[0]);
                    sizeUnitText.setText(allsize[1]);
                }
            }
        });

        EventTracker.getInstance(AppConfig.context).logEvent("event_wechat_clean_scan");
        // Called only after all four observers are attached.
        viewModel.startClean();
    }

    /**
     * Does nothing once the panel is visible. It stops the loop after the current pass, hides the
     * animation and slides the panel up from the SystemInfo.祸(300) offset while fading it in over
     * 1000 ms.
     */
    public final void startEnterAnimation() {
        // Makes the method one-shot: once the panel is visible, later size changes neither replay
        // the slide nor touch the header animation.
        if (resultLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // A repeat count of 0 stops the infinite loop after the current pass instead of cutting
        // the animation off at once.
        animationView.setRepeatCount(0);
        animationView.setAlpha(0);
        resultLayout.setAlpha(0);
        // Uses the same SystemInfo.祸(getContext(), 300) offset as startExitAnimation, so entering
        // and leaving move the panel by the same distance.
        resultLayout.setTranslationY(SystemInfo.祸(getContext(), 300));
        resultLayout.animate().translationY(0)
                .alpha(1)
                .setDuration(1000)
                .start();
        // The panel becomes visible only after its alpha was set to 0, so it fades in instead of
        // appearing at full opacity before the animation starts.
        resultLayout.setVisibility(View.VISIBLE);
        sideLayout.setAlpha(1);
        leftIcon.setAlpha(1f);
        rightIcon.setAlpha(1f);
    }

    /**
     * Receives every row tap from WxCleanAdapter, because initViews registers the adapter with
     * this fragment as its listener.
     */
    @Override
    public void onResult(WxCleanItem item) {
        // The adapter redraws the check mark from item.isChecked() right after this returns.
        viewModel.toggleItem(item);
    }
}
