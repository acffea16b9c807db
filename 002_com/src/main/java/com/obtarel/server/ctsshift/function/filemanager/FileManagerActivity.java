/*
 * Lists the files of one media type (video, image, audio, document or big file), grouped into tabs
 * by top-level folder under the SD card path, and lets the user select and delete them. The
 * "media_type" extra picks a binder, a layout and one FileDataProvider LiveData, and each emission
 * lands in onMediaLoaded. onMediaLoaded rebuilds mediaMap and calls setupTabs, whose tab listener
 * fills the adapter with VideoItem wrappers for the chosen tab. Click handlers, the tab listener
 * and the delete path all share selectedItems, allSelected, currentTab and deleting. A delete goes
 * startDelete, then deleteSelectedFiles, which removes files, prunes mediaMap and hands back to
 * the UI thread through one of three completion methods; leaving the page goes through a confirm
 * dialog and an ad call.
 */
package com.obtarel.server.ctsshift.function.filemanager;

import android.app.Dialog;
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
import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ActionDialog;

import analytics.Analytics;

import binder.FileListBinder;
import binder.MediaGridBinder;

import com.obtarel.server.ctsshift.R;
import com.obtarel.server.ctsshift.function.ads.AdHelper;
import com.obtarel.server.ctsshift.function.ads.AdLoader;
import com.obtarel.server.ctsshift.function.filemanager.control.FileDataProvider;
import com.obtarel.server.ctsshift.function.filemanager.control.FileManagerDataProvider;
import com.obtarel.server.ctsshift.function.filemanager.models.Medium;
import com.obtarel.server.ctsshift.util.Toaster;
import com.drakeet.multitype.MultiTypeAdapter;
import com.google.android.material.tabs.TabLayout;
import com.zenralix.matrix.SystemInfo;
import com.simplemobiletools.commons.extensions.j;
import com.simplemobiletools.commons.helpers.c;

import mediapreview.DialogHelper;
import mediapreview.ItemClickListener;
import mediapreview.LoadingDialog;
import mediapreview.PathUtilsKt;

import fileitem.VideoItem;

import adcallback.AdListener;
import adcallback.AdRequestResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import logging.Logger;

import appconfig.AppConfig;

import pub.devrel.easypermissions.AppSettingsDialog;

import permission.PermissionHelper;

/**
 * Implements PermissionHelper.PermissionCallbacks so that onRequestPermissionsResult, via
 * dispatchResult, reaches onPermissionsDenied and onPermissionsGranted here.
 */
public class FileManagerActivity extends AppCompatActivity implements PermissionHelper.PermissionCallbacks {
  public String sourcePage = "";
  public String mediaType = "";
  public int fileId = 0;
  public Context context;

  public MultiTypeAdapter adapter = null;
  public HashMap<String, Object> eventParams = new HashMap<>();
  public FileDataProvider dataProvider;
  /**
   * Key "_al0_al_" holds every loaded Medium; every other key is a folder name from
   * getTabNameFromPath. The inner lists are plain ArrayLists that deleteSelectedFiles edits in
   * place.
   */
  public ConcurrentHashMap<String, ArrayList<Medium>> mediaMap = new ConcurrentHashMap<>();
  public boolean allSelected = false;
  /**
   * Tag of the selected tab, written by onTabSelected; the initial value matches the tag setupTabs
   * gives its first tab.
   */
  public String currentTab = "_al0_al_";
  /**
   * Checked VideoItem wrappers, taken from the adapter's own instances, so removeAll against
   * adapter items matches them; cleared on every tab switch.
   */
  public ArrayList<VideoItem> selectedItems = new ArrayList<>();
  public LoadingDialog progressDialog = null;
  /**
   * True from startDelete until a completion method runs; onResume skips syncSelection while it is
   * set so the selection is not rebuilt during a delete.
   */
  private boolean deleting = false;
  public String typeName = "";

  public LinearLayout backLayout;
  public TextView titleView;
  public TabLayout tabLayout;

  public View bottomDivider;
  public ConstraintLayout bottomContainer;
  public TextView countText;
  public LinearLayout selectAllBtn;
  public ImageView selectAllBtnIcon;
  public RecyclerView mainList;
  public View emptyView;
  public LinearLayout deleteFileBtn;
  public TextView tipsText;
  public TextView cleanSizeText;
  public ActionDialog cleanDialog = null;

  /**
   * For each storage path whose '/'-trimmed form equals neither the SD card path nor the internal
   * path, turns on hidden files and stores that trimmed path in both prefs; with several such
   * paths each overwrites the last, so the final one stays. Returns null typed as Unit.
   */
  private Unit scanDirectories() {
    String[] storagePaths = PathUtilsKt.getStoragePaths(this.context);
    int length = storagePaths.length;
    int index = 0;
    while (index < length) {
      String str = storagePaths[index];
      if (!PathUtilsKt.trimChar(str, '/').equals(PathUtilsKt.getSdCardPath(this.context))
          && !PathUtilsKt.trimChar(str, '/').equals(PathUtilsKt.getInternalPath(this.context))) {
        PathUtilsKt.setShowHidden(this.context, true);
        String str2 = PathUtilsKt.trimChar(str, '/');
        PathUtilsKt.getPrefs(this.context).setStoragePath(str2);
        PathUtilsKt.getMediaPrefs(this.context).setExtraStoragePath(str2);
      }
      index++;
    }
    return null;
  }

  /**
   * Completion for deleting a whole folder tab: that folder's key is already gone from mediaMap,
   * so setupTabs rebuilds the tabs from the pruned map.
   */
  private void resetAndRefresh() {
    this.deleting = false;
    this.selectedItems.clear();
    updateBottomBar();
    setupTabs();
    dismissProgress();
  }

  /**
   * Completion for deleting part of a folder tab, run on the UI thread: keeps the unselected
   * VideoItems in the adapter so the user stays on the same tab, instead of rebuilding all tabs.
   */
  private void onPartialDeleteDone(long cleanSize) {
    this.deleting = false;
    ArrayList arrayList = new ArrayList();
    Iterator it = this.adapter.getItems().iterator();
    while (it.hasNext()) {
      Object next = it.next();
      if (next instanceof VideoItem) {
        arrayList.add((VideoItem) next);
      }
    }
    // Example: adapter has A, B, C and A, C are selected, so B alone becomes the new adapter list.
    arrayList.removeAll(this.selectedItems);
    // Collects the adapter items that were not selected; they become the new adapter list.
    if (arrayList.size() != 0) {
      // Refreshes the size shown on the current folder tab and on the "_al0_al_" tab from the
      // already pruned mediaMap lists; updateTabTitle does nothing for a missing or empty list.
      updateTabTitle(this.currentTab);
      updateTabTitle("_al0_al_");
      this.adapter.setItems(arrayList);
      this.adapter.notifyDataSetChanged();
    } else {
      // Nothing left on this tab, so the tabs are rebuilt from mediaMap instead.
      setupTabs();
    }

    // cleanSize is the sum computed in startDelete before any file was removed, formatted by j.c.
    Toaster.INSTANCE.showText(this, j.c(cleanSize) + " 空间已经释放");
    this.selectedItems.clear();
    updateBottomBar();
    dismissProgress();
  }

  /**
   * Completion after deleting from the "_al0_al_" tab: clears the selection and rebuilds tabs from
   * the pruned mediaMap.
   */
  private void onAllDeleteDone(long cleanSize) {
    this.deleting = false;
    this.selectedItems.clear();
    updateBottomBar();
    setupTabs();
    dismissProgress();

    Toaster.INSTANCE.showText(this, j.c(cleanSize) + " 空间已经释放");
  }

  /**
   * Both size arguments carry the same value from startDelete; the first reaches
   * onPartialDeleteDone and the second onAllDeleteDone. Each selected path goes through
   * PathUtilsKt.deletePath and then File.delete if the file still exists.
   */
  private Unit deleteSelectedFiles(long cleanSize, long cleanSize2) {
    ArrayList arrayList = new ArrayList();
    // One try wraps the whole loop, so an exception on one item skips the files after it, while
    // the mediaMap pruning below still runs.
    try {
      Iterator it = this.selectedItems.iterator();
      while (it.hasNext()) {
        VideoItem videoItem = (VideoItem) it.next();
        arrayList.add(videoItem.getMedium().getPath());
        PathUtilsKt.deletePath(this.context, videoItem.getMedium().getPath());
        File file = new File(videoItem.getMedium().getPath());
        if (file.exists()) {
          file.delete();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A folder tab is pruned one way and the "_al0_al_" tab another, because the first may keep
    // the adapter list while the second rebuilds tabs.
    if (!this.currentTab.equals("_al0_al_")) {
      // The deleted Medium objects are removed from both the all-list and the current folder list
      // by equality.
      ArrayList remaining = (ArrayList) this.mediaMap.get("_al0_al_");
      ArrayList arrayList2 = (ArrayList) this.mediaMap.get(this.currentTab);
      ArrayList arrayList3 = new ArrayList();
      Iterator it2 = this.selectedItems.iterator();
      while (it2.hasNext()) {
        arrayList3.add(((VideoItem) it2.next()).getMedium());
      }
      if (remaining != null) {
        remaining.removeAll(arrayList3);
      }
      if (arrayList2 != null) {
        arrayList2.removeAll(arrayList3);
      }
      // Every item of the folder was selected: the folder key is dropped, any items of that folder
      // left in the all-list are removed, and a rescan runs before the tabs are rebuilt.
      if (this.allSelected) {
        try {
          ArrayList arrayList4 = (ArrayList) this.mediaMap.get(this.currentTab);
          this.mediaMap.remove(this.currentTab);
          ((ArrayList) this.mediaMap.get("_al0_al_")).removeAll(arrayList4);
          // restorePath receives the parent path of the first selected item only.
          String parentPath = ((VideoItem) this.selectedItems.get(0)).getMedium().getParentPath();
          PathUtilsKt.restorePath(this.context, parentPath);
        } catch (Exception e) {
          e.printStackTrace();
        }

        // Rescans the current type; the resulting LiveData emission reaches onMediaLoaded, which
        // rebuilds mediaMap and the tabs again and finishes the page if nothing is left.
        loadMediaByType();
        // The view and dialog work is posted to the main thread with runOnUiThread.
        runOnUiThread(() -> FileManagerActivity.this.resetAndRefresh());
      } else {
        // Partial delete: each Medium is removed from its own folder list, found through
        // getTabNameFromPath, and from the all-list; no rescan happens on this path.
        try {
          String parentPath2 = ((VideoItem) this.selectedItems.get(0)).getMedium().getParentPath();
          PathUtilsKt.restorePath(this.context, parentPath2);
          Iterator it3 = this.selectedItems.iterator();
          while (it3.hasNext()) {
            VideoItem videoItem2 = (VideoItem) it3.next();
            String tabNameFromPath = getTabNameFromPath(videoItem2.getMedium().getParentPath());
            ((ArrayList) this.mediaMap.get(tabNameFromPath)).remove(videoItem2.getMedium());
            ((ArrayList) this.mediaMap.get("_al0_al_")).remove(videoItem2.getMedium());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        runOnUiThread(() -> FileManagerActivity.this.onPartialDeleteDone(cleanSize));
      }
    } else {
      // Selection spans folders here, so each item's folder is looked up on its own.
      try {
        Iterator it4 = this.selectedItems.iterator();
        while (it4.hasNext()) {
          VideoItem videoItem3 = (VideoItem) it4.next();
          String parentPath3 = videoItem3.getMedium().getParentPath();
          PathUtilsKt.restorePath(this.context, parentPath3);
          String tabNameFromPath2 = getTabNameFromPath(parentPath3);
          ArrayList arrayList5 = (ArrayList) this.mediaMap.get(tabNameFromPath2);
          if (arrayList5 != null) {
            arrayList5.remove(videoItem3.getMedium());
          }
          if (this.mediaMap.get("_al0_al_") != null) {
            ((ArrayList) this.mediaMap.get("_al0_al_")).remove(videoItem3.getMedium());
          }
          // Drops a folder key whose list became empty, so setupTabs will not build a tab for it.
          if (arrayList5 != null && arrayList5.isEmpty()) {
            this.mediaMap.remove(tabNameFromPath2);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      loadMediaByType();
      runOnUiThread(() -> FileManagerActivity.this.onAllDeleteDone(cleanSize2));
    }
    return null;
  }

  /**
   * Back-arrow handler; does nothing while the activity is finishing or destroyed, so no dialog is
   * shown over a closing window.
   */
  private void onCleanClick(View view) {
    if (isFinishing() || isDestroyed()) {
      return;
    }
    showCleanDialog();
  }

  /**
   * Toggles select-all for the current tab; the analytics event is logged only when turning
   * selection on.
   */
  private void onSelectClick(View view) {
    if (!this.allSelected) {
      Analytics.get(AppConfig.appContext).logEvent("event_file_selected_click", this.eventParams);
    }
    setSelectMode(!this.allSelected);
  }

  /**
   * Confirm handler of the delete dialog; any exception from startDelete is printed rather than
   * propagated.
   */
  private void onDeleteConfirmed(HashMap hashMap, View view) {
    Analytics.get(AppConfig.appContext).logEvent("event_file_delete_dialog_confirm", hashMap);
    Logger.debug("delete files", new Object[0]);
    try {
      startDelete();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Cancel handler of the delete dialog; it only logs the event.
   */
  public static void onDeleteDialogCancel(HashMap hashMap, View view) {
    Analytics.get(AppConfig.appContext).logEvent("event_file_delete_dialog_cancel", hashMap);
  }

  /**
   * One hashMap carrying "type" is shared by the click, show, confirm and cancel events, so all
   * four report the same type.
   */
  private void onDeleteClick(View view) {
    HashMap hashMap = new HashMap();
    hashMap.put("type", this.typeName);
    Analytics.get(AppConfig.appContext).logEvent("event_file_delete_click", hashMap);
    Analytics.get(AppConfig.appContext).logEvent("event_file_delete_dialog_show", hashMap);
    DialogHelper.showConfirmDialog(this, getString(R.string.files_delete_dialog_title),
        getString(R.string.files_delete_dialog_body),
        view1 -> onDeleteConfirmed(hashMap, view1),
        view1 -> onDeleteDialogCancel(hashMap, view1));
  }

  /**
   * Passed to showAdOrRun as the follow-up action; finishes only when SystemInfo.t(this) returns
   * true.
   */
  private void finishIfCleaned() {
    if (SystemInfo.t(this)) {
      finish();
    }
  }

  /**
   * The user confirms leaving: logs the page-close and confirm events, closes the dialog, then
   * goes through the ad call before finishing.
   */
  private void onCleanConfirmed(View view) {
    HashMap hashMap = new HashMap();
    hashMap.put("source", this.sourcePage);
    hashMap.put("type", this.typeName);
    Analytics.get(AppConfig.appContext).logEvent("event_file_page_close", hashMap);
    Analytics.get(AppConfig.appContext).logSimpleEvent("event_clean_cancel_dialog_confirm_click");
    cleanDialog.dismissDialog();
    showAdAndFinish();
  }

  private void onCleanCancelled(View view) {
    Analytics.get(AppConfig.appContext).logSimpleEvent("event_clean_cancel_dialog_cancel_click");
    cleanDialog.dismissDialog();
  }

  /**
   * Entry point: "media_type" selects the mode in initViews, "id" is kept as fileId for the
   * preview page, and "source" tags analytics events.
   */
  public static void start(Context context, String mediaType, int id, String source) {
    Intent intent = new Intent(context, FileManagerActivity.class);
    intent.putExtra("media_type", mediaType);
    intent.putExtra("id", id);
    intent.putExtra("source", source);
    intent.setFlags(67108864);
    context.startActivity(intent);
  }

  /**
   * Does not call super, so the back key never closes the page directly; leaving only happens
   * through the dialog's confirm path.
   */
  @Override
  public void onBackPressed() {
    showCleanDialog();
  }

  /**
   * The delete button is enabled only with a selection. The size text is the sum of the selected
   * sizes, for example 1000 + 2500 gives j.c(3500), shown in yellow, or "0KB" in white when
   * nothing is selected.
   */
  public final void updateBottomBar() {
    long totalSize = 0;
    this.deleteFileBtn.setEnabled(this.selectedItems.size() != 0);
    if (this.selectedItems.size() == 0) {
      this.cleanSizeText.setText("0KB");
      this.cleanSizeText.setTextColor(Color.parseColor("#ffffff"));
    } else {
      Iterator<VideoItem> it = this.selectedItems.iterator();
      while (it.hasNext()) {
        totalSize += it.next().getMedium().getSize();
      }
      this.cleanSizeText.setText(j.c(totalSize));
      this.cleanSizeText.setTextColor(Color.parseColor("#FFFFFB00"));
    }
    // The count here covers only video and image; for other types the count text set in
    // onTabSelected stays.
    MultiTypeAdapter currentAdapter = this.adapter;
    if (currentAdapter != null) {
      if (this.mediaType.equals("type_video")) {
        this.countText.setText(getString(R.string.video_page_title_format, currentAdapter.getItemCount()));
      } else if (this.mediaType.equals("type_image")) {
        this.countText.setText(getString(R.string.cleaner_image_title, currentAdapter.getItemCount()));
      }
    }
  }

  /**
   * Applies the flag to every VideoItem of the adapter, which holds only the current tab, then
   * mirrors that set into selectedItems.
   */
  public final void setSelectMode(boolean selected) {
    this.allSelected = selected;
    updateSelectAllIcon(selected);
    ArrayList arrayList = new ArrayList();
    Iterator it = this.adapter.getItems().iterator();
    while (it.hasNext()) {
      Object next = it.next();
      if (next instanceof VideoItem) {
        arrayList.add((VideoItem) next);
      }
    }
    Iterator it2 = arrayList.iterator();
    while (it2.hasNext()) {
      ((VideoItem) it2.next()).setSelected(selected);
    }
    // selectedItems is refilled with the adapter's own instances, so later removeAll and remove
    // calls match them.
    if (selected) {
      this.selectedItems.clear();
      this.selectedItems.addAll(arrayList);
    } else {
      this.selectedItems.clear();
    }
    updateBottomBar();
    this.adapter.notifyDataSetChanged();
  }

  /**
   * Sets deleting and shows progress before the work starts; the total size is summed now, while
   * the selection and the files still exist.
   */
  public final void startDelete() {
    this.deleting = true;
    showProgressDialog();
    long totalSize = 0;
    Iterator<VideoItem> it = this.selectedItems.iterator();
    while (it.hasNext()) {
      totalSize += it.next().getMedium().getSize();
    }
    long cleanSize = totalSize;
    // The lambda needs an effectively final copy of the total, which it passes as both size
    // arguments.
    c.a(() -> deleteSelectedFiles(cleanSize, cleanSize));
  }

  /**
   * Strips the SD card path, then takes the first segment after the leading character. Example: SD
   * "/storage/emulated/0", parent "/storage/emulated/0/DCIM/Camera" gives "/DCIM/Camera", then
   * "DCIM/Camera", then "DCIM". A parent equal to the SD path becomes empty and goes into the "其他"
   * group.
   */
  public final String getTabNameFromPath(String str) {
    String replace = str.replace(PathUtilsKt.getSdCardPath(this.context), "");
    if (TextUtils.isEmpty(replace)) {
      return "其他";
    }
    String substring = replace.substring(1);
    return substring.contains("/")
        ? substring.substring(0, substring.indexOf("/"))
        : substring;
  }

  /**
   * Keeps the dialog instance, unlike dismissDialogIfShowing, so showProgressDialog can show the
   * same LoadingDialog again.
   */
  public final void dismissProgress() {
    try {
      AppCompatDialog appCompatDialog = this.progressDialog;
      if (appCompatDialog != null) {
        appCompatDialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Called once from onCreate after setContentView, since every findViewById below needs the
   * inflated layout. The binder is registered before setAdapter.
   */
  public void initViews() {
    this.context = getBaseContext();
    scanStorageAsync();
    this.mediaType = getIntent().getStringExtra("media_type");
    this.fileId = getIntent().getIntExtra("id", -1);
    this.sourcePage = getIntent().getStringExtra("source");
    this.backLayout = findViewById(R.id.back_layout);
    this.titleView = findViewById(R.id.title_view);
    this.tabLayout = findViewById(R.id.tab_layout);
    this.bottomDivider = findViewById(R.id.bottom_divider);
    this.bottomContainer = findViewById(R.id.bottom_container);
    this.countText = findViewById(R.id.count_text);
    this.selectAllBtn = findViewById(R.id.select_all_btn);
    this.selectAllBtnIcon = findViewById(R.id.icon_btn);
    this.mainList = findViewById(R.id.main_list);
    this.emptyView = findViewById(R.id.empty_view);
    this.deleteFileBtn = findViewById(R.id.delete_file_btn);
    this.tipsText = findViewById(R.id.tips_text);
    this.cleanSizeText = findViewById(R.id.clean_size_text);
    this.backLayout.setOnClickListener(this::onCleanClick);

    // On a successful load the ad slot is preloaded only when SystemInfo.t returns true; failure
    // is ignored.
    AdLoader.Companion.getInstance().loadAd(this,
        "file_manager_standalone",
        new AdListener<AdRequestResult>() {
          @Override
          public void onLoaded(com.zenralix.uniads.a<AdRequestResult> baseAds) {
            if (SystemInfo.t(FileManagerActivity.this)) {
              AdHelper.preloadAd(FileManagerActivity.this, "file_manager_standalone");
            }
          }

          @Override
          public void onFailed() {
          }
        });

    FileDataProvider.Companion provider = FileDataProvider.Companion;
    dataProvider = provider.getInstance();
    adapter = new MultiTypeAdapter();
    /**
     * 列表项的点击和勾选事件
     */
    ItemClickListener<VideoItem> itemListener = new ItemClickListener<VideoItem>() {
      @Override
      public void onItemChecked(VideoItem videoItem) {
        // isSelected still holds the old state here: a selected item is removed and an unselected
        // one added, and the flag is flipped only after the counts are updated.
        if (videoItem.isSelected()) {
          selectedItems.remove(videoItem);
        } else {
          selectedItems.add(videoItem);
          HashMap hashMap = new HashMap();
          hashMap.put("source", sourcePage);
          hashMap.put("type", typeName);
          Analytics.get(AppConfig.appContext)
              .logEvent("event_file_selected_click", hashMap);
        }
        // Example: 4 items with 3 selected gives false; checking the fourth makes 4 == 4, so true.
        allSelected = (adapter.getItems().size() == selectedItems.size());
        updateBottomBar();
        updateSelectAllIcon(allSelected);
        videoItem.setSelected(!videoItem.isSelected());
        adapter.notifyDataSetChanged();
      }

      /**
       * 点击事件跳转到详情界面
       */
      @Override
      public void onItemClick(VideoItem videoItem, int position) {
        // The adapter here holds only VideoItems, so position also indexes this list, which is
        // published through previewItems for the preview page.
        ArrayList<VideoItem> arrayList = new ArrayList<>();
        for (int i = 0; i < adapter.getItems().size(); i++) {
          if (adapter.getItems().get(i) instanceof VideoItem) {
            arrayList.add((VideoItem) adapter.getItems().get(i));
          }
        }
        FileManagerDataProvider.Companion.getInstance().getPreviewItems().setValue(arrayList);
        FilePreviewActivity.start(FileManagerActivity.this, mediaType, position, sourcePage, fileId);
      }
    };
    // Image and video use a 4-column grid with MediaGridBinder; audio, document and big file use a
    // vertical list with FileListBinder. Any other type registers no binder.
    if (this.mediaType.equals("type_image") || this.mediaType.equals("type_video")) {
      if (this.mediaType.equals("type_video")) {
        this.typeName = "video";
        this.titleView.setText(R.string.video_page_title);
        loadVideos();
      } else if (this.mediaType.equals("type_image")) {
        this.typeName = "picture";
        this.titleView.setText(R.string.cleaner_image_title_tips);
        loadPictures();
      }
      GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
      this.mainList.setLayoutManager(gridLayoutManager);
      MultiTypeAdapter gridAdapter = this.adapter;
      //图片和视频列表的点击事件回调
      gridAdapter.register(VideoItem.class, new MediaGridBinder(itemListener, this.mediaType));
    } else {
      if (this.mediaType.equals("type_audio") || this.mediaType.equals("type_doc")
          || this.mediaType.equals("type_bigfile")) {
        this.adapter.register(VideoItem.class, new FileListBinder(itemListener));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.mainList.setLayoutManager(linearLayoutManager);
        String str = this.mediaType;
        switch (str) {
          case "type_bigfile":
            this.titleView.setText(R.string.big_file_page_title);
            this.typeName = "big_file";
            // The observer is attached before the scan starts, so the scan's result reaches
            // onMediaLoaded.
            dataProvider.getBigFiles().observe(this, FileManagerActivity.this::onMediaLoaded);
            provider.getInstance().scanBigFiles();
            break;
          case "type_audio":
            this.titleView.setText(R.string.audio_page_title);
            this.typeName = "voice";
            dataProvider.getAudios().observe(this, FileManagerActivity.this::onMediaLoaded);
            provider.getInstance().scanAudios();
            break;
          case "type_doc":
            this.titleView.setText(R.string.document_page_title);
            this.typeName = "document";
            dataProvider.getDocuments().observe(this, FileManagerActivity.this::onMediaLoaded);
            provider.getInstance().scanDocuments();
            break;
          default:
            break;
        }
      }
    }
    // Filled only after typeName is known; reused for the page-show and select-click events.
    this.eventParams.put("source", this.sourcePage);
    this.eventParams.put("type", this.typeName);
    Analytics.get(AppConfig.appContext)
        .logEvent("event_file_page_show", this.eventParams);
    this.mainList.setAdapter(this.adapter);
    updateSelectAllIcon(this.allSelected);
    this.selectAllBtn.setOnClickListener(this::onSelectClick);
    this.deleteFileBtn.setOnClickListener(this::onDeleteClick);
    // Storage permissions are requested after the UI is wired, and the scans have already started
    // without waiting for them.
    if (!PermissionHelper.hasPermissions(this.context, new String[] {
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
    })) {
      PermissionHelper.requestPermissions(this, "当前功能需要存储权限", 0, new String[] {
          "android.permission.WRITE_EXTERNAL_STORAGE",
          "android.permission.READ_EXTERNAL_STORAGE"
      });
    }
  }

  /**
   * Shows a tip on denial and, if the denial is permanent, opens the app settings dialog.
   */
  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
    Toaster.INSTANCE.showResourceText(this, R.string.permission_denied_tips);
    if (PermissionHelper.isPermanentlyDenied(this, list)) {
      new AppSettingsDialog.Builder(this).build().show();
    }
  }

  /**
   * Nothing reloads on grant.
   */
  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
  }

  /**
   * Registers the image observer, then starts the scan, in that order.
   */
  public final void loadPictures() {
    dataProvider.getImages().observe(this, FileManagerActivity.this::onMediaLoaded);
    dataProvider.scanImages();
  }

  /**
   * Registers the video observer, then starts the scan, in that order.
   */
  public final void loadVideos() {
    dataProvider.getVideos().observe(this, FileManagerActivity.this::onMediaLoaded);
    dataProvider.scanVideos();
  }

  /**
   * Runs on every emission, including rescans after a delete; an empty list shows a message and
   * closes the page.
   */
  public final void onMediaLoaded(List<Medium> list) {
    if (list.isEmpty()) {
      Toaster.showMessage("无该类型文件需要清理");
      finish();
      return;
    }
    this.mediaMap.clear();
    // The all-list is a separate ArrayList copy, so pruning a folder list does not change it,
    // although both hold the same Medium objects.
    this.mediaMap.put("_al0_al_", new ArrayList(list));
    // Example: media under "DCIM/Camera" and "Download" give keys "DCIM" and "Download" next to
    // "_al0_al_".
    for (Medium medium : list) {
      String tabNameFromPath = getTabNameFromPath(medium.getParentPath());
      if (this.mediaMap.containsKey(tabNameFromPath)) {
        ((ArrayList) this.mediaMap.get(tabNameFromPath)).add(medium);
      } else {
        ArrayList arrayList = new ArrayList();
        arrayList.add(medium);
        this.mediaMap.put(tabNameFromPath, arrayList);
      }
    }
    setupTabs();
  }

  /**
   * Called from onStop; nulls the field so that the next showProgressDialog creates a new
   * LoadingDialog.
   */
  public final void dismissDialogIfShowing() {
    Dialog dialog = this.progressDialog;
    if (dialog != null && dialog.isShowing()) {
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
  }

  /**
   * Only starts a rescan; the observers attached in initViews deliver the result to onMediaLoaded.
   */
  public final void loadMediaByType() {
    String str = this.mediaType;
    switch (str) {
      case "type_audio":
        dataProvider.scanAudios();
        break;
      case "type_image":
        dataProvider.scanImages();
        break;
      case "type_video":
        dataProvider.scanVideos();
        break;
      case "type_bigfile":
        dataProvider.scanBigFiles();
        break;
      case "type_doc":
        dataProvider.scanDocuments();
        break;
      default:
        break;
    }
  }

  /**
   * On resume, for example after the preview page, rebuilds selectedItems from each item's
   * isSelected flag. Selected items whose medium path is empty are dropped from the adapter
   * instead, then allSelected, the icon and the bottom bar are recomputed.
   */
  public final void syncSelection() {
    try {
      ArrayList arrayList = new ArrayList();
      ArrayList arrayList2 = new ArrayList();
      if (this.adapter != null) {
        this.selectedItems.clear();
        Iterator it = this.adapter.getItems().iterator();
        while (it.hasNext()) {
          Object next = it.next();
          if (next instanceof VideoItem) {
            arrayList2.add((VideoItem) next);
            if (((VideoItem) next).isSelected()) {
              if (((VideoItem) next).getMedium().getPath().isEmpty()) {
                arrayList.add(next);
              } else {
                this.selectedItems.add((VideoItem) next);
              }
            }
          }
        }
        arrayList2.removeAll(arrayList);
        this.adapter
            .setItems(arrayList2);
        this.allSelected = this.adapter.getItems().size() == this.selectedItems.size();
        updateSelectAllIcon(this.allSelected);
        updateBottomBar();
        this.adapter.notifyDataSetChanged();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a new ActionDialog on every call, wires confirm and cancel, and shows and logs it only
   * when SystemInfo.t returns true.
   */
  public final void showCleanDialog() {
    this.cleanDialog = new ActionDialog(this);
    this.cleanDialog.setConfirmListener(FileManagerActivity.this::onCleanConfirmed);
    this.cleanDialog.setCancelListener(FileManagerActivity.this::onCleanCancelled);
    if (SystemInfo.t(this)) {
      this.cleanDialog.showDialog();
      Analytics.get(AppConfig.appContext).logSimpleEvent("event_clean_cancel_dialog_show");
    }
  }

  /**
   * Returns without showing when SystemInfo.t returns false; otherwise creates the dialog once and
   * reuses it.
   */
  public final void showProgressDialog() {
    if (!SystemInfo.t(this)) {
      return;
    }
    if (this.progressDialog == null) {
      this.progressDialog = new LoadingDialog(this);
    }
    this.progressDialog.show();
  }

  @Override
  public void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.layout_activity_file_manager);
    initViews();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] strArr,
      @NonNull int[] iArr) {
    super.onRequestPermissionsResult(requestCode, strArr, iArr);
    PermissionHelper.dispatchResult(requestCode, strArr, iArr, new Object[0]);
  }

  @Override
  public void onResume() {
    super.onResume();
    // A delete in progress owns selectedItems, so the sync waits until it finishes.
    if (!this.deleting) {
      syncSelection();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    dismissDialogIfShowing();
  }

  /**
   * Tags are mediaMap keys, and onTabSelected reads the tag to pick its list. The old listener is
   * cleared first so that only one remains. Folder tabs follow the ConcurrentHashMap's iteration
   * order, not insertion order.
   */
  public final void setupTabs() {
    com.simplemobiletools.commons.extensions.c.e(this).i();
    this.tabLayout.removeAllTabs();
    this.tabLayout.clearOnTabSelectedListeners();
    this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Switching tabs clears the selection and builds fresh VideoItem wrappers, so no selection
        // carries over between tabs.
        selectedItems.clear();
        updateBottomBar();
        allSelected = false;
        updateSelectAllIcon(allSelected);
        String str = (String) tab.getTag();
        currentTab = str;
        if (mediaMap.containsKey(str)) {
          ArrayList arrayList = (ArrayList) mediaMap.get(str);
          ArrayList arrayList2 = new ArrayList();
          Iterator it = arrayList.iterator();
          while (it.hasNext()) {
            arrayList2.add(new VideoItem((Medium) it.next()));
          }
          // The count text format depends on the type; the other types keep the text already
          // shown.
          int size = arrayList2.size();
          if (mediaType.equals("type_video")) {
            countText.setText(getString(R.string.video_page_title_format, size));
          } else if (mediaType.equals("type_image")) {
            countText.setText(getString(R.string.cleaner_image_title, size));
          } else if (mediaType.equals("type_doc")) {
            countText.setText(getString(R.string.files_units_format, size));
          } else if (mediaType.equals("type_audio")) {
            countText.setText(getString(R.string.audio_units_format, size));
          } else if (mediaType.equals("type_bigfile")) {
            countText.setText(getString(R.string.big_file_units_format, size));
          }
          adapter.setItems(arrayList2);
          adapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });
    // The "_al0_al_" tab is added first so that it is tab 0, which selectFirstTab picks.
    if (this.mediaMap != null && this.mediaMap.size() != 0) {
      long totalSize = 0;
      Iterator<Medium> it = this.mediaMap.get("_al0_al_").iterator();
      while (it.hasNext()) {
        totalSize += it.next().getSize();
      }
      // Its label is the formatted total size of every Medium in the all-list.
      TabLayout.Tab allTab = this.tabLayout.newTab().setText(getString(R.string.cleaner_tab_item_format, new Object[] { j.c(totalSize) }));
      allTab.setTag("_al0_al_");
      this.tabLayout.addTab(allTab);
      for (Map.Entry<String, ArrayList<Medium>> entry : this.mediaMap.entrySet()) {
        if (entry.getKey().equals("_al0_al_")) {
        } else {
          long folderSize = 0;
          Iterator<Medium> it2 = entry.getValue().iterator();
          while (it2.hasNext()) {
            folderSize += it2.next().getSize();
          }
          TabLayout.Tab folderTab = this.tabLayout.newTab()
              .setText(entry.getKey() + String.format("(%s)", j.c(folderSize)));
          folderTab.setTag(entry.getKey());
          this.tabLayout.addTab(folderTab);
        }
      }
    } else {
      // An empty map still gets one zero-size tab and an empty "_al0_al_" list, so onTabSelected
      // finds a key.
      TabLayout.Tab emptyTab = this.tabLayout.newTab()
          .setText(getString(R.string.cleaner_tab_item_format, new Object[] { "0M" }));
      emptyTab.setTag("_al0_al_");
      this.mediaMap.put("_al0_al_", new ArrayList());
      this.tabLayout.addTab(emptyTab);
    }
    // Selection is posted 100 ms later, and the selection fires onTabSelected, which fills the
    // adapter.
    this.tabLayout.postDelayed(FileManagerActivity.this::selectFirstTab, 100L);
  }

  /**
   * Selects tab 0, which setupTabs always adds.
   */
  private void selectFirstTab() {
    this.tabLayout.getTabAt(0).select();
  }

  /**
   * Recomputes the summed size of one key's list and rewrites that tab's label, for example
   * "DCIM(" + j.c(size) + ")" for a folder, or the format resource for "_al0_al_". It stops at the
   * first matching tab.
   */
  public final void updateTabTitle(String str) {
    ArrayList arrayList = (ArrayList) this.mediaMap.get(str);
    if (arrayList == null || arrayList.isEmpty()) {
      return;
    }
    int tabCount = this.tabLayout.getTabCount();
    for (int i = 0; i < tabCount; i++) {
      TabLayout.Tab tab = this.tabLayout.getTabAt(i);
      if (tab != null && tab.getTag() != null && tab.getTag() == str) {
        long totalSize = 0;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
          totalSize += ((Medium) it.next()).getSize();
        }
        if (str != "_al0_al_") {
          tab.setText(str + String.format("(%s)", j.c(totalSize)));
          return;
        } else {
          tab.setText(getString(R.string.cleaner_tab_item_format, new Object[] { j.c(totalSize) }));
          return;
        }
      }
    }
  }

  /**
   * The icon reflects the flag passed in; callers keep it in step with allSelected.
   */
  public final void updateSelectAllIcon(boolean selected) {
    selectAllBtnIcon.setImageResource(selected ? R.drawable.electfiles_selected : R.drawable.electfiles_unselected);
  }

  /**
   * Passes scanDirectories to c.a.
   */
  public final void scanStorageAsync() {
    c.a(FileManagerActivity.this::scanDirectories);
  }

  /**
   * The ad helper runs finishIfCleaned as its follow-up for the "file_manager_standalone" slot.
   */
  public final void showAdAndFinish() {
    AdHelper.INSTANCE.showAdOrRun(this, "file_manager_standalone", FileManagerActivity.this::finishIfCleaned);
  }
}
