/*
 * Carries an app's name, numeric id and package name. `GarbageScanner.classifyAppGarbage` reads
 * the package name and app name from it to look up that app's garbage paths. Equality covers all
 * three fields, and hashing treats null strings as 0.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library

/**
 * App基本信息
 *
 */
class GarbageAppInfo(
    var appName: String? = null,
    var id: Long = 0,
    var packageName: String? = null
) {
    /**
     * Two infos are equal only when name, id and package all match; two null names or two null
     * packages count as equal.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is GarbageAppInfo) return false
        val other: GarbageAppInfo = obj
        if (this.appName != other.appName) return false
        if (this.id != other.id) return false
        if (this.packageName != other.packageName) return false
        return true
    }

    override fun hashCode(): Int {
        var result: Int = appName?.hashCode() ?: 0
        result = 31 * result + id.hashCode()
        result = 31 * result + (packageName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GarbageAppInfo(appName=" + appName + ", id=" + id + ", packageName=" + packageName + ')'
    }
}
