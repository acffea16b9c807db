package com.obtarel.server.ctsprime.function.common

import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType

class CompleteRecordManager {
    companion object {
        val instanceLazy: CompleteRecordManager by lazy {
            CompleteRecordManager()
        }
    }

    @get:JvmName("usedFunctionsLazy")
    private val usedFunctions: MutableList<CompleteOutRecommendType> by lazy {
        mutableListOf()
    }

    fun addUsedFunction(type: CompleteOutRecommendType) {
        // Duplicates are ignored, so each type is held at most once, in first-added order.
        if (usedFunctions.contains(type)) {
            return
        }
        usedFunctions.add(type)
    }

    fun removeUsedFunction(type: CompleteOutRecommendType) {
        usedFunctions.remove(type)
    }
    /**
     * Returns the live list itself, so additions made through it skip the duplicate check.
     */
    fun getUsedFunctions():MutableList<CompleteOutRecommendType> = usedFunctions
}
