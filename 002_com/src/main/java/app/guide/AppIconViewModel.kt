/*
 * Picks between 5 and 14 installed applications at random, loads the icon of each one, and
 * publishes their package names through packageNames. The names are posted with postValue, so
 * loadRandomApps may run off the main thread. The public overload uses the application's package
 * manager from AppConfig.
 */
package app.guide

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtarel.server.ctsshift.util.AppConfig
import java.util.Random

class AppIconViewModel : ViewModel() {
    val appIcon = MutableLiveData<Drawable>()
    private val appIcons = MutableLiveData<List<Drawable>>()
    private val packageNames = MutableLiveData<ArrayList<String>>()
    private val iconCount = MutableLiveData<Int>()
    protected val random = Random()

    fun getPackageNames(): MutableLiveData<ArrayList<String>> {
        return packageNames
    }


    /**
     * getApplicationInfo throws NameNotFoundException if the package was removed after it was
     * listed, and that aborts the whole load.
     */
    private fun loadIcon(packageName: String, packageManager: PackageManager): Drawable {
        val appInfo = packageManager.getApplicationInfo(packageName, 0)
        return appInfo.loadIcon(packageManager)
    }

    fun loadRandomApps(){
        this.loadRandomApps(AppConfig.application.packageManager)
    }

    private fun loadRandomApps(packageManager: PackageManager) {
        val installedApps = packageManager.getInstalledApplications(0)
        val randomApps = ArrayList<ApplicationInfo>(10)
        val random = Random()
        // count is 5 to 14, since nextInt(10) gives 0 to 9.
        val count = random.nextInt(10) + 5
        // Each pass adds one app not yet chosen, so the list ends with count distinct apps, or
        // with every installed app when fewer than count are installed.
        for (i in 0 until minOf(count, installedApps.size)) {
            val app = installedApps[random.nextInt(installedApps.size)]
            if (!randomApps.contains(app)) {
                randomApps.add(app)
            } else {
                // On a repeat pick, it keeps drawing until it finds an app not yet chosen. This
                // ends because the loop bound keeps the chosen list smaller than the installed
                // list.
                var app1 = installedApps[random.nextInt(installedApps.size)]
                while (randomApps.contains(app1)) {
                    app1 = installedApps[random.nextInt(installedApps.size)]
                }
                randomApps.add(app1)
            }
        }

        val icons = ArrayList<Drawable>(randomApps.size)
        val names = ArrayList<String>(randomApps.size)
        for (app in randomApps) {
            val packageName = app.packageName
            icons.add(loadIcon(packageName, packageManager))
            names.add(app.packageName)
        }

        // Names keep their selection order; an empty install list posts an empty list.
        packageNames.postValue(names)
    }
}
