/*
 * Shows one category of scanned files, lets the user select and delete them, and logs page events
 * to EventTracker. The category comes from the media_type extra: images, videos, audio, documents
 * or big files. The matching FileDataProvider LiveData feeds onMediaLoaded, which splits the list
 * into mediaGroups: one group under TAB_ALL with every file, plus one group per first folder below
 * the preferred path. setupTabs turns these groups into tabs, and the selected tab fills the
 * MultiTypeAdapter. selectedItems and each MediaItem's own flag hold the selection; a delete
 * prunes mediaGroups, asks the provider to reload and resets the UI with runOnUiThread.
 */
package com.obtarel.server.ctsshift.function.filemanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdLoader;
import com.obtarel.server.ctsshift.function.ads.AdPolicy;
import com.obtarel.server.ctsshift.function.filemanager.control.FileDataProvider;
import com.obtarel.server.ctsshift.function.filemanager.control.FileManagerDataProvider;
import com.obtarel.server.ctsshift.function.filemanager.models.Medium;
import com.obtarel.server.ctsshift.util.Toaster;
import com.drakeet.multitype.MultiTypeAdapter;
import com.google.android.material.tabs.TabLayout;
import com.zenralix.matrix.SystemInfo;
import com.simplemobiletools.commons.extensions.u6765;
import com.simplemobiletools.commons.extensions.u96e8;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import pub.devrel.easypermissions.AppSettingsDialog;

import app.media.viewer.Callback;
import app.media.viewer.PromptDialog;
import app.media.viewer.PathUtilsKt;
import app.media.viewer.DeleteDialogs;

import app.init.AppInitializer;

import advert.AdListener;
import advert.Ad;

import app.marker.MediaItem;

import app.dialog.ActionDialog;

import pub.devrel.easypermissions.EasyPermissions;

import tracker.EventTracker;

import logging.Logger;

import app.ui.adapter.FileAdapter;
import app.ui.adapter.MediaAdapter;

public class FileManagerActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Read from the source extra in initialize, sent with page, selection and close events, and
     * passed on to FilePreviewActivity.
     */
    public String source = "";
    /**
     * Expected to be type_image, type_video, type_audio, type_doc or type_bigfile. It picks the
     * row binder, the layout manager, the LiveData observed and the reload call; other values fall
     * to the default branches, which set up no list.
     */
    public String mediaType = "";
    /**
     * Read from the id extra, or -1 when the extra is absent, and passed to FilePreviewActivity.
     */
    public int id = 0;
    public MultiTypeAdapter adapter = null;
    /**
     * Filled with source and type at the end of initialize and reused for the page-show and
     * select-all events.
     */
    public HashMap<String, Object> eventParams = new HashMap<>();
    /**
     * The TAB_ALL list and the folder lists hold the same Medium objects, so a deleted file must
     * be removed from both its folder group and the TAB_ALL group.
     */
    public ConcurrentHashMap<String, ArrayList<Medium>> mediaGroups = new ConcurrentHashMap<>();
    /**
     * True when the number of selected items equals the number of adapter rows. It drives the
     * toggle icon and decides whether the toggle selects or clears.
     */
    public boolean allSelected = false;
    /**
     * Tag of the tab last selected. deleteSelected takes a different path when it is TAB_ALL.
     */
    public String currentTab = TAB_ALL;
    /**
     * Rows the user picked. Their sizes feed the size label and the freed-space toast; the list is
     * cleared on every tab change and after every delete.
     */
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();
    public Context context;

    public LinearLayout backLayout;
    public TextView titleText;
    public TabLayout tabLayout;
    public View overlayView;
    public ConstraintLayout bottomPanel;
    public TextView itemCountText;
    public LinearLayout selectToggleLayout;
    public ImageView selectIcon;
    public RecyclerView recyclerView;
    public View bottomBarView;
    public LinearLayout deleteLayout;
    public TextView selectedCountText;
    public TextView sizeText;

    // “全部”标签的 key，同时作为 mediaGroups 中全部文件的分组
    private static final String TAB_ALL = "_al0_al_";

    /**
     * Short label set from mediaType, such as video for type_video, and sent as the type parameter
     * of events.
     */
    public String eventType = "";
    public FileDataProvider dataProvider;
    /**
     * Rebuilt on every showCleanDialog call; both button handlers dismiss the latest instance.
     */
    public ActionDialog cleanDialog = null;

    /**
     * Created on first use in showLoadingDialog and set back to null only by dismissLoadingDialog,
     * so the next show after that builds a new dialog.
     */
    public PromptDialog loadingDialog = null;

    /**
     * Set by startDeleteTask and cleared by the completion handler on the main thread. onResume
     * skips refreshSelection while it is true, so the list is not rebuilt during a delete.
     */
    private boolean deleting = false;

    /**
     * Puts the three extras that initialize reads back. FLAG_ACTIVITY_CLEAR_TOP closes the
     * activities above an instance of this activity that is already in the task.
     */
    public static void launch(Context context, String type, int id, String source) {
        Intent intent = new Intent(context, FileManagerActivity.class);
        intent.putExtra("media_type", type);
        intent.putExtra("id", id);
        intent.putExtra("source", source);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        // Runs after setContentView because it looks up views from the layout.
        initialize();
    }

    public void initialize() {
        // Set first because loadFoldersAsync and the permission check both use context.
        this.context = this.getBaseContext();
        // removeOrphanFolders touches no views, so it is started before the views are bound.
        loadFoldersAsync();
        mediaType = this.getIntent().getStringExtra("media_type");
        id = this.getIntent().getIntExtra("id", -1);
        source = this.getIntent().getStringExtra("source");

        backLayout = this.findViewById(R.id.back_layout);
        titleText = this.findViewById(R.id.title_text);
        tabLayout = this.findViewById(R.id.tab_layout);

        overlayView = this.findViewById(R.id.overlay_view_mgr);
        bottomPanel = this.findViewById(R.id.bottom_panel_mgr);
        itemCountText = this.findViewById(R.id.item_count_tv_mgr);

        selectToggleLayout = this.findViewById(R.id.select_toggle_layout_mgr);
        selectIcon = this.findViewById(R.id.select_icon_mgr);
        recyclerView = this.findViewById(R.id.recycler_view_mgr);
        bottomBarView = this.findViewById(R.id.bottom_bar_view_mgr);
        deleteLayout = this.findViewById(R.id.delete_layout_mgr);
        selectedCountText = this.findViewById(R.id.selected_count_tv_mgr);
        sizeText = this.findViewById(R.id.size_tv_mgr);
        // The back row goes through the same confirm dialog as the system back key.
        backLayout.setOnClickListener(this::onBackClick);
        // Requests an ad for the file_manager_standalone placement, the same placement
        // showAdThenFinish uses when leaving. A failed load is ignored.
        AdLoader.Companion.getInstance().loadAd(this, "file_manager_standalone", new AdListener<Ad>() {
            @Override
            public void onAdLoaded(com.zenralix.uniads.u6674<Ad> ad) {
                // No preload when SystemInfo.经 returns false for this activity.
                if (!SystemInfo.经(FileManagerActivity.this)) {
                    return;
                }
                AdPolicy.preloadAd(FileManagerActivity.this, "file_manager_standalone");
            }

            public void onAdFailed() {
            }
        });

        dataProvider = FileDataProvider.Companion.getInstance();

        // One adapter serves the whole page; tab selection, refreshSelection and onDeleteFinished
        // only swap its items.
        adapter = new MultiTypeAdapter();
        // Both row binders get this callback. onSelected opens the preview on the tapped row, and
        // onDismissed toggles that row's selection.
        Callback<MediaItem> callback = new Callback<MediaItem>() {
            @Override
            public void onSelected(MediaItem data, int position) {
                // Copies every MediaItem row in adapter order. This page only fills the adapter
                // with MediaItem lists, so position indexes this list the same way it indexes the
                // rows.
                List<MediaItem> items = new ArrayList<>();
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (adapter.getItems().get(i) instanceof MediaItem) {
                        items.add((MediaItem) adapter.getItems().get(i));
                    }
                }
                // The list is set on FileManagerDataProvider's files value before
                // FilePreviewActivity is started.
                FileManagerDataProvider.Companion.getLazyInstance().getFiles().setValue(items);
                FilePreviewActivity.start(FileManagerActivity.this, mediaType, position, source, id);
            }

            @Override
            public void onDismissed(MediaItem data) {
                // selectedItems is updated from the row's old flag, and the flag is flipped
                // further down. Tapping an unselected row adds it, logs one selection event, then
                // sets its flag to true; tapping a selected row only removes it.
                if (data.isSelected()) {
                    selectedItems.remove(data);
                } else {
                    selectedItems.add(data);
                    HashMap<String, Object> eventParams = new HashMap<>();
                    eventParams.put("source", source);
                    eventParams.put("type", eventType);
                    EventTracker.getInstance(AppInitializer.app).logEvent("event_file_selected_click", eventParams);
                }
                // Counts are compared: with 5 rows and 5 selected, allSelected becomes true and
                // the toggle shows the selected icon.
                FileManagerActivity.this.allSelected = adapter.getItems().size() == selectedItems.size();
                updateSelectionUi();
                updateToggleIcon(FileManagerActivity.this.allSelected);
                data.setSelected(!data.isSelected());
                adapter.notifyDataSetChanged();
            }
        };

        switch (mediaType) {
            case "type_image":
            case "type_video":
                // Images and videos share a 4-column grid and MediaAdapter; this inner check picks
                // the title, the event label and the LiveData.
                if (mediaType.equals("type_video")) {
                    eventType = "video";
                    titleText.setText(R.string.video_file);
                    observeVideos();
                } else if (mediaType.equals("type_image")) {
                    eventType = "picture";
                    titleText.setText(R.string.images);
                    observePictures();
                }
                GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
                recyclerView.setLayoutManager(layoutManager);

                // MediaAdapter also receives mediaType.
                adapter.register(MediaItem.class, new MediaAdapter(callback, mediaType));
                break;

            case "type_audio":
            case "type_doc":
            case "type_bigfile":
                // Audio, documents and big files use FileAdapter rows in a vertical list.
                adapter.register(MediaItem.class, new FileAdapter(callback));

                LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(layoutManager1);

                switch (mediaType) {
                    case "type_audio":
                        titleText.setText(R.string.voice);
                        eventType = "voice";
                        // The observer is tied to this activity's lifecycle, so LiveData delivers
                        // results only while the activity is started and drops the observer on
                        // destroy.
                        this.dataProvider.getAudio().observe(this, result -> onMediaLoaded(result));
                        FileDataProvider.Companion.getInstance().loadAudioFile();
                        break;
                    case "type_bigfile":
                        titleText.setText(R.string.file_big);
                        eventType = "big_file";

                        this.dataProvider.getBigData().observe(this, result -> onMediaLoaded(result));
                        FileDataProvider.Companion.getInstance().loadBigDataFile();
                        break;
                    case "type_doc":
                        titleText.setText(R.string.file_document);
                        eventType = "document";
                        this.dataProvider.getDocument().observe(this, result -> onMediaLoaded(result));
                        FileDataProvider.Companion.getInstance().loadDocumentFile();
                        break;
                    default:
                        break;
                }
                break;

            default:

                break;
        }

        // Filled after the switch so that type carries the eventType chosen there. It stays empty
        // when mediaType matched no case.
        eventParams.put("source", source);
        eventParams.put("type", eventType);
        EventTracker.getInstance(AppInitializer.app).logEvent("event_file_page_show", eventParams);
        // Attached after the MediaItem binder is registered in the switch above.
        recyclerView.setAdapter(adapter);
        updateToggleIcon(allSelected);
        selectToggleLayout.setOnClickListener(this::onSelectToggleClick);
        deleteLayout.setOnClickListener(this::onDeleteClick);

        // Missing storage permission is requested with request code 0. The result is routed to
        // EasyPermissions in onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
            // The list load was already started above, whatever the permission result.
            // onPermissionsGranted is empty, and a denial is handled in onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "当前功能需要存储权限", 0, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
        }
    }

    /**
     * Logs the click and the dialog display with only the type parameter, then shows the confirm
     * dialog. Confirm goes to onDeleteConfirm with the same map; cancel only logs.
     */
    private void onDeleteClick(View unused) {
        String center = this.getString(R.string.delete_confirm_title);
        String subTip = this.getString(R.string.delete_content);

        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("type", eventType);
        EventTracker.getInstance(AppInitializer.app).logEvent("event_file_delete_click", eventParams);
        EventTracker.getInstance(AppInitializer.app).logEvent("event_file_delete_dialog_show", eventParams);
        // Captures the local map built above, not the eventParams field.
        View.OnClickListener confirmListener = view -> onDeleteConfirm(eventParams, view);
        DeleteDialogs.showDeleteDialog(this, center, subTip, confirmListener, view -> {
            EventTracker.getInstance(AppInitializer.app).logEvent("event_file_delete_dialog_cancel", eventParams);
        });
    }

    private void onDeleteConfirm(HashMap<String, Object> eventParams, View v) {
        EventTracker.getInstance(AppInitializer.app).logEvent("event_file_delete_dialog_confirm", eventParams);
        Logger.log("delete files");
        try {
            // Any exception thrown while starting the delete is printed and not rethrown.
            startDeleteTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: selected items of size 1000, 2000 and 500 give 3500, which deleteSelected receives
     * as both of its arguments.
     */
    public final void startDeleteTask() {
        deleting = true;
        showLoadingDialog();
        long freedSpace = 0;
        for (MediaItem item : selectedItems) {
            freedSpace += item.getMedium().getSize();
        }
        // freedSpace is reassigned in the loop, so Java requires an effectively final copy for the
        // lambda to capture.
        final long finalFreedSpace = freedSpace;
        com.simplemobiletools.commons.helpers.u96e8.晴(() -> deleteSelected(finalFreedSpace, finalFreedSpace));
    }

    /**
     * Takes one of three paths. A folder tab with every row selected drops that group, reloads and
     * rebuilds the tabs. A folder tab with some rows selected prunes the groups and keeps the
     * tabs. The TAB_ALL tab prunes each file's group, drops groups that become empty, reloads and
     * rebuilds the tabs.
     */
    private Unit deleteSelected(long progress, long freedSpace) {
        List<String> failedPaths = new ArrayList<>();
        try {
            // Each path goes to PathUtilsKt.deletePath, then File.delete is tried if the file
            // still exists. A throw stops the loop for the remaining items, but the group pruning
            // below still runs.
            for (MediaItem item : selectedItems) {
                failedPaths.add(item.getMedium().getPath());
                PathUtilsKt.deletePath(context, item.getMedium().getPath());
                File file = new File(item.getMedium().getPath());
                if (file.exists()) {    //判断是否存在
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<Medium> mediaAll = null;
        ArrayList<Medium> mediaTab = null;

        if (!currentTab.equals(TAB_ALL)) {
            mediaAll = mediaGroups.get(TAB_ALL);
            mediaTab = mediaGroups.get(currentTab);


            // The groups hold Medium objects, not MediaItem wrappers, so the Medium objects are
            // collected for removeAll.
            List<Medium> mediaItemList = new ArrayList<>(); //item里面的Medium
            for (MediaItem item :
                    selectedItems) {
                mediaItemList.add(item.getMedium());

            }
            if (mediaAll != null) {
                mediaAll.removeAll(mediaItemList);
            }
            if (mediaTab != null) {
                mediaTab.removeAll(mediaItemList);
            }
            // allSelected here means the whole folder tab was chosen, so its group is removed from
            // the map and the tabs are rebuilt without it.
            if (allSelected) {
                try {


                    ArrayList<Medium> mediaTabNew = mediaGroups.get(currentTab);
                    mediaGroups.remove(currentTab);
                    mediaGroups.get(TAB_ALL).removeAll(mediaTabNew);

                    // Only the first selected item's parent folder is passed to restorePath.
                    String path = selectedItems.get(0).getMedium().getParentPath();
                    PathUtilsKt.restorePath(context, path);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // View changes go through runOnUiThread so they happen on the main thread,
                // whichever thread runs this method.
                reloadByType();
                this.runOnUiThread(() -> resetAfterDelete());
                return null;
            } else {
                try {
                    String path = selectedItems.get(0).getMedium().getParentPath();
                    PathUtilsKt.restorePath(context, path);

                    for (MediaItem item : selectedItems) {
                        // The key comes from the full file path here. Example: with preferred path
                        // /root, /root/DCIM/Camera/a.jpg gives DCIM, the same key its parent
                        // /root/DCIM/Camera gave in onMediaLoaded.
                        String key = extractTabKey(item.getMedium().getPath());
                        mediaGroups.get(key).remove(item.getMedium());
                        mediaGroups.get(TAB_ALL).remove(item.getMedium());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The tabs stay, and onDeleteFinished trims the rows and refreshes the labels.
                this.runOnUiThread(() -> onDeleteFinished(progress));
            }
        } else {
            try {
                for (MediaItem item : selectedItems) {
                    String parent = item.getMedium().getParentPath();
                    String path = parent;
                    PathUtilsKt.restorePath(context, path);

                    // The key comes from the parent path, the same input onMediaLoaded used when
                    // it grouped this file.
                    String key = extractTabKey(path);

                    ArrayList<Medium> perTab = mediaGroups.get(key);
                    if (perTab != null) {
                        perTab.remove(item.getMedium());
                    }
                    if (mediaGroups.get(TAB_ALL) != null) {
                        mediaGroups.get(TAB_ALL).remove(item.getMedium());
                    }

                    // A folder group is dropped once it is empty, so setupTabs makes no tab for
                    // it.
                    if (perTab != null && perTab.isEmpty()) {
                        mediaGroups.remove(key);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // onSpaceFreed rebuilds the tabs from the pruned groups and toasts the freed total.
            reloadByType();
            this.runOnUiThread(() -> onSpaceFreed(freedSpace));
        }

        return null;
    }

    /**
     * If items are left, the tabs stay, the labels change and the adapter gets the items left. If
     * nothing is left, the tabs are rebuilt.
     */
    private void onDeleteFinished(long progress) {
        // Cleared first so a later onResume may run refreshSelection again.
        deleting = false;
        ArrayList<MediaItem> allItems = new ArrayList<>();
        for (Object obj : adapter.getItems()) {
            if (obj instanceof MediaItem) {
                allItems.add((MediaItem) obj);
            }
        }
        // selectedItems entries were taken from the adapter's own items, so removeAll matches the
        // deleted rows.
        allItems.removeAll(selectedItems);

        if (allItems.size() != 0) {
            // Both the folder tab and the TAB_ALL tab show smaller sizes after pruning.
            refreshTabLabel(currentTab);
            refreshTabLabel(TAB_ALL);
            adapter.setItems(allItems);
            adapter.notifyDataSetChanged();
        } else {
            setupTabs();
        }

        // progress holds the summed size of the deleted items; the toast is shown before the
        // selection is cleared.
        Toaster.INSTANCE.toastOnMain(this, u6765.雨(progress) + " 空间已经释放");
        selectedItems.clear();
        updateSelectionUi();
        safeDismissLoading();
    }

    /**
     * Used after a whole folder tab was deleted. setupTabs rebuilds the tabs without that group;
     * unlike the other two paths, this one shows no freed-space toast.
     */
    private void resetAfterDelete() {
        deleting = false;
        selectedItems.clear();
        updateSelectionUi();
        setupTabs();
        safeDismissLoading();
    }

    /**
     * Maps mediaType to the matching provider load and does nothing for other values. A value the
     * provider then posts to the LiveData observed in initialize comes back to onMediaLoaded,
     * which rebuilds mediaGroups from scratch.
     */
    public final void reloadByType() {
        switch (mediaType) {
            case "type_image":
                dataProvider.loadPhotoFile();
                break;
            case "type_video":
                dataProvider.loadVideoFile();
                break;
            case "type_audio":
                dataProvider.loadAudioFile();
                break;
            case "type_doc":
                dataProvider.loadDocumentFile();
                break;
            case "type_bigfile":
                dataProvider.loadBigDataFile();
                break;
        }
    }

    /**
     * 安全关闭加载弹窗，处理异常情况
     */
    public final void safeDismissLoading() {
        // Keeps the instance for the next show, unlike dismissLoadingDialog, and prints any
        // exception thrown by dismiss.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示加载弹窗
     */
    public final void showLoadingDialog() {
        // Nothing is shown when SystemInfo.经 returns false.
        if (!SystemInfo.经(this)) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new PromptDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Used after a delete from the TAB_ALL tab: the tabs are rebuilt and the toast shows the
     * summed size of the deleted files.
     */
    private void onSpaceFreed(long totalFreed) {
        deleting = false;
        selectedItems.clear();
        updateSelectionUi();
        setupTabs();
        safeDismissLoading();
        Toaster.INSTANCE.toastOnMain(this, u6765.雨(totalFreed) + " 空间已经释放");
    }

    /**
     * Logs only when the tap turns on select-all, using the field map with source and type.
     */
    private void onSelectToggleClick(View v) {
        if (!allSelected) {
            EventTracker.getInstance(AppInitializer.app).logEvent("event_file_selected_click", eventParams);
        }
        selectAll(!allSelected);
    }

    /**
     * Sets every row's flag and makes selectedItems hold all rows, or clears it. Example: 12 rows
     * selected at once give 12 entries, and the size label shows their summed size.
     */
    public final void selectAll(boolean isAllSelected) {
        allSelected = isAllSelected;
        updateToggleIcon(isAllSelected);

        ArrayList<MediaItem> items = new ArrayList<>();
        for (Object obj : adapter.getItems()) {
            if (obj instanceof MediaItem) {
                items.add((MediaItem) obj);
            }
        }

        for (MediaItem item : items) {
            item.setSelected(isAllSelected);
        }

        if (isAllSelected) {
            selectedItems.clear();
            selectedItems.addAll(items);
        } else {
            selectedItems.clear();
        }

        updateSelectionUi();
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds selectedItems from the row flags whenever the page resumes. Selected rows whose
     * Medium path is empty are removed from the adapter. Example: 5 rows, 2 selected, one of those
     * with an empty path, leave 4 rows and 1 selection, so allSelected is false.
     */
    public final void refreshSelection() {
        try {
            ArrayList<MediaItem> empty = new ArrayList<>();
            ArrayList<MediaItem> all = new ArrayList<>();

            if (null != adapter) {
                selectedItems.clear();
                for (Object obj : adapter.getItems()) {
                    if (obj instanceof MediaItem) {
                        all.add((MediaItem) obj);
                        if (((MediaItem) obj).isSelected()) {
                            if (((MediaItem) obj).getMedium().getPath().isEmpty()) {
                                empty.add((MediaItem) obj);
                            } else {
                                selectedItems.add((MediaItem) obj);
                            }
                        }
                    }
                }

                all.removeAll(empty);
                adapter.setItems(all);
                // Counted after setItems, so only the rows kept are compared.
                allSelected = adapter.getItems().size() == selectedItems.size();
                updateToggleIcon(allSelected);
                updateSelectionUi();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateSelectionUi() {
        // The delete button is enabled only while something is selected.
        deleteLayout.setEnabled(selectedItems.size() != 0);
        if (selectedItems.size() == 0) {
            sizeText.setText("0KB");
            sizeText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            long totalSize = 0;
            for (MediaItem item : selectedItems) {
                totalSize += item.getMedium().getSize();
            }
            // Shows the string that u6765.雨 returns for the summed size of the selected items.
            sizeText.setText(u6765.雨(totalSize));
            sizeText.setTextColor(Color.parseColor("#FFFFFB00"));
        }

        // Only videos and images get their count label updated here; the other types keep the
        // label that tab selection set.
        if (null != adapter) {
            if (mediaType.equals("type_video")) {
                itemCountText.setText(this.getString(R.string.video_file_count, adapter.getItemCount()));
            } else {
                if (mediaType.equals("type_image")) {
                    itemCountText.setText(this.getString(R.string.file_image_count, adapter.getItemCount()));
                }
            }
        }
    }

    public final void updateToggleIcon(boolean isAllSelected) {
        int iconRes = isAllSelected ? R.drawable.ic_file_select : R.drawable.ic_file_unselected;
        selectIcon.setImageResource(iconRes);
    }

    /**
     * Strips the preferred path and keeps the first folder below it. Example: with preferred path
     * /root, /root/DCIM/Camera becomes DCIM/Camera and then DCIM. When nothing is left, as for
     * /root itself, the key is 其他.
     */
    public final String extractTabKey(String path) {
        String key;

        String shortenedPath = path.replace(PathUtilsKt.getPreferredPath(context), "");
        if (TextUtils.isEmpty(shortenedPath)) {
            key = "其他";
        } else {
            key = shortenedPath.substring(1);
            if (key.contains("/")) {
                key = key.substring(0, key.indexOf("/"));
            }
        }
        return key;
    }

    /**
     * Old tabs and listeners are removed first, so a rebuild does not stack a second listener.
     */
    public final void setupTabs() {
        u96e8.生(this).的();

        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab change clears the selection and resets allSelected before the new rows are
                // loaded.
                selectedItems.clear();
                updateSelectionUi();
                FileManagerActivity.this.allSelected = false;
                updateToggleIcon(FileManagerActivity.this.allSelected);

                String tabKey = (String) tab.getTag();
                currentTab = tabKey;

                // A tag that has no group leaves the adapter as it was.
                if (mediaGroups.containsKey(tabKey)) {
                    List<MediaItem> items = new ArrayList<>();
                    for (Medium medium : mediaGroups.get(tabKey)) {
                        // New wrappers are created on every selection, so no selection flag
                        // carries over from another tab.
                        items.add(new MediaItem(medium));
                    }

                    int count = items.size();
                    if (mediaType.equals("type_video")) {
                        itemCountText.setText(FileManagerActivity.this.getString(R.string.video_file_count, count));
                    } else if (mediaType.equals("type_image")) {
                        itemCountText.setText(FileManagerActivity.this.getString(R.string.file_image_count, count));
                    } else if (mediaType.equals("type_doc")) {
                        itemCountText.setText(FileManagerActivity.this.getString(R.string.file_document_count, count));
                    } else if (mediaType.equals("type_audio")) {
                        itemCountText.setText(FileManagerActivity.this.getString(R.string.file_audio_count, count));
                    } else if (mediaType.equals("type_bigfile")) {
                        itemCountText.setText(FileManagerActivity.this.getString(R.string.file_all_count, count));
                    }

                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
            }

            public void onTabUnselected(TabLayout.Tab v) {
            }

            public void onTabReselected(TabLayout.Tab v) {
            }
        });

        long totalSize = 0;

        // The TAB_ALL tab comes first. The folder tabs follow in ConcurrentHashMap iteration
        // order, which is not sorted.
        if (mediaGroups != null && mediaGroups.size() != 0) {
            // onMediaLoaded puts TAB_ALL into every non-empty map it builds.
            for (Medium medium : mediaGroups.get(TAB_ALL)) {
                totalSize += medium.getSize();
            }
            TabLayout.Tab allTab = tabLayout.newTab().setText(this.getString(R.string.all_size, u6765.雨(totalSize)));
            allTab.setTag(TAB_ALL);
            tabLayout.addTab(allTab);
            for (Map.Entry<String, ArrayList<Medium>> entry : mediaGroups.entrySet()) {
                if (entry.getKey().equals(TAB_ALL)) {
                    continue;
                }

                long groupSize = 0;
                for (Medium medium : entry.getValue()) {
                    groupSize += medium.getSize();
                }
                TabLayout.Tab groupTab = tabLayout.newTab().setText(entry.getKey() + String.format("(%s)", u6765.雨(groupSize)));
                groupTab.setTag(entry.getKey());
                tabLayout.addTab(groupTab);
            }
        } else {
            // With no groups, a TAB_ALL tab showing 0M is added, with an empty group behind it so
            // that selecting it gives an empty list.
            TabLayout.Tab emptyTab = tabLayout.newTab().setText(this.getString(R.string.all_size, "0M"));
            emptyTab.setTag(TAB_ALL);
            mediaGroups.put(TAB_ALL, new ArrayList<Medium>());
            tabLayout.addTab(emptyTab);
        }

        // selectFirstTab runs 100 ms later from the tab layout's message queue and selects index
        // 0, the TAB_ALL tab added above.
        tabLayout.postDelayed(this::selectFirstTab, 100);
    }

    private void selectFirstTab() {
        tabLayout.getTabAt(0).select();
    }

    @Override
    public void onBackPressed() {
        // The system back key does not finish the page directly; it opens the confirm dialog.
        this.showCleanDialog();
    }

    private void onBackClick(View v) {
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        showCleanDialog();
    }

    public final void showCleanDialog() {
        // The secondary button leaves through the ad step, and the primary button only closes the
        // dialog.
        cleanDialog = new ActionDialog(FileManagerActivity.this);

        cleanDialog.setSecondaryClickListener(this::onCleanDialogConfirm);

        cleanDialog.setPrimaryClickListener(this::onCancelCleanClick);

        // The dialog is shown and its display logged only when SystemInfo.经 returns true.
        if (SystemInfo.经(this)) {
            cleanDialog.show();
            EventTracker.getInstance(AppInitializer.app).logEvent("event_clean_cancel_dialog_show");
        }
    }

    public final void showAdThenFinish() {
        // Uses the same placement that initialize preloaded; finishIfAllowed is the action passed
        // to showAdOrRun.
        AdPolicy.INSTANCE.showAdOrRun(this, "file_manager_standalone", this::finishIfAllowed);
    }

    private void finishIfAllowed() {
        // finish is skipped when SystemInfo.经 returns false.
        if (!SystemInfo.经(this)) {
            return;
        }
        this.finish();
    }

    private void onCleanDialogConfirm(View view) {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("source", source);
        eventParams.put("type", eventType);
        // The close event carries source and type; the confirm click event carries no parameters.
        EventTracker.getInstance(AppInitializer.app).logEvent("event_file_page_close", eventParams);
        EventTracker.getInstance(AppInitializer.app).logEvent("event_clean_cancel_dialog_confirm_click");
        cleanDialog.dismiss();
        showAdThenFinish();
    }

    private void onCancelCleanClick(View view) {
        EventTracker.getInstance(AppInitializer.app).logEvent("event_clean_cancel_dialog_cancel_click");
        cleanDialog.dismiss();
    }

    public void onPermissionsDenied(int requestCode, @NonNull List<String> denyPermissions) {
        Toaster.INSTANCE.showToastById(this, R.string.no_storage_permissions);
        // After a permanent denial only the app settings screen can grant the permission, so
        // AppSettingsDialog is shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, denyPermissions)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped during a delete so that the rows being removed are not rebuilt from their flags.
        if (!deleting) {
            refreshSelection();
        }
    }

    /**
     * For each storage path whose splitByChar result matches neither the preferred nor the default
     * path, it turns on show-hidden, adds that name to the config folders and hands it to the weak
     * handler. It returns null to satisfy the Unit return type.
     */
    private Unit removeOrphanFolders() {
        for (String folder : PathUtilsKt.getStoragePaths(context)) {
            if (!(PathUtilsKt.splitByChar(folder, '/').equals(PathUtilsKt.getPreferredPath(context)) || PathUtilsKt.splitByChar(folder, '/').equals(PathUtilsKt.getDefaultPath(context)))) {
                PathUtilsKt.setShowHidden(context, true);
                String name = PathUtilsKt.splitByChar(folder, '/');
                PathUtilsKt.getConfig(context).addFolder(name);
                PathUtilsKt.getWeakHandler(context).handleFolder(name);
            }
        }
        return null;
    }

    public final void loadFoldersAsync() {
        // Handed to the same u96e8.晴 helper that startDeleteTask uses.
        com.simplemobiletools.commons.helpers.u96e8.晴(() -> removeOrphanFolders());
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 页面切后台时关闭残留加载弹窗
        dismissLoadingDialog();
    }

    /**
     * 关闭加载弹窗
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Runs only while the dialog is showing. The instance is then dropped, so
            // showLoadingDialog creates a new one.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 设置列表数据
     *
     * @param data 数据列表
     */
    public final void onMediaLoaded(List<Medium> data) {
        // An empty result closes the page. This includes a reload after the last files were
        // deleted.
        if (data.isEmpty()) {
            Toaster.showAppToast("无该类型文件需要清理");
            this.finish();
        } else {
            mediaGroups.clear();
            // The literal is the TAB_ALL key; this group gets a copy of the full list.
            mediaGroups.put("_al0_al_", new ArrayList<>(data));

            for (Medium medium : data) {
                // Grouped by parent folder. Example: with preferred path /root, files under
                // /root/DCIM/Camera and /root/DCIM/Screens both land in the DCIM group.
                String groupKey = extractTabKey(medium.getParentPath());
                if (mediaGroups.containsKey(groupKey)) {
                    mediaGroups.get(groupKey).add(medium);
                } else {
                    ArrayList<Medium> newGroup = new ArrayList<>();
                    newGroup.add(medium);
                    mediaGroups.put(groupKey, newGroup);
                }
            }

            setupTabs();
        }
    }

    /**
     * 更新当前标签页的Tab显示标题
     */
    public final void refreshTabLabel(String tabKey) {
        // Missing or empty groups are skipped, so their tab keeps its old label.
        ArrayList<Medium> mediaList = mediaGroups.get(tabKey);
        if (mediaList == null || mediaList.isEmpty()) return;

        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getTag() != null &&
                    tab.getTag() == tabKey) {
                long totalSize = 0;

                for (Medium medium : mediaList) {
                    totalSize += medium.getSize();
                }
                // Folder tabs show the key followed by the size in parentheses; the TAB_ALL tab
                // uses the all_size string.
                if (tabKey != TAB_ALL) {
                    tab.setText(tabKey +
                            String.format("(%s)", u6765.雨(totalSize)));
                } else {
                    tab.setText(this.getString(R.string.all_size, u6765.雨(totalSize)));
                }
                break;
            }
        }
    }

    public final void observePictures() {
        // Subscribes first, then starts the load; results arrive through onMediaLoaded.
        dataProvider.getImage().observe(this, result -> onMediaLoaded(result));
        dataProvider.loadPhotoFile();
    }

    public final void observeVideos() {
        // Same order as observePictures, using the video LiveData and the video load.
        dataProvider.getVideo().observe(this, result -> onMediaLoaded(result));
        dataProvider.loadVideoFile();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> grantedPermissions) {
    }
}
