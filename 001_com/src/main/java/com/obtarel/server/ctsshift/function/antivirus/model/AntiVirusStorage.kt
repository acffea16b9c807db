/*
 * Persists scan results in private preferences: items are reduced to names in a JSON array under
 * one key, and a last-check time is stored separately by its own setter.
 */
package com.obtarel.server.ctsshift.function.antivirus.model

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

/**
 * 存储的内容
 */
object AntiVirusStorage {
    /**
     * 将扫描的结果转换json
     */
    fun toJson(resultList: List<VirusItemInfo>): String {
        val array = JSONArray()
        for ((i, s) in resultList.withIndex()) {
            // Only names survive; completion and warning flags are dropped, so two items give
            // ["a","b"].
            array.put(i, s.name)
        }
        return array.toString()
    }

    /**
     * 存储扫描结果
     */
    fun saveRiskResult(cxt: Context, riskList: List<VirusItemInfo>) {
        try {
            JSONObject().apply {
                // The array is put in as text, giving {"risk":"[...]"}, so readers must parse the
                // inner string again.
                put("risk", toJson(riskList))
            }.also {
                getPrefs(cxt)
                    .edit()
                    .putString("key_anti_virus_result", it.toString())
                    .apply()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 获取最后一次扫描时间
     */
    fun getLastCheckTime(cxt: Context): Long {
        return getPrefs(cxt).getLong("last_check_time", 0)
    }

    /**
     * 获取最后的结果
     */
    fun getRiskResult(cxt: Context): String? {
        // Returns an empty string when nothing was saved.
        return getPrefs(cxt).getString("key_anti_virus_result", "")
    }

    /**
     * 设置最后一次扫描时间
     */
    fun setLastCheckTime(cxt: Context, time: Long) {
        getPrefs(cxt).edit().putLong("last_check_time", time).apply()
    }

    fun getPrefs(cxt: Context): SharedPreferences = cxt.getSharedPreferences("anti_virus", Context.MODE_PRIVATE)
}
