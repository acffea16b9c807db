/*
 * Picks a random set of distinct installed applications, loads each one's icon through the
 * PackageManager, and publishes their package names to a LiveData that observers get from
 * getPackageNames. loadRandomApps takes the installed list from the application context and
 * publishes with postValue, so it can run on a worker thread. If a package cannot be found when
 * its icon is requested, loadIcon throws NameNotFoundException, which leaves loadRandomApps before
 * anything is posted.
 */
package app.fragment

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtarel.server.ctsshift.util.AppConfig
import java.util.Random

class AppListViewModel : ViewModel() {
    /**
     * One generator supplies both the sample size and every pick.
     */
    val random = Random()
    private val packageNames = MutableLiveData<ArrayList<String>>()

    fun getPackageNames(): MutableLiveData<ArrayList<String>> {
        return packageNames
    }

    private val icons = MutableLiveData<MutableList<Drawable>>()

    private val count = MutableLiveData<Int>()

    private val topIcon = MutableLiveData<Drawable>()

    @Throws(PackageManager.NameNotFoundException::class)
    fun loadRandomApps() {
        val context = AppConfig.application
        val packageManager = context.packageManager
        val installedApps: List<ApplicationInfo> =
            packageManager.getInstalledApplications(0)
        val randomAppInfos: MutableList<ApplicationInfo> = ArrayList(10)
        // nextInt(10) gives 0..9, so loadSize is 5..14, capped at the number of installed apps.
        val loadSize = minOf(random.nextInt(10) + 5, installedApps.size)
        // picked counts loop passes; each pass adds exactly one new app, either on the first draw
        // or after redrawing.
        var picked = 0
        // 随机挑选不重复的应用
        while (picked < loadSize) {
            picked++
            val applicationInfo = installedApps[random.nextInt(installedApps.size)]
            if (!randomAppInfos.contains(applicationInfo)) {
                randomAppInfos.add(applicationInfo)
                continue
            }
            // Redraws until an app not already chosen turns up; this ends because loadSize never
            // exceeds the installed count, and with no apps installed loadSize is 0 and the loop
            // never runs.
            var newApplication: ApplicationInfo
            do {
                newApplication = installedApps[random.nextInt(installedApps.size)]
            } while (randomAppInfos.contains(newApplication))
            randomAppInfos.add(newApplication)
        }
        // Icons and names are built in the same order as randomAppInfos, so index i in each list
        // refers to the same app.
        val randomIcons: MutableList<Drawable> =
            ArrayList(randomAppInfos.size)
        val randomPackageNames: ArrayList<String> =
            ArrayList(randomAppInfos.size)
        for (itemInfo in randomAppInfos) {
            val packageName = itemInfo.packageName
            val icon = loadIcon(packageName, packageManager)
            randomIcons.add(icon)
            randomPackageNames.add(itemInfo.packageName)
        }
        // postValue hands the list to the main thread for observers, which is why this method need
        // not run there.
        packageNames.postValue(randomPackageNames)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun loadIcon(
        packageName: String,
        manager: PackageManager
    ): Drawable {
        val applicationInfo =
            manager.getApplicationInfo(packageName, 0)
        return applicationInfo.loadIcon(manager)
    }

    companion object
}
