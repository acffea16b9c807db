/*
 * Sends a one-time liveness report after a set delay from the app's first recorded start, and
 * stops once a report succeeds. scheduleAliveReport stores the first start time if none exists. It
 * then either reports at once, when the delay has already passed, or sets an exact wake-up alarm
 * whose broadcast comes back to onReceive. Both paths run startReportThread, which re-checks the
 * stored flag under a lock, calls the report and sets the flag only when a result is returned.
 * Flags and times live in PrefsProvider prefs, with a one-time copy from the plain
 * SharedPreferences file of the same name.
 */
package com.jalritec.module_base.utils.receiver

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.jalritec.module_base.utils.ReportKeyEventUtils
import prefs.PrefsProvider
import tracker.EventTracker

/**
 * 功能：定时上报首次存活事件
 */

class AliveReportReceiver : BroadcastReceiver() {
    companion object {

        @SuppressLint("ApplySharedPref", "LogNotTimber")
        private fun startReportThread(context: Context) {
            object : Thread("AliveReport") {
                override fun run() {
                    // Locks on the companion object so concurrent report threads run one at a
                    // time. Together with the flag check inside the lock, this keeps a later
                    // thread from reporting again once an earlier one has saved the flag.
                    synchronized(AliveReportReceiver) {
                    try {
                        //已触发过的话，就不再上报
                        if (hasTriggered(context)) {
                            Log.d("LBE-Sec", "AliveReport HAS_TRIGGERED")
                            return
                        }
                        //event task
                        val result =
                            ReportKeyEventUtils.reportEventData2("9", context)
                        // A null result leaves the flag unset, so a later scheduleAliveReport call
                        // or alarm tries again; a caught exception below leaves the flag unset in
                        // the same way.
                        if (result != null) {
                            saveHasTriggered(context, true)
                            EventTracker.getInstance(context)
                                .track("alarm_report")
                            Log.i(
                                "LBE-Sec",
                                "AliveReport ReportE.FIRST_ALIVE_10_MINUTE_AFTER_INSTALL success"
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.d("LBE-Sec", "AliveReportReceiver Exception:" + e.message)
                    }
                    }
                }
            }.start()
        }

        @JvmStatic
        @SuppressLint("UnspecifiedImmutableFlag", "ApplySharedPref", "LogNotTimber")
        fun scheduleAliveReport(context: Context?, elapsedTimeMillis: Long) {
            // A null context, or an earlier successful report, ends the call without scheduling
            // anything.
            if (context == null) return
            //已完成上报-退出
            if (hasTriggered(context)) {
                Log.d("LBE-Sec", "AliveReport HAS_TRIGGERED")
                return
            }

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Example: a first start at 1,000,000 ms and an elapsedTimeMillis of 600,000 give a
            // trigger time of 1,600,000. At 1,700,000 the report starts immediately; at 1,200,000
            // an alarm is set for 1,600,000.
            val firstStartTime: Long = getFirstStartTime(context)

            // 首次应用启动时间
            var aliveReportTime = firstStartTime
            // A stored value of 0 means no start time was ever saved, so this call becomes the
            // first start and fixes the base for all later calls.
            if (firstStartTime == 0L) {
                aliveReportTime = System.currentTimeMillis()
                saveFirstStartTime(context, aliveReportTime)
            }

            // 当前时间
            val currentTimeMillis = System.currentTimeMillis()
            // 计算延迟触发的时间点
            val delayedTriggerTime = elapsedTimeMillis + aliveReportTime

            // 若到延迟点后，直接执行用户上报事件
            if (delayedTriggerTime <= currentTimeMillis) {
                //到达定时时间点，执行上报
                startReportThread(context)
                return
            }

            // 创建 Intent
            val intent = Intent(context, AliveReportReceiver::class.java).apply {
                // The action is derived from the package name, and onReceive accepts only this
                // exact string.
                action = context.packageName + ".ALIVE_REPORT_ALARM_ACTION"
            }

            // 定时任务触发
            val pendingIntent = PendingIntent.getBroadcast(
                context, 13690, intent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
            // FLAG_CANCEL_CURRENT with the fixed request code replaces the pending intent from any
            // earlier call, so repeated scheduling leaves one alarm. RTC_WAKEUP with
            // setExactAndAllowWhileIdle fires at wall-clock time even while the device is idle.
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                delayedTriggerTime, pendingIntent
            )
            Log.d("LBE-Sec", "AliveReport init triggerAtMillis:$delayedTriggerTime")
        }


        /**
         * 记录首次启动时间
         */
        fun saveFirstStartTime(context: Context?, time: Long) {
            PrefsProvider.getInstance(context)
                .getPrefs("AliveReportPrefs")
                .edit()
                .putLong("first_start_time", time)
                .apply()
        }

        /**
         * 记录是否已同步过存活事件
         */
        private fun saveHasTriggered(context: Context?, isHas: Boolean) {
            PrefsProvider.getInstance(context)
                .getPrefs("AliveReportPrefs")
                .edit()
                .putBoolean("AliveReportHasTriggered", isHas)
                .apply()
        }

        /**
         * Migrates lazily. If the key is missing from the PrefsProvider prefs, it reads the plain
         * SharedPreferences file of the same name and copies the value over, even when that value
         * is 0, so later calls read only the new store. A null context throws here when the key is
         * missing.
         */
        fun getFirstStartTime(context: Context?): Long {
            val sp = PrefsProvider.getInstance(context).getPrefs("AliveReportPrefs")
            if (sp.contains("first_start_time")) {
                return sp.getLong("first_start_time", 0L)
            }
            val spOld = context!!.getSharedPreferences(
                "AliveReportPrefs",
                Context.MODE_PRIVATE
            )
            val firstStartTime = spOld.getLong("first_start_time", 0L)
            sp.edit().putLong("first_start_time", firstStartTime).apply()
            return firstStartTime
        }

        /**
         * Uses the same lazy migration as getFirstStartTime, applied to the trigger flag; a value
         * absent from both stores reads as false.
         */
        private fun hasTriggered(context: Context?): Boolean {
            val sp = PrefsProvider.getInstance(context).getPrefs("AliveReportPrefs")
            if (sp.contains("AliveReportHasTriggered")) {
                return sp.getBoolean("AliveReportHasTriggered", false)
            }
            val spOld = context!!.getSharedPreferences(
                "AliveReportPrefs",
                Context.MODE_PRIVATE
            )
            val hasTriggered = spOld.getBoolean("AliveReportHasTriggered", false)
            sp.edit().putBoolean("AliveReportHasTriggered", hasTriggered).apply()
            return hasTriggered
        }
    }

    @SuppressLint("ApplySharedPref", "LogNotTimber")
    override fun onReceive(context: Context, intent: Intent?) {
        // Ignores intents without the package-derived action, so only the alarm set in
        // scheduleAliveReport starts a report from here.
        if (intent != null && TextUtils.equals(
                intent.action,
                context.packageName + ".ALIVE_REPORT_ALARM_ACTION"
            )
        ) {
            //exect report event
            startReportThread(context)
            Log.d("LBE-Sec", "AliveReportReceiver onReceive:" + intent.action)
        }
    }
}
