/*
 * Sends a one-time key-event report once a given delay has passed since the app's first recorded
 * start. scheduleReport stores the first start time on its first call, then either starts the
 * report at once if the delay has already passed or sets an exact wake-up alarm whose broadcast
 * comes back to onReceive. Both paths end in ReportThread, which takes the companion's lock,
 * checks the triggered flag again, reports, and sets the flag only when the report call returns
 * non-null. After that, later schedules or broadcasts do nothing.
 */
package com.jalritec.module_base.utils.receiver

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import analytics.Analytics
import com.jalritec.module_base.utils.ReportKeyEventUtils
import kvstore.KvStoreManager

open class AliveReportReceiver : BroadcastReceiver() {

  @SuppressLint("ApplySharedPref", "LogNotTimber")
  override fun onReceive(context: Context, intent: Intent?) {
    // The action must equal the package-prefixed value that scheduleReport puts on the alarm
    // intent; any other broadcast is ignored.
    if (intent != null && TextUtils.equals(intent.action, context.packageName + ALARM_ACTION)) {
      startReportThread(context)
      "AliveReportReceiver onReceive:" + intent.action
    }
  }

  companion object {

    private const val ALARM_ACTION = ".ALIVE_REPORT_ALARM_ACTION"
    private const val ALARM_ID = 13690
    private const val PREFS = "AliveReportPrefs"
    private const val KEY_FIRST_START_TIME = "first_start_time"
    private const val KEY_HAS_TRIGGERED = "AliveReportHasTriggered"

    @SuppressLint("ApplySharedPref", "LogNotTimber")
    private fun startReportThread(context: Context) {
      ReportThread(context).start()
    }

    @JvmStatic
    @SuppressLint("UnspecifiedImmutableFlag", "ApplySharedPref", "LogNotTimber")
    fun scheduleReport(context: Context?, delayMillis: Long) {
      if (context == null) {
        return
      }
      if (getHasTriggered(context)) {
        return
      }
      val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
      // The delay counts from the first recorded start, not from this call; a stored 0 means none
      // yet, so now becomes the base. Example: first start 1,000,000 with delay 3,600,000 gives a
      // trigger at 4,600,000.
      var triggerAtMillis = getFirstStartTime(context)
      if (triggerAtMillis == 0L) {
        triggerAtMillis = System.currentTimeMillis()
        setFirstStartTime(context, triggerAtMillis)
      }
      val now = System.currentTimeMillis()
      triggerAtMillis += delayMillis
      // A trigger time that has already passed reports right away instead of setting an alarm in
      // the past.
      if (now >= triggerAtMillis) {
        startReportThread(context)
        return
      }
      val intent = Intent(context, AliveReportReceiver::class.java)
      intent.action = context.packageName + ALARM_ACTION
      // The fixed request code with FLAG_CANCEL_CURRENT replaces any earlier pending intent for
      // this alarm, so repeated calls leave a single alarm.
      val alarmIntent = PendingIntent.getBroadcast(
        context, ALARM_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT
      )
      // RTC_WAKEUP with the allow-while-idle variant lets the alarm fire at wall-clock time even
      // while the device is idle.
      alarmManager.setExactAndAllowWhileIdle(
          AlarmManager.RTC_WAKEUP,
          triggerAtMillis,
          alarmIntent
      )
      "AliveReport init triggerAtMillis:$triggerAtMillis"
    }

    // Falls back to the legacy SharedPreferences value and migrates it into the store
    private fun getFirstStartTime(context: Context): Long = KvStoreManager.getInstance(context).getStore(PREFS).run {
        // When neither store holds the key, 0 is written, so later calls read 0 from the store and
        // scheduleReport treats it as unset.
        var result = 0L
        if (!contains(KEY_FIRST_START_TIME)) {
            result = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_FIRST_START_TIME, 0L)
            edit().putLong(KEY_FIRST_START_TIME, result).apply()
        } else {
            result = getLong(KEY_FIRST_START_TIME, 0L)
        }
        result
    }

    private fun setFirstStartTime(context: Context, time: Long) {
      KvStoreManager.getInstance(context).getStore("AliveReportPrefs").edit()
        .putLong(KEY_FIRST_START_TIME, time)
        .apply()
    }

    private fun getHasTriggered(context: Context): Boolean {
      return KvStoreManager.getInstance(context).getStore(PREFS).run {
        var result = false
        if (!contains(KEY_HAS_TRIGGERED)) {
          result = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_HAS_TRIGGERED, false)
          edit().putBoolean(KEY_HAS_TRIGGERED, result).apply()
        } else {
          result = getBoolean(KEY_HAS_TRIGGERED, false)
        }
        result
      }
    }

    private fun setHasTriggered(context: Context, triggered: Boolean) {
      KvStoreManager.getInstance(context).getStore(PREFS).edit()
        .putBoolean(KEY_HAS_TRIGGERED, triggered)
        .apply()
    }

    private class ReportThread(private val context: Context) : Thread("AliveReport") {

      override fun run() {
        // Locking on the companion object stops the alarm path and the immediate path from both
        // reporting; the flag is checked again inside the lock.
        synchronized(AliveReportReceiver) {
        try {
          if (getHasTriggered(context)) {
            return
          }
          val blockId = "9"
          // A null result returns before the flag is set, so a later schedule or alarm tries
          // again.
          ReportKeyEventUtils.reportKeyEvent(
            blockId,
            context
          )?:return
          setHasTriggered(context, true)
          Analytics.getInstance(context).track("alarm_report")
        } catch (e: Exception) {
          e.printStackTrace()
          "AliveReportReceiver Exception:" + e.message
        }
        }
      }
    }
  }
}
