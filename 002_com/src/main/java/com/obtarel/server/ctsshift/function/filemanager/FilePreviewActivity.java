/*
 * Displays a swipeable preview of the file list held by FileManagerDataProvider, one page per
 * VideoItem, and lets the user mark pages and delete the marked files after a confirmation dialog.
 * Selection state lives on the VideoItem objects inside the adapter. updatePage and
 * updateSelectionState recompute the page counter, icons, selected count and freed size from those
 * items after each change. Deleting removes the marked files on disk, then refreshes their folders
 * and MediaStore entries, refreshes the matching FileDataProvider list and closes the page.
 * Analytics events tagged with the mapped report type are logged on open, selection, delete click
 * and either dialog choice.
 */
package com.obtarel.server.ctsshift.function.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import app.dialog.ActionDialog;

import com.obtarel.server.ctsshift.function.filemanager.control.FileDataProvider;
import com.obtarel.server.ctsshift.function.filemanager.control.FileManagerDataProvider;
import com.obtarel.server.ctsshift.function.filemanager.extensions.ContextKt;
import com.zenralix.matrix.SystemInfo;
import com.simplemobiletools.commons.extensions.c;
import com.simplemobiletools.commons.extensions.j;

import media.VideoItem;

import analytics.Analytics;

import mediapreview.DialogHelper;
import mediapreview.LoadingDialog;
import mediapreview.MediaPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.AppConfig;

/**
 * 媒体预览页面
 */
public class FilePreviewActivity extends AppCompatActivity {

    // 顶部栏中关闭按钮
    public ImageView backButton;

    // 顶部栏中当前图片位置文本
    public TextView pageCounter;

    // 底部栏整体布局
    public LinearLayout bottomBarLayout;

    // 删除按钮布局
    public LinearLayout deleteButtonLayout;

    // 删除按钮中的垃圾桶图标
    public ImageView deleteIcon;

    // 删除按钮中的已选择文件文本
    public TextView selectedCountText;

    // 中部文件预览部分
    public FileViewPager viewPager;

    // 预览主区域
    public ConstraintLayout contentLayout;

    // 预览区域下方提示文字：释放空间多大
    public TextView freedSizeText;

    // 底部栏中的选择按钮
    public LinearLayout selectButton;

    // 底部栏中选择按钮的图标
    public ImageView selectIcon;

    // 打开预览页面的来源
    public String source = "";

    // 预览的文件类型
    public String mediaType = "";

    // 通过Intent传入的id
    public int fileId = 0;

    // 页面适配器
    public MediaPagerAdapter adapter = null;
    // 当前显示画面idx
    public int currentPosition = 0;

    // 加载动画
    public LoadingDialog dialog = null;
    // 上报用的文件类型
    public String type = "";

    public ActionDialog previewHelper = null;

    /**
     * Launches with request code 0, so the caller receives onActivityResult when the page closes.
     * position is the index of the first page to show, and mType is one of the type_ keys handled
     * by mapTypeToReportValue and clearDataProvider.
     */
    public static void start(Activity act, String mType, int position, String source, int id) {
        Intent intent = new Intent(act, FilePreviewActivity.class);
        intent.putExtra("media_type", mType);
        intent.putExtra("id", id);
        intent.putExtra("position", position);
        intent.putExtra("source", source);
        act.startActivityForResult(intent, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2114584586);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the launch extras, binds views, wires the pager and buttons and subscribes to the file
     * list; a missing position or id extra reads as -1.
     */
    public void initViews() {
        source = getIntent().getStringExtra("source");
        // 预览的文件类型，audio/video/image，此值在跳转预览页面时通过Intent传入
        mediaType = getIntent().getStringExtra("media_type");
        // 初次打开预览页面时，需要预览图片的idx，此值在跳转预览页面时通过Intent传入
        int selectItem = getIntent().getIntExtra("position", -1);
        // id，此值在跳转预览页面时通过Intent传入
        fileId = getIntent().getIntExtra("id", -1);

        // 底部栏整体布局
        bottomBarLayout = (LinearLayout) findViewById(2114519155);
        // 左上角关闭按钮
        backButton = (ImageView) findViewById(2114519126);
        // 顶部栏文本，展示当前预览图片的位置
        pageCounter = (TextView) findViewById(2114519308);
        // 底部栏中的删除按钮
        deleteButtonLayout = (LinearLayout) findViewById(2114519164);
        // 删除按钮中的垃圾桶图标
        deleteIcon = (ImageView) findViewById(2114519151);
        // 底部栏中已选择文件信息提示框中的文本：已选择xx个文件
        selectedCountText = (TextView) findViewById(2114519218);
        // 中部文件预览部分
        viewPager = (FileViewPager) findViewById(2114519326);

        contentLayout = findViewById(2114519154);

        // 预览区域下方提示文字：释放空间多大
        freedSizeText = (TextView) findViewById(2114519280);

        // 底部栏中的选择按钮
        selectButton = (LinearLayout) findViewById(2114519172);

        // 底部栏中选择按钮的图标
        selectIcon = (ImageView) findViewById(2114519141);

        // 初始化适配器
        adapter = new MediaPagerAdapter(mediaType);
        // 让viewPager加载适配器
        viewPager.setAdapter(adapter);
        // 给viewPager添加监听器
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // updatePage uses the position argument, so it works before currentPosition is
                // updated; the select button later reads currentPosition to find this page's item.
                updatePage(position);
                currentPosition = position;
            }
        });

        // mediaType must be non-null here, because a switch on a null String throws
        // NullPointerException.
        type = mapTypeToReportValue(mediaType);
        HashMap<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("type", type);
        Analytics.getInstance(AppConfig.context).logEventWithParams("event_file_preview_click", params);

        // 监听当前分类下的所有文件，
        // 并根据预览图片时，预览第一张图片的idx，来初次预览
        FileManagerDataProvider.Companion.getInstance().getFileList().observe(this, new Observer<List<VideoItem>>() {

            @Override
            public void onChanged(List<VideoItem> mediaEntities) {
                // The observer runs on each list emission while the activity is active. Every run
                // passes the original selectItem, so a new list also moves the pager back to the
                // starting page.
                onFilesLoaded(selectItem, mediaEntities);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Acts on the item at currentPosition; any exception while looking it up or
                    // toggling it is printed and the tap has no effect.
                    VideoItem m = adapter.getItem(currentPosition);
                    if (null != m) {
                        // The old state is captured before toggling, so the logging check and the
                        // icon update both work from it.
                        boolean selected = m.isSelected();
                        // 记录选中每一项时的精确打点
                        if (!selected) {
                            // 没有选择，准备选中
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", type);
                            Analytics.getInstance(AppConfig.context).logEventWithParams("event_file_selected_click", params);
                        }
                        // 取反选择操作
                        m.setSelected(!selected);
                        // 更新界面，显示是否选中和展示哪个图标
                        updateSelectIcon(!selected);
                        // 更新预览区域下方提示文字：释放空间多大
                        updateSelectionState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        deleteButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Scans every item rather than stopping at the first match; with nothing selected,
                // the tap returns before any event is logged or the dialog is shown.
                boolean selectedAny = false;
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    VideoItem m = adapter.getItems().get(i);
                    if (m.isSelected()) {
                        selectedAny = true;
                    }
                }
                // 是否有选中的文件，主要是用于判断按钮是否需要点击
                if (!selectedAny) {
                    return;
                }
                // One params map carrying the report type is shared by the click, dialog-show,
                // confirm and cancel events.
                HashMap<String, String> params = new HashMap<>();
                params.put("type", type);
                Analytics.getInstance(AppConfig.context).logEventWithParams("event_file_delete_click", params);
                Analytics.getInstance(AppConfig.context).logEventWithParams("event_file_delete_dialog_show", params);
                DialogHelper.showConfirmDialog(FilePreviewActivity.this,
                        getString(2114781224),
                        getString(2114781225),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                x7.a.b("delete files", new Object[0]);
                                // 确认删除后打点
                                Analytics.getInstance(AppConfig.context).logEventWithParams("event_file_delete_dialog_confirm", params);
                                // Exceptions from startDelete are printed and swallowed, so the
                                // page stays open in that case.
                                try {
                                    startDelete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 取消删除后打点
                                Analytics.getInstance(AppConfig.context).logEventWithParams("event_file_delete_dialog_cancel", params);
                            }
                        });
            }
        });
    }

    /**
     * 文件加载
     */
    private void onFilesLoaded(int selectItem, List<VideoItem> mediaEntities) {
        // A null or empty list closes the page; otherwise the adapter takes the whole list and the
        // pager moves without animation.
        if (null != mediaEntities && !mediaEntities.isEmpty()) {
            adapter.setItems(mediaEntities);
            // 确认目标数量是否比需要展示的大小长
            if (selectItem < mediaEntities.size()) {
                viewPager.setCurrentItem(selectItem, false);
                currentPosition = selectItem;
            } else {
                viewPager.setCurrentItem(0, false);
            }
            updatePage(currentPosition);
        } else {
            finish();
        }
    }

    /**
     * 开启删除文件的动作
     */
    public final void startDelete() {
        // 显示加载框
        showLoading();
        // Files are deleted on the calling thread inside this loop; only selected items add their
        // size to the total and enter deleteFiles for the follow-up work.
        ArrayList<VideoItem> deleteFiles = new ArrayList<>();
        ArrayList<String> deleteFilePaths = new ArrayList<>();
        long totalSizeKb = 0L;
        for (VideoItem file : adapter.getItems()) {
            deleteFilePaths.add(file.getFile().getPath());
            // 添加要删除的文件路径地址
            if (file.isSelected()) {
                totalSizeKb += file.getFile().getSize();
                deleteFiles.add(file);
                File deleteFile = new File(file.getFile().getPath());
                if (deleteFile.exists()) {
                    deleteFile.delete();
                }
            }
        }

        // The lambda needs an effectively final value, and totalSizeKb is reassigned in the loop,
        // so its final sum is copied here.
        final long totalSizeKbFinal = totalSizeKb;
        com.simplemobiletools.commons.helpers.c.a(() ->
        {
            for (VideoItem file : deleteFiles) {
                // Each path is read for the folder refresh and the MediaStore removal before
                // setPath("") blanks it; clearing it earlier would pass empty paths to both calls.
                String deleteFilePath = file.getFile().getParentPath();
                ContextKt.refreshFolder(getApplicationContext(), deleteFilePath);
                ContextKt.deleteFromMediaStore(getApplicationContext(), file.getFile().getPath());
                // 清空已删除文件的路径
                if (file.isSelected()) {
                    file.getFile().setPath("");
                }
            }
            // 删除完成
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // onDeleteFinished touches views and the dialog, so it is posted through
                    // runOnUiThread.
                    onDeleteFinished(totalSizeKbFinal);
                }
            });

            return null;
        });
    }

    /**
     * Refreshes the provider for this media type, shows the freed size from the summed sizes,
     * hides the loading dialog and closes the page.
     */
    private void onDeleteFinished(long size) {
        clearDataProvider(mediaType);
        c.F(getApplicationContext(), j.c(size) + " 空间已经释放", Toast.LENGTH_SHORT);
        dismissLoading();
        finish();
    }

    /**
     * 根据预览的文件类型，通知对应的数据源更新
     */
    public final void clearDataProvider(String type) {
        // Keys not listed, such as an empty string, refresh nothing; a null type throws
        // NullPointerException from the String switch.
        switch (type) {
            case "type_audio":
                FileDataProvider.Companion.getInstance().refreshAudios();
                break;
            case "type_image":
                FileDataProvider.Companion.getInstance().refreshImages();
                break;
            case "type_video":
                FileDataProvider.Companion.getInstance().refreshVideos();
                break;
            case "type_doc":
                FileDataProvider.Companion.getInstance().refreshDocuments();
                break;
            case "type_bigfile":
                FileDataProvider.Companion.getInstance().refreshBigFiles();
                break;
        }
    }

    public final void updatePage(int position) {
        // Positions are zero-based, so index 2 of 10 items shows "3/10". Locale.CHINA fixes the
        // digit formatting, and position must be a valid index because get throws otherwise.
        pageCounter.setText(String.format(Locale.CHINA, "%d/%d", position + 1, adapter.getCount()));
        updateSelectIcon(adapter.getItems().get(position).isSelected());
        updateSelectionState();
    }

    /**
     * 更新预览页面下方提示文字：xx个文件，释放空间多大
     */
    public final void updateSelectionState() {
        // Count and size are recomputed from all items on each call rather than tracked
        // incrementally, so they stay consistent after any toggle or list change; the trash icon
        // then picks one of two drawables by whether anything is selected.
        int selectedCount = 0;
        long selectedSize = 0L;

        for (VideoItem item : adapter.getItems()) {
            if (item.isSelected()) {
                selectedCount++;
                selectedSize += item.getFile().getSize();
            }
        }

        selectedCountText.setText(getString(2114781244, selectedCount));
        freedSizeText.setText(getString(2114781247, j.c(selectedSize)));

        if (selectedCount > 0) {
            deleteIcon.setImageResource(2114453587);
        } else {
            deleteIcon.setImageResource(2114453588);
        }

    }

    public final void updateSelectIcon(boolean selected) {
        selectIcon.setImageResource(selected ? 2114453578 : 2114453581);
    }

    public final void showLoading() {
        // Returns without showing anything when SystemInfo.t is false for this activity; otherwise
        // the dialog is created on first use and reused on later calls.
        if (!SystemInfo.t(FilePreviewActivity.this)) {
            return;
        }
        if (null == dialog) {
            dialog = new LoadingDialog(FilePreviewActivity.this);
        }
        dialog.show();
    }

    public final void dismissLoading() {
        // The dialog is still null if showLoading never created it, so the check avoids a
        // NullPointerException.
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * 文件类型映射到上报字段
     *
     * @param fileType 文件类型
     * @return 上报字段
     */
    public final String mapTypeToReportValue(String fileType) {
        switch (fileType) {
            case "type_image":
                return "picture";
            case "type_audio":
                return "audio";
            case "type_video":
                return "video";
            case "type_doc":
                return "document";
            case "type_bigfile":
                return "big_file";
            default:
                return "";
        }
    }
}
