/*
 * Lists groups of duplicate files, lets the user tick groups, and deletes every file but the first
 * of each ticked group. FileDataProvider's duplicates LiveData feeds onDataChanged, which replaces
 * the adapter items and carries the earlier selection over by md5 and path. The selection lives in
 * selectedGroups and selectedFiles. Click handlers, selectAll, onResume and the delete path all
 * change these lists, and refreshDeleteView reads them to enable the delete button and show a
 * size. Tapping a group opens RepeatFilePreActivity and records the group in pendingGroup, which
 * onResume reconciles when the user comes back.
 */
package com.obtarel.server.ctsshift.function.filemanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdLoader;
import com.obtarel.server.ctsshift.function.ads.AdPolicy;
import com.obtarel.server.ctsshift.function.filemanager.control.FileDataProvider;
import com.obtarel.server.ctsshift.function.filemanager.extensions.ContextKt;
import com.obtarel.server.ctsshift.util.AppMPSPUtils;
import com.obtarel.server.ctsshift.util.Toaster;
import com.drakeet.multitype.MultiTypeAdapter;
import com.zenralix.matrix.SystemInfo;
import com.zenralix.uniads.u6674;
import com.simplemobiletools.commons.extensions.u6765;
import com.simplemobiletools.commons.helpers.u96e8;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;

import tracker.EventTracker;

import app.media.viewer.Callback;
import app.media.viewer.DeleteDialogs;
import app.media.viewer.PromptDialog;

import app.init.AppInitializer;

import advert.AdListener;
import advert.NativeAd;

import app.marker.DuplicateFile;
import app.marker.MediaItem;

import app.dialog.ActionDialog;

import app.ui.adapter.FolderAdapter;

import logging.Logger;

import prefs.PrefsStore;

/**
 * View fields are assigned only in initViews, so they stay null until onCreate has set the content
 * view.
 */
public class RepeatFileActivity extends AppCompatActivity {
    public TextView titleText;
    public TextView selectedSizeText;
    public ImageView selectAllIcon;
    public RecyclerView recyclerView;
    public ConstraintLayout rootLayout;
    public View deleteBar;
    public LinearLayout deleteButton;
    public LinearLayout promptLayout;
    public TextView promptCloseButton;
    public TextView countText;
    public LinearLayout headerLayout;
    public LinearLayout cancelButton;

    public MultiTypeAdapter adapter = null;
    public boolean allSelected = false;

    /**
     * selectedGroups holds the checked groups, and selectedFiles holds the files marked for
     * deletion across them. refreshDeleteView enables the button from the group count and sums the
     * size from the files.
     */
    public ArrayList<DuplicateFile> selectedGroups = new ArrayList<>();
    public ArrayList<MediaItem> selectedFiles = new ArrayList<>();
    /**
     * Holds the group last opened for preview. onSelected sets it, onResume consumes and clears
     * it, and onDataChanged clears it when its md5 no longer appears in fresh data.
     */
    public DuplicateFile pendingGroup = null;
    public FileDataProvider dataProvider;
    public TextView subtitleText;

    /**
     * Launches this screen with the given value stored under the "source" extra.
     */
    public static void start(Context context, String source) {
        Intent intent = new Intent(context, RepeatFileActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_file);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelDialog exists only after showCancelDialog has run, hence the null check.
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
        dataProvider.loadDuplicateMd5Medias();
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    /**
     * Used as the continuation of showStandaloneAd, so leaving the screen goes through the ad
     * policy first.
     */
    private void finishIfPermitted() {
        if (SystemInfo.经(this)) {
            finish();
        }
    }

    /**
     * Must run after setContentView, because every lookup targets activity_repeat_file. The
     * adapter is built before the duplicates LiveData is observed, because onDataChanged calls
     * adapter.setItems.
     */
    public void initViews() {
        cancelButton = findViewById(R.id.layout_title);
        titleText = findViewById(R.id.tv_title);
        promptLayout = findViewById(R.id.ll_top);
        promptCloseButton = findViewById(R.id.btn_allow);
        rootLayout = findViewById(R.id.video_title);
        countText = findViewById(R.id.tv_file_video_count);
        headerLayout = findViewById(R.id.ll_select_all);
        selectAllIcon = findViewById(R.id.iv_select);
        recyclerView = findViewById(R.id.recyclerView);
        deleteBar = findViewById(R.id.view_line);
        deleteButton = findViewById(R.id.layout_bottom);
        subtitleText = findViewById(R.id.tv_delete);
        selectedSizeText = findViewById(R.id.tv_file_size);
        
        titleText.setText("重复文件");
        deleteButton.setEnabled(false);
        PrefsStore prefs = AppMPSPUtils.Companion.getInstance().getPrefs();
        // The default is false, so the prompt banner shows until its close button stores true
        // under this key.
        boolean promptDuplicate = prefs.getBoolean("is_prompt_duplicate_file", false);
        if (!promptDuplicate) {
            promptLayout.setVisibility(View.VISIBLE);
        } else {
            promptLayout.setVisibility(View.GONE);
        }
        promptCloseButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        prefs.edit().putBoolean("is_prompt_duplicate_file", true).apply();
        promptLayout.setVisibility(View.GONE);
    }
});
        cancelButton.setOnClickListener(RepeatFileActivity.this::onCancelButtonClick);
        selectAllIcon.setOnClickListener(RepeatFileActivity.this::onSelectAllClick);
        // Loads the same "file_manager_standalone" placement that showStandaloneAd uses on exit.
        // On success, AdPolicy.preloadAd is called for it only when SystemInfo.经 passes.
        AdLoader.Companion.getInstance().loadAd(this, "file_manager_standalone", new AdListener<NativeAd>() {
            public void onAdFailed() {
            }

            @Override
            public void onAdLoaded(u6674<NativeAd> result) {
                if (SystemInfo.经(RepeatFileActivity.this)) {
                    AdPolicy.preloadAd(RepeatFileActivity.this, "file_manager_standalone");
                }
            }
        });
        // onSelected opens a group in preview, and onDismissed toggles the group's check along
        // with the files it marks.
        Callback<DuplicateFile> callback = new Callback<DuplicateFile>() {
    @Override
    public void onSelected(DuplicateFile item, int position) {
        // Stored before the preview starts, so onResume can rebuild this group's selection on
        // return.
        pendingGroup = item;
        RepeatFilePreActivity.start(RepeatFileActivity.this, item.getMd5(), item.isChecked());
    }

    @Override
    public void onDismissed(DuplicateFile item) {
        // isChecked still holds the state from before this tap, because the flag is flipped only
        // near the end of the method.
        if (item.isChecked()) {
            selectedGroups.remove(item);
            for (MediaItem mediaItem : item.getMediums()) {
                mediaItem.setSelected(false);
            }
            selectedFiles.removeAll(item.getMediums());
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("source", "feature");
            params.put("type", "duplicate_file");
            EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_selected_click", params);
            selectedGroups.add(item);
            // every file but the first of the group is marked for deletion
            for (int i = 0; i < item.getMediums().size(); i++) {
                MediaItem mediaItem = item.getMediums().get(i);
                if (i > 0) {
                    mediaItem.setSelected(true);
                    selectedFiles.add(mediaItem);
                } else {
                    // Index 0 is removed rather than added, so the first file stays out of the
                    // deletion set even if it was listed before.
                    selectedFiles.remove(mediaItem);
                }

            }
        }
        // With 4 groups and 3 already checked, checking the fourth gives 4 == 4 and lights the
        // icon. Unchecking any group makes it false.
        allSelected = adapter.getItems().size() == selectedGroups.size();
        refreshDeleteView();
        updateSelectAllIcon(allSelected);
        // The flip comes after the lists are updated, so the branch above sees the old state.
        item.setChecked(!item.isChecked());
        adapter.notifyDataSetChanged();
    }
};
        FolderAdapter folderAdapter = new FolderAdapter(callback);
        adapter = new MultiTypeAdapter();
        adapter.register(DuplicateFile.class, folderAdapter);
        recyclerView.setAdapter(adapter);
        updateSelectAllIcon(allSelected);
        FileDataProvider provider = FileDataProvider.Companion.getInstance();
        dataProvider = provider;
        MutableLiveData<List<DuplicateFile>> duplicates = provider.getDuplicates();
        // The observer is bound to this activity's lifecycle. The load is requested after
        // observing, so its result reaches onDataChanged.
        duplicates.observe(this, RepeatFileActivity.this::onDataChanged);
        dataProvider.loadDuplicateMd5Medias();
        deleteButton.setOnClickListener(RepeatFileActivity.this::onDeleteClick);
        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("source", "feature");
        params2.put("type", "duplicate_file");
        EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_page_show", params2);
    }

    private void onCancelButtonClick(View view) {
        showCancelDialog();
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    /**
     * Builds a new ActionDialog on each call. The secondary button confirms leaving and the
     * primary one just dismisses. The dialog is stored even when it is not shown, so onDestroy can
     * still dismiss it.
     */
    public final void showCancelDialog() {
        cancelDialog = new ActionDialog(RepeatFileActivity.this);
        cancelDialog.setSecondaryClickListener(RepeatFileActivity.this::onCleanCancelConfirm);
        cancelDialog.setPrimaryClickListener(RepeatFileActivity.this::onCleanCancelCancel);
        if (SystemInfo.经(this)) {
            cancelDialog.show();
            EventTracker.getInstance(AppInitializer.app).trackEvent("event_clean_cancel_dialog_show");
        }
    }

    /**
     * The confirm path logs the close event with the feature params, dismisses the dialog, and
     * then hands exit to the ad policy.
     */
    private void onCleanCancelConfirm(View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", "feature");
        params.put("type", "duplicate_file");
        EventTracker.getInstance(AppInitializer.app).trackEvent("event_clean_cancel_dialog_confirm_click");
        EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_page_close", params);
        cancelDialog.dismiss();
        showStandaloneAd();
    }

    public final void showStandaloneAd() {
        // The screen is finished only through this lambda passed to showAdOrRun, and then only if
        // finishIfPermitted allows it.
        AdPolicy.INSTANCE.showAdOrRun(this, "file_manager_standalone", () -> {
            RepeatFileActivity.this.finishIfPermitted();
        });
    }

    private void onCleanCancelCancel(View view) {
        EventTracker.getInstance(AppInitializer.app).trackEvent("event_clean_cancel_dialog_cancel_click");
        cancelDialog.dismiss();
    }

    private void onDataChanged(List<DuplicateFile> data) {
        Logger.debug("duplicateFileData observe()");
        // Null or empty data shows a toast and closes the screen when SystemInfo.经 passes.
        if ((data == null || data.isEmpty()) && SystemInfo.经(this)) {
            Toaster.showAppToast("未发现此类型文件");
            finish();
            return;
        }
        // carry the previous selection over to the new data, matched by md5 and path
        List<DuplicateFile> copyList = new ArrayList<>(selectedGroups);
        // Only files still flagged selected are remembered. Example: checked group md5 "a" has p1,
        // p2, p3, with p2 and p3 selected. New data has md5 "a" with p1 and p3, so the group is
        // checked again and selectedFiles ends up holding only p3.
        HashSet<String> checkedPaths = new HashSet<>();
        for (MediaItem mediaItem : selectedFiles) {
            if (mediaItem.isSelected()) {
                checkedPaths.add(mediaItem.getMedium().getPath());
            }
        }
        // The lists are cleared only after the copy and path set are taken, so the old state
        // survives into the loop below.
        selectedGroups.clear();
        selectedFiles.clear();
        boolean containPendingGroup = false;
        for (DuplicateFile file : data) {
            boolean hasMatch = false;
            for (DuplicateFile duplicateFile : copyList) {
                if (!duplicateFile.getMd5().equals(file.getMd5())) {
                    continue;
                }
                hasMatch = true;
                break;
            }
            // A group is checked exactly when some previously checked group had the same md5.
            // Groups new to the list start unchecked.
            file.setChecked(hasMatch);
            if (file.isChecked()) {
                selectedGroups.add(file);
                for (MediaItem mediaItem : file.getMediums()) {
                    String checkedPath = mediaItem.getMedium().getPath();
                    if (checkedPaths.contains(checkedPath)) {
                        mediaItem.setSelected(true);
                        selectedFiles.add(mediaItem);
                    }
                }
            }
            // pendingGroup survives a reload only if a group with its md5 is still present;
            // otherwise it is cleared below and onResume skips it.
            if (pendingGroup == null || !pendingGroup.getMd5().equals(file.getMd5())) {
                continue;
            }
            containPendingGroup = true;
        }
        if (!containPendingGroup) {
            pendingGroup = null;
        }
        adapter.setItems((List<?>) data);
        // The count shown is the number of groups, not files.
        countText.setText(getString(R.string.duplicate_files, new Object[]{data.size()}));
        adapter.notifyDataSetChanged();
        refreshDeleteView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on first start, when pendingGroup is null, so only the refresh happens
        // then.
        try {
            // This syncs the group opened in preview. Its files are removed, and if the group is
            // still checked, all of them but index 0 are added back, as in the click handler. A
            // checked group with no files ends up unchecked.
            if (pendingGroup != null) {
                selectedGroups.remove(pendingGroup);
                boolean groupChecked = false;
                Logger.debug("duplicateFileData remove");
                for (MediaItem mediaItem : pendingGroup.getMediums()) {
                    selectedFiles.remove(mediaItem);
                    if (pendingGroup.isChecked()) {
                        if (mediaItem != pendingGroup.getMediums().get(0)) {
                            selectedFiles.add(mediaItem);
                        }
                        groupChecked = true;
                    }
                }
                pendingGroup.setChecked(groupChecked);
                if (pendingGroup.isChecked()) {
                    selectedGroups.add(pendingGroup);
                }
            }
            pendingGroup = null;
            adapter.notifyDataSetChanged();
            refreshDeleteView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSelectAllClick(View view) {
        // The selection event is tracked only when turning select-all on.
        if (!allSelected) {
            HashMap<String, String> params = new HashMap<>();
            params.put("source", "feature");
            params.put("type", "duplicate_file");
            EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_selected_click", params);
        }
        selectAll(!allSelected);
    }

    /**
     * Example with groups of 2 and 3 files: selecting all adds 1 + 2 = 3 files to selectedFiles,
     * and index 0 of each group is left unselected. On deselect, the loop has already unchecked
     * every group, and file flags are reset only for files listed in selectedFiles.
     */
    public final void selectAll(boolean isAll) {
        allSelected = isAll;
        updateSelectAllIcon(isAll);
        List<?> items = adapter.getItems();
        ArrayList<DuplicateFile> duplicates = new ArrayList<>();
        for (Object object : items) {
            if (object instanceof DuplicateFile) {
                DuplicateFile duplicateFile = (DuplicateFile) object;
                duplicateFile.setChecked(isAll);
                duplicates.add(duplicateFile);
            }
        }
        if (isAll) {
            selectedGroups.clear();
            selectedFiles.clear();
            selectedGroups.addAll(duplicates);
            for (DuplicateFile duplicateFile : duplicates) {
                ArrayList<MediaItem> mediums = duplicateFile.getMediums();
                for (int i = 0; i < mediums.size(); i++) {
                    MediaItem mediaItem = mediums.get(i);
                    mediums.get(i).setSelected(i > 0);
                    if (i > 0) {
                        selectedFiles.add(mediaItem);
                    }
                }
            }
        } else {

            for (MediaItem mediaItem : selectedFiles) {
                mediaItem.setSelected(false);
            }
            for (DuplicateFile duplicateFile : selectedGroups) {
                duplicateFile.setChecked(false);
            }
            selectedGroups.clear();
            selectedFiles.clear();
        }
        refreshDeleteView();
        adapter.notifyDataSetChanged();
    }

    public final void updateSelectAllIcon(boolean isAll) {
        selectAllIcon.setImageResource(isAll ? R.drawable.ic_choose : R.drawable.ic_choose_gray);
    }

    private void onDeleteClick(View view) {
        // The same map goes to both events and to both dialog callbacks.
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("type", "dulicate_file");
        EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_delete_click", eventParams);
        EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_delete_dialog_show", eventParams);
        DeleteDialogs.showDeleteDialog(
                this,
                this.getString(R.string.delete_confirm_title),
                this.getString(R.string.delete_content),
                view1 -> onDeleteConfirmed(eventParams, view1),
                view1 -> onDeleteDialogCancel(eventParams, view1)
        );
    }

    private void onDeleteConfirmed(HashMap map, View view1) {
        EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_delete_dialog_confirm", map);
        Logger.debug("delete files");
        try {
            // Exceptions from startDelete are printed, not rethrown.
            startDelete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startDelete() {
        // The progress dialog is shown before deleteDuplicates is passed to u96e8.晴.
        // deleteDuplicates dismisses it later from runOnUiThread.
        showDialog();
        u96e8.晴(this::deleteDuplicates);
    }

    /**
     * Files are chosen by position in each checked group, not from selectedFiles, so every file
     * after index 0 of a checked group is deleted. deletedSize counts only the files that delete()
     * removed. For a checked group of three 2 MB files, 4 MB is counted.
     */
    private Unit deleteDuplicates() {
        long deletedSize = 0L;
        try {
            // the first file of every selected group is kept, the others are deleted
            for (DuplicateFile duplicateFile : selectedGroups) {
                for (int i = 0; i < duplicateFile.getMediums().size(); i++) {
                    MediaItem mediaItem = duplicateFile.getMediums().get(i);
                    if (i > 0) {
                        File file = new File(mediaItem.getMedium().getPath());
                        if (file.exists()) {
                            if (file.delete()) {
                                deletedSize = deletedSize + mediaItem.getMedium().getSize();
                            }
                        }
                        // This runs for every file past index 0, even when the file was missing or
                        // delete() returned false.
                        ContextKt.removeFromMediaStore(getApplicationContext(), mediaItem.getMedium().getPath());
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Asks the provider to reload, so the observer receives the duplicate groups that remain.
        dataProvider.loadDuplicateMd5Medias();
        // Copied into a final local so the Runnable below can capture it.
        long totalSize = deletedSize;
        runOnUiThread(new Runnable() {
            @Override

            public void run() {
                Toaster.INSTANCE.toastOnMain(getApplicationContext(), u6765.雨(totalSize) + "空间已经释放");
                dismissDialog();
                // The selection is cleared on the UI thread, together with the toast and
                // dismissing the dialog.
                selectedGroups.clear();
                selectedFiles.clear();
                refreshDeleteView();
            }
        });
        // Returns null as the Unit result.
        return null;
    }

    /**
     * Created lazily by showDialog and reused on later deletes.
     */
    public PromptDialog deleteDialog = null;

    public final void dismissDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }

    }

    public ActionDialog cancelDialog = null;


    public final void refreshDeleteView() {

        Logger.debug("checkDeleteView");
        // Example: one checked group whose selected files are 1 MB and 3 MB passes 4 MB to
        // u6765.雨. With no checked groups, the button is disabled and "0KB" is shown.
        deleteButton.setEnabled(selectedGroups.size() != 0);
        if (selectedGroups.size() == 0) {
            selectedSizeText.setText("0KB");
            selectedSizeText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            long totalSize = 0L;
            for (MediaItem mediaItem : selectedFiles) {
                totalSize = totalSize + mediaItem.getMedium().getSize();
            }
            selectedSizeText.setText(u6765.雨(totalSize));
            selectedSizeText.setTextColor(Color.parseColor("#FFFFFB00"));
        }

    }

    /**
     * Static, because it uses only its arguments.
     */
    public static void onDeleteDialogCancel(HashMap map, View view1) {
        EventTracker.getInstance(AppInitializer.app).trackEvent("event_file_delete_dialog_cancel", map);
    }

    public final void showDialog() {
        // When SystemInfo.经 fails, nothing is shown, and dismissDialog later finds either no
        // dialog or the earlier one.
        if (!SystemInfo.经(this)) {
            return;
        }
        if (deleteDialog == null) {
            deleteDialog = new PromptDialog(this);
        }
        deleteDialog.show();
    }

}
