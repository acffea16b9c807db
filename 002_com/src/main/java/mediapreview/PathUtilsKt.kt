/*
 * Each function forwards one call to an extension on Context or String and returns its result
 * unchanged, adding no logic of its own, so its behaviour is entirely that of the called
 * extension.
 */
package mediapreview

import android.content.Context
import com.obtarel.server.ctsshift.function.filemanager.extensions.deletePathItems
import com.obtarel.server.ctsshift.function.filemanager.extensions.fileManagerConfig
import com.obtarel.server.ctsshift.function.filemanager.extensions.restorePathItems
import com.obtarel.server.ctsshift.function.filemanager.helpers.FileManagerConfig
import com.simplemobiletools.commons.extensions.e
import com.simplemobiletools.commons.extensions.h
import com.simplemobiletools.commons.extensions.i
import com.simplemobiletools.commons.extensions.r
import com.simplemobiletools.commons.helpers.b

// Global functions for path and file manager config utilities

fun deletePath(context: Context, path: String) {
    // The path is passed on as given; any checks or failures come from deletePathItems.
    context.deletePathItems(path)
}

fun trimChar(text: String, char: Char): String {
    return text.T0(char)
}

fun restorePath(context: Context, path: String) {
    context.restorePathItems(path)
}

fun getPrefs(context: Context): b {
    return context.e()
}

fun getFileManagerConfig(context: Context): FileManagerConfig {
    return context.fileManagerConfig()
}

fun getStoragePaths(context: Context): Array<String> {
    return context.i()
}

fun getSdCardPath(context: Context): String {
    return context.h()
}

fun getInternalPath(context: Context): String {
    return context.r()
}

fun setShowHidden(context: Context, value: Boolean) {
    // Calls A on the same kind of object that getPrefs returns from e().
    context.e().A(value)
}
