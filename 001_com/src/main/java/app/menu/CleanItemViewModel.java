/*
 * Holds the five cleaning entries for the home list as ScanItem objects whose counts come from
 * CleanCounter getters, and publishes them through a LiveData. The constructor builds and posts
 * the list. refresh() copies fresh counts into the same objects and posts the same list again, so
 * observers rebind.
 */
package app.menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obtarel.server.ctsshift.util.CleanCounter;

import java.util.ArrayList;

import u9884u6709.ScanItem;

public class CleanItemViewModel extends ViewModel {
    public MutableLiveData<ArrayList<ScanItem>> liveItems = new MutableLiveData<>();
    public ScanItem junkItem;
    public ScanItem wechatItem;
    public ScanItem douyinItem;
    public ScanItem kuaishouItem;
    public ScanItem virusItem;
    public ArrayList<ScanItem> items = new ArrayList<>();

    public CleanItemViewModel() {
        // Ids 11, 16, 12, 13 and 14 match the clean entries in MainViewModel.getCleanItems. The
        // order of the adds below sets the display order.
        junkItem = new ScanItem(11, "\u5783\u573e\u6e05\u7406", CleanCounter.getGarbageCleanCount());
        virusItem = new ScanItem(16, "\u75c5\u6bd2\u67e5\u6740", CleanCounter.getVirusKillCount());
        wechatItem = new ScanItem(12, "\u5fae\u4fe1\u4e13\u6e05", CleanCounter.getCyvoBexCount());
        douyinItem = new ScanItem(13, "\u6296\u97f3\u4e13\u6e05", CleanCounter.getDouyinCleanCount());
        kuaishouItem = new ScanItem(14, "\u5feb\u624b\u4e13\u6e05", CleanCounter.getKuaishouCleanCount());
        items.add(junkItem);
        items.add(virusItem);
        items.add(wechatItem);
        items.add(douyinItem);
        items.add(kuaishouItem);
        liveItems.postValue(items);
    }

    public void refresh() {
        junkItem.setCount(CleanCounter.getGarbageCleanCount());
        virusItem.setCount(CleanCounter.getVirusKillCount());
        wechatItem.setCount(CleanCounter.getCyvoBexCount());
        douyinItem.setCount(CleanCounter.getDouyinCleanCount());
        kuaishouItem.setCount(CleanCounter.getKuaishouCleanCount());
        // postValue hands the list to the main thread, so refresh() may be called from any thread.
        liveItems.postValue(items);
    }

    public LiveData<ArrayList<ScanItem>> getLiveItems() {
        return liveItems;
    }
}
