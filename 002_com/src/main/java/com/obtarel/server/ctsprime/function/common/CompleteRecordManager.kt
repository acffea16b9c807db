/*
 * Keeps a lazily created list of CompleteOutRecommendType values behind one lazily created shared
 * instance, adding each type at most once and removing it on request.
 */
package com.obtarel.server.ctsprime.function.common

import com.obtarel.server.ctsshift.function.common.CompleteOutRecommendType

/**
 * Keeps the recommendation types already used on the complete page.
 */
class CompleteRecordManager {
    private val usedCompleteFunctions: Lazy<ArrayList<CompleteOutRecommendType>> = lazy {
        ArrayList<CompleteOutRecommendType>()
    }

    fun addUsedType(type: CompleteOutRecommendType) {
        // Duplicates are skipped, so adding the same type twice leaves one entry.
        if (getUsedTypes().contains(type)) {
            return
        }
        getUsedTypes().add(type)
    }

    /**
     * Returns the live list, so a caller that changes it changes the shared record.
     */
    fun getUsedTypes(): MutableList<CompleteOutRecommendType> {
        return usedCompleteFunctions.value
    }

    fun removeUsedType(type: CompleteOutRecommendType) {
        getUsedTypes().remove(type)
    }

    companion object {
        val instance:CompleteRecordManager
            get() = usedCompletePageManager

        private val usedCompletePageManager by lazy { CompleteRecordManager() }
    }
}
