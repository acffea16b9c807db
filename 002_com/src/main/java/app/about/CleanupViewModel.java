/*
 * Keeps five CleanItem rows, each with an id, a label and a count read from CleanStatistics, and
 * publishes one shared list of them through LiveData. The constructor fills the list in a fixed
 * order and posts it. refreshItems rereads every count into the same item objects and posts the
 * same list again, so observers always receive one ArrayList whose contents have changed.
 */
package app.about;

import app.model.CleanItem;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.obtarel.server.ctsshift.util.CleanStatistics;

import java.util.ArrayList;

public class CleanupViewModel extends ViewModel {

    public MutableLiveData<ArrayList<CleanItem>> itemsLiveData = new MutableLiveData<>();
    public ArrayList<CleanItem> items = new ArrayList<>();

    /**
     * These ids match the clean entries built by MenuViewModel.getCleanItems.
     */
    public CleanItem garbageItem = new CleanItem(11, "垃圾清理", CleanStatistics.getGarbageCleanCount());
    public CleanItem virusItem = new CleanItem(16, "病毒查杀", CleanStatistics.getVirusKillCount());
    public CleanItem wechatItem = new CleanItem(12, "微信专清", CleanStatistics.getCyvoBexCount());
    public CleanItem douyinItem = new CleanItem(13, "抖音专清", CleanStatistics.getDouyinCleanCount());
    public CleanItem quickAppItem = new CleanItem(14, "快手专清", CleanStatistics.getKuaishouCleanCount());

    public CleanupViewModel() {
        items.add(garbageItem);
        items.add(virusItem);
        items.add(wechatItem);
        items.add(douyinItem);
        items.add(quickAppItem);
        itemsLiveData.postValue(items);
    }

    public void refreshItems() {
        garbageItem.setSize(CleanStatistics.getGarbageCleanCount());
        virusItem.setSize(CleanStatistics.getVirusKillCount());
        wechatItem.setSize(CleanStatistics.getCyvoBexCount());
        douyinItem.setSize(CleanStatistics.getDouyinCleanCount());
        quickAppItem.setSize(CleanStatistics.getKuaishouCleanCount());
        // postValue hands the list to the main thread later, and several posts made before then
        // deliver only the last one.
        itemsLiveData.postValue(items);
    }

    public LiveData<ArrayList<CleanItem>> getItemsLiveData() {
        return itemsLiveData;
    }
}
