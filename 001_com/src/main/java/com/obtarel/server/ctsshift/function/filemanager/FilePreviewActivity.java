/*
 * Pages through a list of files of one media type, lets the user mark items, and deletes the
 * marked ones. start passes type, position, source and id as extras. initViews reads them, wires
 * the pager and buttons, and observes the shared file list, which fills the adapter through
 * onFilesLoaded. Selection state lives on each MediaItem; updatePage, updateSelectionInfo and
 * updateCheckIcon re-derive the counter, totals and icons from it. Deletion removes files from
 * disk, then processDeletion cleans directories and media records, and onDeleteFinished reloads
 * that type's data, reports the freed space and closes the screen.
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
import androidx.viewpager.widget.ViewPager;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.filemanager.control.FileDataProvider;
import com.obtarel.server.ctsshift.function.filemanager.control.FileManagerDataProvider;
import com.obtarel.server.ctsshift.function.filemanager.extensions.ContextKt;
import com.zenralix.matrix.SystemInfo;
import com.simplemobiletools.commons.extensions.u6765;
import com.simplemobiletools.commons.extensions.u96e8;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import tracker.EventTracker;

import app.media.viewer.DeleteDialogs;
import app.media.viewer.PromptDialog;
import app.media.viewer.VideoPagerAdapter;

import app.init.AppInitializer;

import app.marker.MediaItem;

import app.dialog.ActionDialog;

import logging.Logger;

public class FilePreviewActivity extends AppCompatActivity {

    public FileViewPager viewPager;
    public String source = "";

    public String mediaType = "";

    public int fileId = 0;
    public VideoPagerAdapter adapter = null;
    /**
     * This is the index the select and delete handlers act on; the page-change listener and
     * onFilesLoaded keep it in step.
     */
    public int currentPosition = 0;
    public PromptDialog progressDialog = null;
    /**
     * This is the tracking label derived from mediaType by toMediaType, e.g. "type_video" becomes
     * "video".
     */
    public String fileType = "";
    public TextView pageCounterText; // 页码
    public TextView selectedCountText;
    public TextView sizeText;
    public ImageView selectCheckIcon;
    public ActionDialog helper = null;

    public ImageView selectAllIcon;
    public ImageView backButton;
    public LinearLayout selectLayout;
    public LinearLayout deleteLayout;
    public LinearLayout toolbarLayout;
    public ConstraintLayout rootLayout;


    /**
     * The activity opens for a result with request code 0, and position picks the first page
     * shown. media_type is expected as one of the type_* keys; any other value gives an empty
     * tracking label and reloads no cache.
     */
    public static void start(Activity context, String type, int postion,String source, int id) {
        Intent intent = new Intent(context, com.obtarel.server.ctsshift.function.filemanager.FilePreviewActivity.class);
        intent.putExtra("media_type", type);
        intent.putExtra("id", id);
        intent.putExtra("position", postion);
        intent.putExtra("source", source);
        context.startActivityForResult(intent, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_preview_layout);

        initViews();
    }

    /**
     * Counts are recomputed from all adapter items on each call, so count and byte size stay right
     * after any toggle. For example, two marked items of 1,000 and 2,500 bytes give count 2 and
     * size 3,500. The select-all icon shows as selected when at least one item is marked.
     */
    public final void updateSelectionInfo() {
        int count = 0;
        long size = 0;
        for (MediaItem mediaItem : adapter.getItems()) {
            if (mediaItem.isSelected()) {
                count++;
                size += mediaItem.getMedium().getSize();
            }
        }
        selectedCountText.setText(getString(R.string.file_manager_selected_format, count));
        sizeText.setText(getString(R.string.file_manager_space_format, u6765.雨(size)));
        if (count > 0) {
            selectAllIcon.setImageResource(R.drawable.fm_ic_selected);
        } else {
            selectAllIcon.setImageResource(R.drawable.fm_ic_unselect);
        }
    }

    /**
     * Asks the shared FileDataProvider to reload the list for the given type; an unrecognised type
     * reloads nothing.
     */
    public final void clearTypeCache(String type) {
        switch (type) {
            case "type_bigfile":
                FileDataProvider.Companion.getInstance().loadBigDataFile();
                break;
            case "type_image":
                FileDataProvider.Companion.getInstance().loadPhotoFile();
                break;
            case "type_video":
                FileDataProvider.Companion.getInstance().loadVideoFile();
                break;
            case "type_audio":
                FileDataProvider.Companion.getInstance().loadAudioFile();
                break;
            case "type_doc":
                FileDataProvider.Companion.getInstance().loadDocumentFile();
                break;
        }
    }

    /**
     * Works in two phases. On the calling thread it shows progress, deletes each marked file that
     * exists on disk and sums their sizes, counting a marked item even when its file is already
     * missing. Directory and record cleanup is then handed to processDeletion through the helper
     * call.
     */
    public final void deleteFiles() {
        showProgress();
        ArrayList<MediaItem> deletedItems = new ArrayList<>();
        ArrayList<String> removes = new ArrayList<>();
        long deleteSize = 0;
        for (MediaItem mediaItem : adapter.getItems()) {
            removes.add(mediaItem.getMedium().getPath());
            if (mediaItem.isSelected()) {
                deleteSize += mediaItem.getMedium().getSize();
                deletedItems.add(mediaItem);
                File file = new File(mediaItem.getMedium().getPath());
                if(file.exists()){
                    file.delete();
                }
            }
        }
        // The total is copied into a final local because the lambda can only capture effectively
        // final values.
        final long deleteSizeFinal = deleteSize;
        com.simplemobiletools.commons.helpers.u96e8.晴(() -> {
            return processDeletion(deletedItems, deleteSizeFinal);
        });
    }

    /**
     * For each deleted item, this clears its parent directory if empty, removes its media record
     * and blanks its path. It returns null as its Unit result.
     */
    private Unit processDeletion(ArrayList<MediaItem> deletedItems, long size) {
        for (MediaItem mediaItem : deletedItems){
            String parentPath = mediaItem.getMedium().getParentPath();
            ContextKt.clearEmptyDirectory(getApplicationContext(), parentPath);
            ContextKt.deleteMediaRecord(getApplicationContext(), mediaItem.getMedium().getPath());
            if (mediaItem.isSelected()) {
                mediaItem.getMedium().setPath("");
            }
        }
        // The finishing steps touch dialogs and the activity, so they are posted to the UI thread.
        runOnUiThread(() -> {
            onDeleteFinished(size);
        });

        return null;
    }

    public final void showProgress() {
        // The dialog is created and shown only when SystemInfo.经 returns true for this activity.
        if(!SystemInfo.经(this)){
            return;
        }
        // The dialog is created once and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new PromptDialog(this);
        }
        progressDialog.show();
    }

    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The type's data is reloaded before the screen closes. Then the freed size is shown, the
     * progress dialog is closed and the activity finishes.
     */
    private void onDeleteFinished(long deleteSize) {
        clearTypeCache(mediaType);
        u96e8.避(getApplicationContext(), u6765.雨(deleteSize) + " 空间已经释放", Toast.LENGTH_SHORT);
        dismissProgress();
        finish();
    }

    public final void updatePage(int page) {
        // Page numbers are shown one-based, e.g. index 2 with 5 items reads "3/5"; Locale.CHINA
        // fixes the number format.
        pageCounterText.setText(String.format(Locale.CHINA, "%d/%d", page + 1, adapter.getCount()));
        updateCheckIcon(adapter.getItems().get(page).isSelected());
        updateSelectionInfo();
    }

    public void initViews() {
        source = getIntent().getStringExtra("source");
        mediaType = getIntent().getStringExtra("media_type");
        // Missing extras default to -1 for both position and id.
        int curShow = getIntent().getIntExtra("position", -1);
        fileId = getIntent().getIntExtra("id", -1);
        toolbarLayout = findViewById(R.id.tool_bar);
        backButton = findViewById(R.id.back_button);
        pageCounterText = findViewById(R.id.page_indicator);
        deleteLayout = findViewById(R.id.delete_Layout);
        selectAllIcon = findViewById(R.id.select_all_icon);
        selectedCountText = findViewById(R.id.selected_count_text);
        viewPager = findViewById(R.id.view_pager);
        rootLayout = findViewById(R.id.root_layout);
        sizeText = findViewById(R.id.size_text);
        selectLayout = findViewById(R.id.select_layout);
        selectCheckIcon = findViewById(R.id.select_check_icon);
        adapter = new VideoPagerAdapter(mediaType);
        viewPager.setAdapter(adapter);
        // Each page change refreshes the counter and icons first, then records the new index for
        // the select and delete handlers.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updatePage(position);
                currentPosition = position;
            }
        });

        fileType = toMediaType(mediaType);
        HashMap<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("type", fileType);
        EventTracker.getInstance(AppInitializer.app).logEvent("event_file_preview_click", params);
        // The list is observed with this activity as lifecycle owner and handed to onFilesLoaded
        // with the starting position from the intent.
        FileManagerDataProvider.Companion.getLazyInstance().getFiles().observe(this,o -> {
            onFilesLoaded(curShow,(List)o);

        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the current item's mark, logging the select event only when an item goes
                // from unmarked to marked. Any exception from the lookup is printed and swallowed.
                try {
                    MediaItem item = adapter.getItem(currentPosition);
                    if (item != null) {
                        boolean isSelected = item.isSelected();
                        if(!isSelected){
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", fileType);
                            EventTracker.getInstance(AppInitializer.app).logEvent("event_file_selected_click", params);
                        }
                        item.setSelected(!isSelected);
                        updateCheckIcon(!isSelected);
                        updateSelectionInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no marked item does nothing. Otherwise one params map is shared by
                // the click, dialog-show, confirm and cancel events.
                int selectedCount = 0;
                for (int i = 0, count = adapter.getItems().size(); i < count; i++) {
                    if (adapter.getItems().get(i).isSelected()) {
                        selectedCount++;
                    }
                }
                if (selectedCount == 0) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("type", fileType);
                EventTracker.getInstance(AppInitializer.app).logEvent("event_file_delete_click", params);
                EventTracker.getInstance(AppInitializer.app).logEvent("event_file_delete_dialog_show", params);
                DeleteDialogs.showDeleteDialog(FilePreviewActivity.this, getString(R.string.file_manager_delete_selected_photo),
                        getString(R.string.file_manager_delete_current_photo_tips),
                        (v2) -> {
                            Logger.log("delete files",new Object[0]);
                            EventTracker.getInstance(AppInitializer.app).logEvent("event_file_delete_dialog_confirm", params);
                            try {
                                deleteFiles();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        },
                        (v1) -> {
                            EventTracker.getInstance(AppInitializer.app).logEvent("event_file_delete_dialog_cancel", params);
                        });
            }
        });
    }

    private void onFilesLoaded(int curShow, List files) {
        // A null or empty list closes the preview, since there is nothing to page through.
        if (files == null || files.isEmpty()) {
            finish();
            return;
        }
        adapter.setItems(files);
        // A start position past the end falls back to page 0, e.g. position 7 with 5 files opens
        // the first page.
        if(curShow<files.size()){
            viewPager.setCurrentItem(curShow,false);
            currentPosition=curShow;
        }else{
            viewPager.setCurrentItem(0,false);
        }
        // updatePage is called directly because setting the page already shown does not fire
        // onPageSelected.
        updatePage(currentPosition);

    }

    public final void updateCheckIcon(boolean selected) {
        selectCheckIcon.setImageResource(selected ? R.drawable.fm_ic_selected_shape : R.drawable.fm_ic_unselect_shape);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * These labels are sent as the "type" tracking parameter.
     */
    public static String MEDIA_IMAGE="picture";
    public static String MEDIA_VIDEO="video";
    public static String MEDIA_AUDIO="audio";
    public static String MEDIA_BIGFILE="big_file";
    public static String MEDIA_DOC="document";


    /**
     * Maps the intent's type_* key to its tracking label; any other key yields an empty string.
     */
    public final String toMediaType(String input){
        switch (input) {
            case "type_bigfile":
                return MEDIA_BIGFILE;
            case "type_image":
                return MEDIA_IMAGE;
            case "type_video":
                return MEDIA_VIDEO;
            case "type_audio":
                return MEDIA_AUDIO;
            case "type_doc":
                return MEDIA_DOC;
        }
        return "";
    }
}
