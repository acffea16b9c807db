/*
 * Shows a single group of duplicate files, picked by the MD5 passed in the intent, and lets the
 * user select copies of it and delete them. The adapter list always has the same layout: the
 * DuplicateFile header at index 0, followed by that group's MediaItem children. selectedFiles
 * mirrors the children's selected flags and drives both the delete button and the size label.
 * initViews wires the header and item callbacks and observes the provider. onFilesLoaded rebuilds
 * the list whenever the provider publishes its duplicate groups, and deleteSelectedFiles removes
 * the files on a background thread before updating the list on the UI thread.
 */
package com.obtarel.server.ctsshift.function.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.filemanager.control.FileDataProvider;
import com.obtarel.server.ctsshift.function.filemanager.extensions.ContextKt;
import com.obtarel.server.ctsshift.util.Toaster;
import com.drakeet.multitype.MultiTypeAdapter;
import com.zenralix.matrix.SystemInfo;
import com.simplemobiletools.commons.extensions.LongKt;
import com.simplemobiletools.commons.helpers.ConstantsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import tracker.EventTracker;

import app.ui.adapter.FileItemAdapter;
import app.ui.adapter.SelectableAdapter;

import app.media.viewer.Callback;
import app.media.viewer.PromptDialog;
import app.media.viewer.DeleteDialogs;

import app.marker.MediaItem;
import app.marker.DuplicateFile;

import logging.Logger;

import app.init.AppInitializer;

public class RepeatFilePreActivity extends AppCompatActivity {

    public LinearLayout backButton;//返回
    public TextView titleText;//标题
    public LinearLayout deleteButton;//删除
    /**
     * Filled by onFilesLoaded as [DuplicateFile header, MediaItem...]; the code below reads index
     * 0 as the header and everything after it as children.
     */
    public MultiTypeAdapter adapter = null;
    public RecyclerView recyclerView;
    public View placeholderView;
    public FileDataProvider dataProvider = null;
    /**
     * MD5 of the group to show, read from the "file_md5" extra; onFilesLoaded matches provider
     * groups against it.
     */
    public String fileMd5 = null;
    public PromptDialog loadingDialog = null;
    public TextView statusText;
    public TextView sizeText;
    /**
     * Holds exactly the children whose isSelected() is true; every handler that flips a flag also
     * adds or removes the item here.
     */
    public ArrayList<MediaItem> selectedFiles = new ArrayList<>();

    /**
     * Opens the preview with request code 0, so the caller is notified through onActivityResult
     * when this screen finishes.
     */
    public static void start(Activity activity, String fileId, boolean isChecked) {

        Intent intent = new Intent(activity, RepeatFilePreActivity.class);
        intent.putExtra("file_md5", fileId);
        intent.putExtra("is_checked", isChecked);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_file_pre);
        initViews();
    }

    public final void dismissLoadingDialog() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Keeps the header's checked state in step with the children. It expects at least one child,
     * because it reads index 0 of the sublist without checking the size.
     */
    public final void updateSelectAllState() {
        List tempItems = adapter.getItems().subList(1, adapter.getItems().size());
        Object childItem = tempItems.get(0);
        if (childItem instanceof MediaItem) {
            // Select-all here means every copy except the first, so a selected first child can
            // never count as all selected.
            if (((MediaItem) childItem).isSelected()) {//如果第一个被选择到，取消选中全部
                DuplicateFile parent = (DuplicateFile) adapter.getItems().get(0);
                parent.setChecked(false);
            } else {
                //查找已经选中的item
                long selectedCount = 0;
                for (Object item : tempItems) {
                    if (item instanceof MediaItem) {
                        if (((MediaItem) item).isSelected()) {
                            selectedCount++;
                        }
                    }
                }

                //如果选中的children=当前所有的子item-1（排除第一个），就需要设置第一个为选中，包括添加的+1和子item-1
                DuplicateFile parent = (DuplicateFile) adapter.getItems().get(0);
                // Example: with 4 children, the first unselected and the other 3 selected, 3 + 1
                // == 4, so the header becomes checked; with only 2 of them selected it stays
                // unchecked.
                parent.setChecked(selectedCount + 1 == tempItems.size());
            }
        }

    }

    public final void deleteSelectedFiles() {
        showLoadingDialog();
        // Works on a snapshot, so changes to selectedFiles on the UI thread can't affect the loop
        // running in the background.
        final ArrayList<MediaItem> toDelete = new ArrayList<>(selectedFiles);
        ConstantsKt.ensureBackgroundThread((new Function0<Unit>() {

            @Override
            public Unit invoke() {
                // The freed total counts only the selected copies that delete() removed.
                long freedSpace = 0;
                for (MediaItem mediaItem : toDelete) {
                    String path = mediaItem.getMedium().getPath();
                    // The media store entry is removed before the file itself, whether or not the
                    // delete below succeeds.
                    ContextKt.removeFromMediaStore(getApplicationContext(), path);
                    File destFile = new File(mediaItem.getMedium().getPath());
                    if (destFile.exists()) {
                        if (destFile.delete()) {
                            freedSpace += mediaItem.getMedium().getSize();
                        }
                    }
                }
                // Asks the provider to reload its duplicate groups now that files are gone.
                dataProvider.loadDuplicateMd5Medias();

                final long freed = freedSpace;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter list and selectedFiles both drop the same snapshot, which
                        // keeps the two in step before the summary is recomputed.
                        adapter.getItems().removeAll(toDelete);
                        adapter.notifyDataSetChanged();
                        selectedFiles.removeAll(toDelete);
                        updateSummary();
                        Toaster.INSTANCE.toastOnMain(getApplicationContext(), LongKt.formatSize(freed) + "空间已经释放");
                        dismissLoadingDialog();
                    }
                });
                return null;
            }
        }));
    }

    public final void showLoadingDialog() {
        // Returns without showing anything when SystemInfo.经(this) is false; the dialog is created
        // once and reused.
        if (!SystemInfo.经(this)) {
            return;
        }
        if (this.loadingDialog == null) {
            this.loadingDialog = new PromptDialog(this);
        }
        this.loadingDialog.show();
    }

    public final void updateSummary() {
        // With nothing selected the delete button is disabled and the label resets to white "0KB".
        deleteButton.setEnabled(selectedFiles.size() != 0);
        if (selectedFiles.size() == 0) {
            sizeText.setText("0KB");
            sizeText.setTextColor(Color.parseColor("#ffffff"));
            return;
        }
        long selectedSize = 0;
        // Example: selected copies of 1,048,576 and 524,288 bytes add up to 1,572,864 bytes, which
        // formatSize turns into a readable string shown in the highlight colour.
        for (MediaItem mediaItem : selectedFiles) {
            selectedSize += mediaItem.getMedium().getSize();
        }
        sizeText.setText(LongKt.formatSize(selectedSize));
        sizeText.setTextColor(Color.parseColor("#FFFFFB00"));

    }

    public void initViews() {
        backButton = findViewById(R.id.content_left_back_button);
        titleText = findViewById(R.id.content_left_title);
        recyclerView = findViewById(R.id.duplicate_list);
        placeholderView = findViewById(R.id.placeholder_view);
        deleteButton = findViewById(R.id.delete_button);
        statusText = findViewById(R.id.storage_text);
        sizeText = findViewById(R.id.storage_size_text);
        titleText.setText("重复文件");
        backButton.setOnClickListener(view -> onBackClick(view));

        fileMd5 = getIntent().getStringExtra("file_md5");
        deleteButton.setEnabled(false);

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("source", "feature");
        hashMap.put("type", "duplicate_file");
        EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_preview_click", hashMap);

        // Header callback. If the header is already checked, tapping it clears every child;
        // otherwise it selects every child except the first.
        Callback<DuplicateFile> callback = new Callback<DuplicateFile>() {
            @Override
            public void onSelected(DuplicateFile data, int position) {


                List tempItems = adapter.getItems().subList(1, adapter.getItems().size());
                tempItems.get(0);
                if (data.isChecked()) {
                    for (Object child : tempItems) {
                        if (child instanceof MediaItem) {
                            MediaItem mediaItem = (MediaItem) child;
                            mediaItem.setSelected(false);
                        }
                    }
                    // Clearing the list matches every child being deselected in the loop above.
                    selectedFiles.clear();
                } else {
                    selectedFiles.clear();

                    for (int i = 0; i < tempItems.size(); i++) {
                        Object child = tempItems.get(i);
                        if (child instanceof MediaItem) {
                            //第一个Item不选择
                            if (i == 0) {
                                MediaItem mediaItem = (MediaItem) child;
                                mediaItem.setSelected(false);
                            } else {
                                MediaItem mediaItem = (MediaItem) child;
                                mediaItem.setSelected(true);
                                selectedFiles.add(mediaItem);
                            }
                        }
                    }
                }
                updateSummary();
                updateSelectAllState();
                adapter.notifyDataSetChanged();


            }

            @Override
            public void onDismissed(DuplicateFile data) {

            }
        };

        // Per-file callback. onDismissed works as the tap toggle, and onSelected is left empty.
        Callback<MediaItem> fileCallback = new Callback<MediaItem>() {
            @Override
            public void onSelected(MediaItem data, int position) {

            }

            @Override
            public void onDismissed(MediaItem data) {

                // The list is updated from the old flag before the flip on the next step, so the
                // two stay consistent. The selection event is tracked only when a file is being
                // selected.
                if (data.isSelected()) {
                    selectedFiles.remove(data);
                } else {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("source", "feature");
                    hashMap.put("type", "duplicate_file");
                    EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_selected_click", hashMap);

                    selectedFiles.add(data);
                }
                data.setSelected(!data.isSelected());
                updateSummary();
                updateSelectAllState();
                adapter.notifyDataSetChanged();

            }
        };

        dataProvider = FileDataProvider.Companion.getInstance();

        // Each value the provider publishes reaches onFilesLoaded while this activity is at least
        // started.
        dataProvider.getDuplicates().observe(this, dataList -> onFilesLoaded(dataList));


        adapter = new MultiTypeAdapter();
        // Rows are bound by class: MediaItem children use FileItemAdapter and the DuplicateFile
        // header uses SelectableAdapter.
        adapter.register(MediaItem.class, new FileItemAdapter(fileCallback));
        adapter.register(DuplicateFile.class, new SelectableAdapter(callback));
        recyclerView.setAdapter(adapter);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> hashMap = new HashMap<>();
                // The same map is sent with the click, dialog-show, confirm and cancel events.
                hashMap.put("type", "dulicate_file");
                EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_delete_click", hashMap);

                EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_delete_dialog_show", hashMap);

                DeleteDialogs.showDeleteDialog(RepeatFilePreActivity.this, getString(R.string.deleteconfirm), getString(R.string.deleteInfo), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.info("delete files");
                        EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_delete_dialog_confirm", hashMap);

                        // This catches only exceptions thrown while starting the delete; whatever
                        // runs later on the background thread is outside this try.
                        try {
                            deleteSelectedFiles();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_delete_dialog_cancel", hashMap);

                    }
                });

            }
        });
    }

    /**
     * Picks the provider group whose MD5 equals fileMd5; if several match, the last one wins.
     */
    private void onFilesLoaded(List dataList) {
        DuplicateFile dup = null;
        // find  the current Files
        for (DuplicateFile data : (List<DuplicateFile>) dataList) {
            if (data.getMd5().equals(fileMd5)) {
                dup = data;
            }
        }
        if (dup != null) {
            long sumSize = 0;
            for (MediaItem mediaItem : dup.getMediums()) {
                sumSize += mediaItem.getMedium().getSize();
            }
            List items = new ArrayList();
            items.add(dup);
            // selectedFiles is rebuilt from the items' own flags, so selections stored on the
            // provider's MediaItem objects carry over into this list.
            selectedFiles.clear();
            for (int i = 0; i < dup.getMediums().size(); i++) {
                MediaItem item = dup.getMediums().get(i);
                if (item.isSelected()) {
                    selectedFiles.add(item);
                }
                items.add(item);
            }
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            updateSummary();
            updateSelectAllState();
        }

        // If the group is no longer among the provider's duplicates, for example after its copies
        // were deleted, the screen closes.
        if (dup == null) {
            finish();
        }

    }

    private void onBackClick(View view) {
        finish();
    }

}
