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

import analytics.Analytics;
import config.AppConfig;

import com.airbnb.lottie.LottieAnimationView;
import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.cleanup.BaseCleanFragment;
import com.obtarel.server.ctsshift.function.cleanup.wechat.WxCleanActivity;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.ResultCallback;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.ValueCallback;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.WxCleanFileItem;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.WxCleanItem;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.WxCleanManager;
import com.obtarel.server.ctsshift.function.cleanup.wechat.library.WxCleanViewModel;
import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType;
import com.obtarel.server.ctsshift.function.common.NewRecommandActivity;
import com.obtarel.server.ctsshift.util.CleanStatistics;
import com.obtarel.server.ctsshift.util.DeviceInfo;
import com.obtarel.server.ctsshift.util.Toaster;
import com.drakeet.multitype.MultiTypeAdapter;
import com.zenralix.matrix.SystemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that scans WeChat junk, lists its categories for selection and cleans the selected ones.
 * It implements ResultCallback so that row taps from WxCleanAdapter come back to onItemSelected.
 */
public class WxCleanFragment extends BaseCleanFragment<WxCleanViewModel> implements ResultCallback<WxCleanItem> {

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

    public String source;

    /**
     * The caller's origin is stored under "source". bindViews falls back to "feature" when that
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
    public int getViewLayout() {
        return R.layout.wx_layout_wechat_clean;
    }

    @NonNull
    @Override
    public Class<WxCleanViewModel> getViewModelClass() {
        return WxCleanViewModel.class;
    }

    @Override
    public void bindViews(View view) {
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

        // "source" is only used as the parameter of the page-show event, so a missing value still
        // yields a valid event.
        if (getArguments() != null) {
            source = getArguments().getString("source", "feature");
        } else {
            source = "feature";
        }

        ImageView backImg = rootView.findViewById(R.id.back_img);
        TextView titleText = rootView.findViewById(R.id.txtv_title);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SystemInfo.t(getActivity())) return;
                // Back is forwarded only when the host is WxCleanActivity. In any other host the
                // tap does nothing.
                if (getActivity() instanceof WxCleanActivity) {
                    ((WxCleanActivity) getActivity()).onBackClicked();
                }
            }
        });

        adapter = new MultiTypeAdapter();
        // Only WxCleanItem has a binder, so every list passed to setItems must hold just that
        // type.
        adapter.register(WxCleanItem.class, new WxCleanAdapter(getContext(), this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        titleText.setText(getString(R.string.junk_clean));

        summaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.with(AppConfig.context).logEvent("event_wechat_clean_scan_click");
                // A null selected size counts the same as zero. Cleaning does not start and only a
                // toast is shown.
                if (viewModel.getSelectedSize().getValue() == null || viewModel.getSelectedSize().getValue() == 0) {
                    Toaster.INSTANCE.showText(getContext(), "尚未选中垃圾");
                } else {
                    // The exit animation starts before clean() so that it plays while the cleaning
                    // runs.
                    startExitAnimation();
                    viewModel.clean(new ValueCallback<Boolean>() {
                        @Override
                        public void onValue(Boolean value) {
                            // The clean is counted before the activity check, so it is counted
                            // even if the screen is already gone.
                            CleanStatistics.addCyvoBexCount();

                            if (!SystemInfo.t(getActivity())) return;
                            // The size is read when the callback fires, not when the button was
                            // tapped.
                            String size = DeviceInfo.INSTANCE.formatSize(viewModel.getSelectedSize().getValue(), false);
                            NewRecommandActivity.start(getActivity(), "微信专清",
                                    "本次清理微信", size, CompleteOutRecommendType.WX_CLEAN,
                                    "event_wechat_clean_finish_page_show", "wechat_clean",
                                    null, false);
                            // Finishing after the result page has started keeps Back from
                            // returning to this screen.
                            getActivity().finish();
                        }
                    });
                }
            }
        });
        // The result panel stays hidden until the first selected-size value arrives and
        // startEnterAnimation reveals it.
        resultLayout.setVisibility(View.GONE);
        animationView.q();
        // The scan is started inside observeViewModel, after every observer is attached.
        observeViewModel();

        Analytics.with(AppConfig.context).logEventWithParam("event_wechat_clean_page_show", "source", source);
    }

    /**
     * Hides the side icons, loops the animation indefinitely (repeat count -1) and slides the
     * result panel down by SystemInfo.b(300) while fading it out over 1000 ms.
     */
    public final void startExitAnimation() {
        sideLayout.setAlpha(0);
        leftIcon.setAlpha(0f);
        rightIcon.setAlpha(0f);
        animationView.setAlpha(255);
        animationView.setRepeatCount(-1);
        animationView.q();

        int resultHeight = SystemInfo.b(getContext(), 300);
        resultLayout.animate().translationY(resultHeight)
                .alpha(0)
                .setDuration(1000)
                .start();
    }

    public final void observeViewModel() {
        viewModel.getItems().observe(this, new Observer<List<WxCleanItem>>() {
            @Override
            public void onChanged(@Nullable List<WxCleanItem> items) {
                // A null or empty list is ignored, so the last non-empty list stays on screen.
                if (items == null || items.size() <= 0) {
                    return;
                }

                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        });

        viewModel.getScanText().observe(WxCleanFragment.this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String countDesc) {
                countText.setText(countDesc);
            }
        });

        // This fires on every selected-size change, including each toggle. It drives the reveal,
        // the deselection below and the scan-result event.
        viewModel.getSelectedSize().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long size) {
                String sizeDesc = DeviceInfo.INSTANCE.formatSize(size, false);
                summaryText.setText(getResources().getString(R.string.wx_clean_bottom_button, sizeDesc));
                // Only the first call animates; later calls return early because the panel is
                // already visible.
                startEnterAnimation();
                // Deselect the files of every type except 257, 258, 259 and 263
                for (int type = 257; type <= 273; type++) {
                    List<WxCleanFileItem> list = WxCleanManager.Companion.getInstance().getFileItems(type);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    if (type != 257 && type != 263 &&
                        type != 259 && type != 258) {
                        for (WxCleanFileItem item : list) {
                            item.setSelected(false);
                        }
                    }
                }

                // A size of zero means nothing to clean. After 1200 ms the screen logs "clean",
                // opens the finished page, releases the view model and closes. Any non-zero value
                // logs "need" each time it changes.
                if (size == 0) {
                    summaryText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delay can outlive the screen, so the activity check is repeated
                            // when the runnable fires.
                            if (!SystemInfo.t(getActivity())) return;

                            Map<String, String> map = new HashMap<>();
                            map.put("status", "clean");
                            Analytics.with(AppConfig.context).logEventWithParams("event_wechat_clean_scan_result", map);

                            NewRecommandActivity.start(
                                    getActivity(), "微信专清", "微信已清理干净",
                                    " ", CompleteOutRecommendType.WX_CLEAN, null, "wechat_clean", null, false);
                            viewModel.release();
                            getActivity().finish();
                        }
                    }, 1200);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("status", "need");
                    Analytics.with(AppConfig.context).logEventWithParams("event_wechat_clean_scan_result", map);
                }


            }
        });

        viewModel.getTotalSize().observe(this, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long size) {
                if (size != null) {
                    // Element 0 is the number and element 1 is the unit. A null size leaves the
                    // previous text in place.
                    String[] allsize = DeviceInfo.INSTANCE.formatSizeParts(size, false);
                    sizeText.setText(allsize[0]);
                    sizeUnitText.setText(allsize[1]);
                }
            }
        });

        Analytics.with(AppConfig.context).logEvent("event_wechat_clean_scan");
        viewModel.startScan();
    }

    /**
     * Does nothing once the panel is visible. It stops the loop after the current pass, hides the
     * animation and slides the panel up from the SystemInfo.b(300) offset while fading it in over
     * 1000 ms.
     */
    public final void startEnterAnimation() {
        if (resultLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        animationView.setRepeatCount(0);
        animationView.setAlpha(0);
        resultLayout.setAlpha(0);
        resultLayout.setTranslationY(SystemInfo.b(getContext(), 300));
        resultLayout.animate().translationY(0)
                .alpha(1)
                .setDuration(1000)
                .start();
        // The panel becomes visible at alpha 0, so the fade runs from fully transparent.
        resultLayout.setVisibility(View.VISIBLE);
        sideLayout.setAlpha(1);
        leftIcon.setAlpha(1f);
        rightIcon.setAlpha(1f);
    }

    @Override
    public void onItemSelected(WxCleanItem item) {
        // The adapter redraws the check mark from item.isSelected() right after this returns.
        viewModel.toggleSelect(item);
    }
}
