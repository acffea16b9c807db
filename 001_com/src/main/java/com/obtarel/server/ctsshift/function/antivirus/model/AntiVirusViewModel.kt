/*
 * Connects the scan manager singleton to the UI: it registers itself as both listener kinds,
 * starts a scan, and republishes each callback through LiveData with postValue, so callbacks may
 * arrive off the main thread.
 */
package com.obtarel.server.ctsshift.function.antivirus.model

import androidx.annotation.ArrayRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtarel.server.ctsshift.util.LibraryUtils

class AntiVirusViewModel : ViewModel(), VirusScanListener, ScanResultListener {

    /**
     * These lazy LiveData holders are created on first access, and observers see nothing until a
     * callback posts.
     */
    val mScanPercent by lazy { MutableLiveData<Int>() }

    val mCleanRiskPercent by lazy { MutableLiveData<Int>() }

    val mVirusApp by lazy { MutableLiveData<Int>() }

    val mCleanRiskItem by lazy { MutableLiveData<String>() }

    val mScanItemList by lazy { MutableLiveData<List<VirusItemInfo>>() }

    val mSelectVirusList by lazy { MutableLiveData<List<String>>() }

    /**
     * scanDelays is an array resource id passed straight to the manager along with the app-wide
     * context.
     */
    fun startScan(@ArrayRes scanDelays: Int) {
        AntiVirusManager.getInstance().run {
            // Inside run, this is the manager, so the view model is named explicitly; it is set
            // before startScan so early callbacks reach it, and also hears cleanRisk.
            setScanResultListener(this@AntiVirusViewModel)
            listener = this@AntiVirusViewModel
            startScan(LibraryUtils.context, scanDelays)
        }
    }

    override fun onPercentChanged(percent: Int) {
        AntiVirusManager.getInstance().run {
            mScanPercent.postValue(percent)
            // Each percent update reads the manager's selected names twice, once to post the list
            // and once to post its size.
            mSelectVirusList.postValue(getSelectedNameList())
            mVirusApp.postValue(getSelectedNameList().size)
        }
    }

    override fun onVirusFound(itemRisk: String) = mCleanRiskItem.postValue(itemRisk)

    override fun onResultsReady(privacyItems: List<VirusItemInfo>) = mScanItemList.postValue(privacyItems)

    override fun onProgress(percent: Int) = mCleanRiskPercent.postValue(percent)

    fun getScanItemLiveData(): LiveData<List<VirusItemInfo>> = mScanItemList
    fun getVirusAppLiveData(): LiveData<Int> = mVirusApp
    fun getSelectedVirusListLiveData(): MutableLiveData<List<String>> = mSelectVirusList
}
