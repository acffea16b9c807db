/*
 * Describes one garbage path record for an app. `GarbageScanner` gets a list of these per package
 * from `GarbagePathDB`. `filePath` is taken relative to the external storage root and measured as
 * a directory. `garbageType` is compared with `GarbageType.TYPE_AD.stringValue` to pick the ad
 * bucket over the cache bucket. `garbageName` and `appName` are copied onto the level-two entry
 * that is built. Equality and hashing cover all six fields.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library

/**
 * 路径信息类
 *
 */
class GarbagePathInfo(
    var appName: String? = null,
    var filePath: String? = null,
    var garbageName: String? = null,
    var garbageType: String? = null,
    var id: Long = 0,
    var packageName: String? = null
) {
    /**
     * All six fields must match; null strings are equal only to null.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is GarbagePathInfo) return false
        val other: GarbagePathInfo = obj
        if (this.appName != other.appName) return false
        if (this.filePath != other.filePath) return false
        if (this.garbageName != other.garbageName) return false
        if (this.garbageType != other.garbageType) return false
        if (this.id != other.id) return false
        if (this.packageName != other.packageName) return false
        return true
    }

    /**
     * Combines the fields in declaration order, each step multiplying by 31; null strings
     * contribute 0, so records that differ only by a null versus empty field still differ through
     * equals.
     */
    override fun hashCode(): Int {
        var result: Int = appName?.hashCode() ?: 0
        result = 31 * result + (filePath?.hashCode() ?: 0)
        result = 31 * result + (garbageName?.hashCode() ?: 0)
        result = 31 * result + (garbageType?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + (packageName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GarbagePathInfo(appName=" + appName + ", filePath=" + filePath + ", garbageName=" +
                garbageName + ", garbageType=" + garbageType + ", id=" + id + ", packageName=" +
                packageName + ')'
    }
}
