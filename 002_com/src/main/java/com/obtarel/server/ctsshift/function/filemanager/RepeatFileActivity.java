/*
 * Shows groups of duplicate files from the shared FileDataProvider and lets the user delete every
 * copy but the first in each chosen group. The provider's LiveData feeds onDataChanged, which
 * rebuilds the adapter list and carries the earlier choice over by group id and file path.
 * Checkbox clicks, select-all and the return from RepeatFilePreActivity (through pendingGroup and
 * onResume) all edit two lists that must stay in step: selectedGroups and selectedItems. The
 * footer sums selectedItems. Confirming delete removes files on a background thread, then
 * refreshes the provider and resets the selection on the UI thread. Back shows a leave dialog,
 * then an ad or finish.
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
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ActionDialog;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdHelper;
import com.obtarel.server.ctsshift.function.ads.AdLoader;
import com.obtarel.server.ctsshift.function.filemanager.control.FileDataProvider;
import com.obtarel.server.ctsshift.function.filemanager.extensions.ContextKt;
import com.obtarel.server.ctsshift.util.AppMPSPUtils;
import com.obtarel.server.ctsshift.util.Toaster;
import com.drakeet.multitype.MultiTypeAdapter;
import com.zenralix.matrix.SystemInfo;
import com.simplemobiletools.commons.extensions.LongKt;
import com.simplemobiletools.commons.helpers.ConstantsKt;

import mediapreview.DialogHelper;
import mediapreview.ItemClickListener;
import mediapreview.LoadingDialog;

import model.RepeatFileGroup;
import model.VideoItem;

import binder.RepeatFileBinder;

import analytics.Analytics;

import adcore.AdListener;
import adcore.AdRequestResult;

import storage.KvStore;

import logging.Logger;

import base.AppGlobals;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;

public class RepeatFileActivity extends AppCompatActivity {

    private ConstraintLayout toolbarLayout;
    private View divider;
    private LinearLayout backLayout;
    private TextView titleView;
    private LinearLayout selectLayout;
    private TextView countView;
    private ImageView selectAllIcon;
    private RecyclerView recyclerView;
    private LinearLayout deleteLayout;
    private TextView summaryView;
    private TextView sizeView;
    private LinearLayout promptLayout;
    private TextView promptConfirmView;

    /**
     * Singleton provider that this activity observes in initViews and refreshes after deleting and
     * again in onDestroy.
     */
    private FileDataProvider dataProvider;

    /**
     * Created in initViews, so onResume relies on onCreate having run first, which the activity
     * lifecycle ensures.
     */
    private MultiTypeAdapter adapter = null;

    /**
     * True when the number of selected groups equals the number of listed items; it sets the
     * header icon and which way select-all toggles.
     */
    private boolean allSelected = false;

    /**
     * Groups whose checkbox is on. deleteSelectedFiles walks these, not selectedItems, to decide
     * what to delete.
     */
    private ArrayList<RepeatFileGroup> selectedGroups = new ArrayList<>();

    /**
     * Files counted in the footer size, normally every file of each selected group except index 0.
     */
    public ArrayList<VideoItem> selectedItems = new ArrayList<>();

    /**
     * Group opened for preview; onResume matches its file selection to its flag, and onDataChanged
     * drops it if the new list lacks its id.
     */
    private RepeatFileGroup pendingGroup = null;

    /**
     * Built lazily and reused for each delete.
     */
    private LoadingDialog deleteDialog = null;

    /**
     * Replaced by a new dialog on every showCleanDialog call.
     */
    private ActionDialog cleanDialog = null;

    /**
     * The "source" extra is not read anywhere in this class.
     */
    public static void start(Context context, String source) {
        Intent starter = new Intent(context, RepeatFileActivity.class);
        starter.putExtra("source", source);
        context.startActivity(starter);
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

        if (cleanDialog != null) {
            cleanDialog.dismissSafely();
        }

        // Asks the shared provider to reload as the page closes.
        dataProvider.refresh();

        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    /**
     * Also runs on the first resume, when pendingGroup is null; then it only redraws the list and
     * the footer. Any exception is printed and the screen is left as it was.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            // Removing the group first stops it from being listed twice. Example: a flagged group
            // of 3 files has all 3 taken out of selectedItems, files 2 and 3 are put back, and the
            // group is re-added once.
            if (pendingGroup != null) {
                selectedGroups.remove(pendingGroup);
                Logger.debug("duplicateFileData remove", new Object[0]);
                boolean selected = false;
                // Every file of the group is first taken out of selectedItems. If the group is
                // still flagged, all of its files except the first are added back.
                for (VideoItem item : pendingGroup.getFiles()) {
                    selectedItems.remove(item);
                    if (pendingGroup.isSelected()) {
                        selected = true;
                        if (item != pendingGroup.getFiles().get(0)) {
                            selectedItems.add(item);
                        }
                    }
                }
                // Stays false for an unflagged group or one with no files, so an empty group
                // always ends unselected.
                pendingGroup.setSelected(selected);
                if (pendingGroup.isSelected()) {
                    selectedGroups.add(pendingGroup);
                }
            }
            pendingGroup = null;
            adapter.notifyDataSetChanged();
            updateDeleteView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() {
        backLayout = findViewById(R.id.layout_back);
        titleView = findViewById(R.id.header_textview);
        promptLayout = findViewById(R.id.prompt_layout);
        promptConfirmView = findViewById(R.id.confirm_view);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        countView = findViewById(R.id.file_count_view);
        selectLayout = findViewById(R.id.layout_select);
        selectAllIcon = findViewById(R.id.iv_delete_all);
        recyclerView = findViewById(R.id.recycler_view);
        divider = findViewById(R.id.divider);
        deleteLayout = findViewById(R.id.delete_layout);
        summaryView = findViewById(R.id.tv_count);
        sizeView = findViewById(R.id.tv_size);

        titleView.setText("重复文件");

        deleteLayout.setEnabled(false);

        KvStore kvStore = AppMPSPUtils.Companion.getLazyInstance().getSp();

        // The hint stays visible until the user confirms once; the flag is kept in KvStore, so
        // later visits skip it.
        if (!kvStore.getBoolean("is_prompt_duplicate_file", false)){
            promptLayout.setVisibility(View.VISIBLE);
        } else {
            promptLayout.setVisibility(View.GONE);
        }

        promptConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kvStore.edit().putBoolean("is_prompt_duplicate_file", true).apply();
                promptLayout.setVisibility(View.GONE);
            }
        });

        backLayout.setOnClickListener(this::onBackClick);

        selectAllIcon.setOnClickListener(this::onSelectAllClick);

        // Loads the page's ad placement. On success it preloads the same placement only when the
        // SystemInfo.t check passes; a failure is ignored.
        AdLoader.Companion.getInstance().loadAd(this, "file_manager_standalone", new AdListener<AdRequestResult>() {
            @Override
            public void onLoadSuccess(com.zenralix.uniads.a<AdRequestResult> result) {
                if (SystemInfo.t(RepeatFileActivity.this)) {
                    AdHelper.preloadAd(RepeatFileActivity.this, "file_manager_standalone");
                }
            }

            @Override
            public void onLoadFailure() {

            }
        });

        ItemClickListener<RepeatFileGroup> listener = new ItemClickListener<RepeatFileGroup>() {
            @Override
            public void onCheckClick(RepeatFileGroup item) {
                // Unselect branch: clears every file flag in the group and drops all its files
                // from selectedItems.
                if (item.isSelected()) {
                    selectedGroups.remove(item);
                    for (VideoItem subItem : item.getFiles()) {
                        subItem.setSelected(false);
                    }
                    selectedItems.removeAll(item.getFiles());
                } else {
                    // Select branch: logs the event, then marks files from index 1 onward. File 0
                    // is kept and taken out of selectedItems in case it was there.
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("source", "feature");
                    params.put("type", "duplicate_file");
                    Analytics.get(AppGlobals.context).logEventWithParams(
                            "event_file_selected_click",
                            params);
                    selectedGroups.add(item);
                    // Every file after the first one in a group is a duplicate to remove
                    for (int i = 0; i < item.getFiles().size(); i++) {
                        VideoItem subItem = item.getFiles().get(i);
                        if (i > 0) {
                            subItem.setSelected(true);
                            selectedItems.add(subItem);
                        } else {
                            selectedItems.remove(subItem);
                        }
                    }
                }
                // Example: with 4 listed groups and 3 already selected, checking the fourth gives
                // 4 == 4, so the header icon turns to selected.
                allSelected = adapter.getItems().size() == selectedGroups.size();

                updateDeleteView();

                updateSelectAllIcon(allSelected);

                // The group flag is flipped only now because both branches above read its old
                // value.
                item.setSelected(!item.isSelected());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(final RepeatFileGroup item, int position) {
                // Kept so onResume can resync this group when the preview screen returns.
                pendingGroup = item;

                RepeatFilePreActivity.start(RepeatFileActivity.this, item.getId(), item.isSelected());
            }
        };

        adapter = new MultiTypeAdapter();
        adapter.register(RepeatFileGroup.class, new RepeatFileBinder(listener));

        recyclerView.setAdapter(adapter);

        updateSelectAllIcon(allSelected);
        dataProvider = FileDataProvider.Companion.getInstance();
        // The observer follows this activity's lifecycle, and any list the provider posts after
        // the refresh below goes to onDataChanged.
        dataProvider.getDuplicateFileData().observe(
                this,
                new Observer<List<RepeatFileGroup>>() {
                    @Override
                    public void onChanged(List<RepeatFileGroup> data) {
                        onDataChanged(data);
                    }
                });
        dataProvider.refresh();

        deleteLayout.setOnClickListener(this::onDeleteClick);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("source", "feature");
        params.put("type", "duplicate_file");
        Analytics.get(AppGlobals.context).logEventWithParams(
                "event_file_page_show",
                params);
    }

    /**
     * The toolbar back arrow behaves like the system back key.
     */
    private void onBackClick(View view) {
        showCleanDialog();
    }

    /**
     * Logs only when turning selection on, not when clearing it.
     */
    private void onSelectAllClick(View view) {
        if (!allSelected) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("source", "feature");
            params.put("type", "duplicate_file");
            Analytics.get(AppGlobals.context).logEventWithParams(
                    "event_file_selected_click",
                    params);
        }

        selectAll(!allSelected);
    }

    /**
     * Matches the earlier choice by group id and file path, not by object, so a fresh list keeps
     * what the user had picked.
     */
    private void onDataChanged(List<RepeatFileGroup> data) {

        Logger.debug("duplicateFileData observe()", new Object[0]);

        // Finishes only when the SystemInfo.t check passes. Otherwise an empty list falls through
        // and shows zero groups.
        if ((data == null || data.isEmpty()) && SystemInfo.t(this)) {
            Toaster.showMessage("未发现此类型文件");
            finish();
            return;
        }

        ArrayList<RepeatFileGroup> oldSelectedGroups = new ArrayList<>(selectedGroups);

        // Only files still flagged count, so a file unflagged while its group stayed selected is
        // not restored.
        HashSet<String> selectedPaths = new HashSet();
        for (VideoItem item : selectedItems) {
            if (item.isSelected()) {
                selectedPaths.add(item.getFileItem().getPath());
            }
        }

        selectedGroups.clear();
        selectedItems.clear();
        boolean resetPendingGroups = false;

        // Example: if group "a" was selected with file path p2 picked, the new "a" is selected
        // with only p2 flagged. A group missing from the old selection ends unselected even if its
        // paths were in the set.
        for (RepeatFileGroup item : data) {
            boolean selected = false;
            for (RepeatFileGroup oldItem : oldSelectedGroups) {
                if (oldItem.getId().equals(item.getId())) {
                    selected = true;
                    break;
                }
            }
            item.setSelected(selected);

            if (item.isSelected()) {
                selectedGroups.add(item);
                for (VideoItem subItem : item.getFiles()) {
                    if (selectedPaths.contains(subItem.getFileItem().getPath())) {
                        subItem.setSelected(true);
                        selectedItems.add(subItem);
                    }
                }
            }

            // Keeps pendingGroup only while its id is still in the list, so onResume never resyncs
            // a group that has vanished.
            if (pendingGroup != null && pendingGroup.getId().equals(item.getId())) {
                resetPendingGroups = true;
            }
        }

        if (!resetPendingGroups) {
            pendingGroup = null;
        }

        adapter.setItems(data);

        countView.setText(getString(R.string.found_duplicate_file_text, data.size()));
        adapter.notifyDataSetChanged();

        updateDeleteView();
    }

    /**
     * The footer is enabled only while at least one group is selected. Example: two selected
     * copies of 1,000 and 2,500 bytes pass 3,500 to formatSize, shown in an opaque yellow; with
     * none selected it shows white 0KB.
     */
    private void updateDeleteView() {
        Logger.debug("checkDeleteView", new Object[0]);
        deleteLayout.setEnabled(selectedGroups.size() != 0);
        if (selectedGroups.size() == 0) {
            sizeView.setText("0KB");
            sizeView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            long size = 0;
            for (VideoItem item : selectedItems) {
                size += item.getFileItem().getSize();
            }
            sizeView.setText(LongKt.formatSize(size));
            sizeView.setTextColor(Color.parseColor("#FFFFFB00"));
        }
    }

    /**
     * Sets every group's flag first, then rebuilds both lists from scratch so repeated calls never
     * add duplicates.
     */
    private void selectAll(boolean select) {
        allSelected = select;
        updateSelectAllIcon(allSelected);

        // Adapter items are plain Objects, so anything that is not a RepeatFileGroup is skipped.
        List data = adapter.getItems();
        ArrayList<RepeatFileGroup> groups = new ArrayList<>();
        for (Object obj : data) {
            if (obj instanceof RepeatFileGroup) {
                RepeatFileGroup item = (RepeatFileGroup) obj;
                item.setSelected(allSelected);

                groups.add(item);
            }
        }

        if (allSelected) {
            selectedGroups.clear();
            selectedItems.clear();
            selectedGroups.addAll(groups);
            for (RepeatFileGroup group : groups) {
                ArrayList<VideoItem> items = group.getFiles();
                for (int i = 0; i < items.size(); i++) {
                    VideoItem subItem = items.get(i);
                    // File 0 of each group is unflagged and left out; every later index is flagged
                    // and counted.
                    items.get(i).setSelected(i > 0);
                    if (i > 0) {
                        selectedItems.add(subItem);
                    }
                }
            }
        } else {
            // Flags are cleared on the shared objects before the lists are emptied, because the
            // adapter draws from those same objects.
            for (VideoItem item : selectedItems) {
                item.setSelected(false);
            }
            for (RepeatFileGroup group : selectedGroups) {
                group.setSelected(false);
            }
            selectedGroups.clear();
            selectedItems.clear();
        }

        updateDeleteView();

        adapter.notifyDataSetChanged();
    }

    /**
     * The same params map goes to both analytics events and to the confirm and cancel callbacks.
     */
    private void onDeleteClick(View view) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "dulicate_file");
        Analytics.get(AppGlobals.context).logEventWithParams(
                "event_file_delete_click",
                params);

        Analytics.get(AppGlobals.context).logEventWithParams(
                "event_file_delete_dialog_show",
                params);

        DialogHelper.showConfirmDialog(this, getString(R.string.reminder_text), getString(R.string.file_delete_text), (view0) -> onDeleteConfirm(params, view0), (view1) -> onDeleteCancel(params, view1));
    }

    private static void onDeleteCancel(HashMap params, View view) {
        Analytics.get(AppGlobals.context).logEventWithParams(
                "event_file_delete_dialog_cancel",
                params);
    }

    private void onDeleteConfirm(HashMap params, View view) {
        Analytics.get(AppGlobals.context).logEventWithParams(
                "event_file_delete_dialog_confirm",
                params);

        Logger.debug("delete files", new Object[0]);
        try {
            deleteInBackground();
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress dialog opens on the UI thread before the work moves to a background thread.
     */
    private void deleteInBackground() {
        showProgressDialog();

        ConstantsKt.ensureBackgroundThread(this::deleteSelectedFiles);
    }

    /**
     * Runs off the main thread. Because it walks selectedGroups, every file after index 0 in a
     * selected group is deleted, whatever its own flag says. It returns null as its Unit result.
     */
    private Unit deleteSelectedFiles() {
        long size = 0;
        try {
            for (RepeatFileGroup group : selectedGroups) {
                // The first file of each group is kept, the rest are deleted
                for (int i = 0; i < group.getFiles().size(); i++) {
                    VideoItem item = group.getFiles().get(i);
                    if (i > 0) {
                        // The freed size is counted only for files that delete() actually
                        // removed. For example, two extra copies of 3 MB each report 6 MB.
                        File targetFile = new File(item.getFileItem().getPath());

                        if (targetFile.exists()) {
                            if (targetFile.delete()) {
                                size += item.getFileItem().getSize();
                            }
                        }

                        // MediaStore removal runs for each extra copy even when the file was
                        // missing or delete() failed.
                        ContextKt.removeFromMediaStore(getApplicationContext(), item.getFileItem().getPath());
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the loop early; files already deleted stay counted in size.
            e.printStackTrace();
        }

        // Reloading lets the observer rebuild the list without the removed copies.
        dataProvider.refresh();

        long finalSize = size;

        // The toast, dialog dismissal and selection reset must happen on the main thread, since
        // they touch views and the lists the adapter reads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toaster.INSTANCE.showText(getApplicationContext(), LongKt.formatSize(finalSize) + "空间已经释放");

                dismissProgressDialog();
                selectedGroups.clear();
                selectedItems.clear();
                updateDeleteView();
            }
        });

        return null;
    }

    /**
     * Skips showing when the SystemInfo.t check fails; otherwise reuses the single dialog
     * instance.
     */
    private void showProgressDialog() {
        if (!SystemInfo.t(this)) {
            return;
        }
        if (deleteDialog == null) {
            deleteDialog = new LoadingDialog(this);
        }
        deleteDialog.show();
    }

    private void dismissProgressDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        showCleanDialog();
    }

    /**
     * The dialog and its listeners are set up before the check, so cleanDialog is non-null
     * afterwards even when it was not shown.
     */
    private void showCleanDialog() {
        cleanDialog = new ActionDialog(this);
        cleanDialog.setPrimaryClickListener(this::onCancelConfirmClick);
        cleanDialog.setSecondaryClickListener(this::onCancelDialogCancelClick);

        if (!SystemInfo.t(this)) {
            return;
        }
        cleanDialog.showDialog();
        Analytics.get(AppGlobals.context)
                .logEvent("event_clean_cancel_dialog_show");
    }

    /**
     * Confirming leaves the page: logs the close events, dismisses the dialog, then hands off to
     * the ad step.
     */
    private void onCancelConfirmClick(View view) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("source", "feature");
        params.put("type", "duplicate_file");

        Analytics.get(AppGlobals.context)
                .logEvent("event_clean_cancel_dialog_confirm_click");

        Analytics.get(AppGlobals.context)
                .logEventWithParams("event_file_page_close", params);

        cleanDialog.dismissSafely();

        showAdThenFinish();
    }

    /**
     * Cancelling only logs and closes the dialog, so the user stays on the page.
     */
    private void onCancelDialogCancelClick(View view) {
        Analytics.get(AppGlobals.context)
                .logEvent("event_clean_cancel_dialog_cancel_click");

        cleanDialog.dismissSafely();
    }

    private void showAdThenFinish() {
        // finishIfRequired is passed to AdHelper.showAdOrRun as the action that ends the page.
        AdHelper.INSTANCE.showAdOrRun(this, "file_manager_standalone", this::finishIfRequired);
    }

    private void finishIfRequired() {
        // Calls finish only when the SystemInfo.t check passes.
        if (SystemInfo.t(this)) {
            finish();
        }
    }

    private void updateSelectAllIcon(boolean selectAll) {
        selectAllIcon.setImageResource(selectAll ? R.drawable.file_selected_icon : R.drawable.file_unselected_icon);
    }
}
