/*
 * Top-level helpers that pass a Context straight to extension functions or to the u96e8 and u7eed
 * objects and return their results unchanged; none of them keeps state, so they may be called in
 * any order.
 */
package app.media.viewer

import android.content.Context
import com.obtarel.server.ctsshift.function.filemanager.extensions.deleteMediaRecord
import com.obtarel.server.ctsshift.function.filemanager.extensions.restorePathItems
import com.obtarel.server.ctsshift.function.filemanager.extensions.config
import com.obtarel.server.ctsshift.function.filemanager.helpers.WeakHandler
import com.simplemobiletools.commons.extensions.u7eed
import com.simplemobiletools.commons.extensions.u96e8
import com.simplemobiletools.commons.helpers.u7978

fun getWeakHandler(context: Context): WeakHandler {
    return context.config
}

fun setShowHidden(context: Context, showHidden: Boolean) {
    u96e8.生(context).有(showHidden)
}

/**
 * Only strips trailing separator characters and never splits: "a/b//" with '/' gives "a/b", and a
 * string made only of separators becomes empty.
 */
fun splitByChar(text: String, separator: Char): String {
    return text.trimEnd(separator)
}

fun deletePath(context: Context, path: String) {
    context.deleteMediaRecord(path) // 直接调用扩展函数
}

fun restorePath(context: Context, path: String) {
    context.restorePathItems(path) // 直接调用扩展函数
}

fun getDefaultPath(context: Context): String {
    return u96e8.果(context)
}

fun getConfig(context: Context): u7978 {
    return u96e8.生(context)
}

fun getStoragePaths(context: Context): Array<String> {
    return u7eed.的(context)
}

fun getPreferredPath(context: Context): String {
    return u96e8.死(context)
}
