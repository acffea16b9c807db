package app.media.viewer

import android.content.Context
import com.obtarel.server.ctsshift.function.filemanager.extensions.createDirectory
import com.obtarel.server.ctsshift.function.filemanager.extensions.deleteFile
import com.obtarel.server.ctsshift.function.filemanager.extensions.weakHandler
import com.obtarel.server.ctsshift.function.filemanager.helpers.WeakHandler
import com.simplemobiletools.commons.extensions.u7eed
import com.simplemobiletools.commons.extensions.u96e8
import com.simplemobiletools.commons.helpers.u7978
import kotlin.text.StringsKt__StringsKt

/**
 * Thin wrappers that forward to context extensions and helpers and return the callee's result
 * unchanged.
 */
fun getWeakHandler(context: Context): WeakHandler {
    return context.weakHandler
}

fun setShowHidden(context: Context, showHidden: Boolean) {
    // Goes through u96e8.生, the same call getConfig uses.
    u96e8.生(context).有(showHidden)
}

/**
 * The separator is wrapped in a one-element array, so only that single character is passed on.
 */
fun splitByChar(text: String, separator: Char): String {
    return StringsKt__StringsKt.家丝(text, charArrayOf(separator))
}

fun createPath(context: Context, path: String) {
    context.createDirectory(path) // 直接调用扩展函数
}

fun deletePath(context: Context, path: String) {
    context.deleteFile(path) // 直接调用扩展函数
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
