package com.jalritec.module_base.attribute

import kotlinx.coroutines.coroutineScope

import policyclient.PolicyManager

/**
 * A null extra sends an empty map. Exceptions from the update are swallowed.
 */
suspend fun updatePolicy(extra: Map<String, String>?) = coroutineScope {
  try {
    val attributionData = HashMap<String, String>()
    if (extra != null) {
      attributionData.putAll(extra)
    }
    PolicyManager.getInstance().update(attributionData)
  } catch (e: Exception) {
  }
}
