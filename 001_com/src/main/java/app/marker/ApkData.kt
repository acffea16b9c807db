package app.marker

import android.graphics.drawable.Drawable

/**
 * An apk file found on the storage, with what its archive reports. isInstalled is true when a
 * package of the same name is installed, whatever its version.
 */
class ApkData(
    val icon: Drawable,
    val path: String,
    val appName: String,
    val versionCode: Int,
    val versionName: String?,
    val size: Long,
    val modified: Long,
    val packageName: String,
    var isSelected: Boolean,
    var isChecked: Boolean,
    val isInstalled: Boolean
)
