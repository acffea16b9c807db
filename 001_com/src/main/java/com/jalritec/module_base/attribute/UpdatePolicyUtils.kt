/*
 * Copies the optional extra map into a new HashMap and passes it to PolicyManager as attribution,
 * discarding any exception.
 */
package com.jalritec.module_base.attribute

import kotlinx.coroutines.coroutineScope

import policy.PolicyManager

suspend fun updatePolicy(extra: Map<String, String>?) = coroutineScope {
  try {
    val attributionData = HashMap<String, String>()
    if (extra != null) {
      attributionData.putAll(extra)
    }
    PolicyManager.getInstance().setAttribution(attributionData)
  } catch (e: Exception) {
  }
}
