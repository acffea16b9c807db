/*
 * Deletes a cleanup file together with sibling files in the same directory whose names derive from
 * it, using a different naming rule per type code. cleanFile builds each sibling path by cutting
 * the file name out of the absolute path and appending a derived name. It deletes the file itself
 * last.
 */
package com.obtarel.server.ctsshift.function.cleanup.wechat.library

import android.content.Context
import com.obtarel.server.ctsshift.function.cleanup.rubbish.library.GarbageFileUtils
import java.io.File

object WeChatCacheCleaner {
    /**
     * Any exception is swallowed, so one failing delete skips every later delete, including the
     * file itself.
     */
    fun cleanFile(context: Context?, file: File, type: Int) {
        var prelfix: String
        var absolutePath: String
        val fileName = file.name
        try {
            when (type) {
                // Names without a dot delete only the file itself.
                261 -> run {
                    if (fileName.contains(".")) {
                        // The base name is taken before the last dot, so /d/img.mp4 also deletes
                        // its thumbnail /d/img.jpg.
                        var suffix = fileName.substring(0, fileName.lastIndexOf("."))
                        absolutePath = file.absolutePath
                        GarbageFileUtils.deleteFile(
                            context, File(
                                absolutePath.replace(
                                    fileName, "$suffix.jpg"
                                )
                            )
                        )
                    }
                }
                259 -> {
                    // The key is the name with snsb_, snsu_ and snst_ removed, so snst_abc gives
                    // abc, and snsb_abc, snsu_abc and snst_abc are all deleted.
                    var suffix6 = fileName.replace("snsb_".toRegex(), "")
                    val replace6 = suffix6.replace("snsu_".toRegex(), "")
                    prelfix = replace6.replace("snst_".toRegex(), "")
                    absolutePath = file.absolutePath
                    // The directory is the path with fileName removed. fileName is matched
                    // literally.
                    GarbageFileUtils.deleteFile(context, File(absolutePath.replace(fileName,
                        "") + "snsb_" + prelfix))
                    absolutePath = file.absolutePath
                    GarbageFileUtils.deleteFile(context, File(absolutePath.replace(fileName,
                        "") + "snsu_" + prelfix))
                    absolutePath = file.absolutePath
                    GarbageFileUtils.deleteFile(context, File(absolutePath.replace(fileName,
                        "") + "snst_" + prelfix))
                }
                // Type 260 derives a key by removing th_, .jpg and .png, then deletes th_key,
                // th_keyhd, key.jpg, key.png and the bare key; for th_abc.png the key is abc.
                260 -> {
                    val replace4 = fileName.replace("th_".toRegex(), "")
                    val replace5 = replace4.replace(".jpg".toRegex(), "")
                    prelfix = replace5.replace(".png".toRegex(), "")
                    if (prelfix.endsWith("hd")) {
                        // A key ending with hd drops those two characters, so xyzhd
                        // becomes xyz.
                        prelfix = prelfix.substring(0, prelfix.length - 2)
                    }
                    absolutePath = file.absolutePath
                    GarbageFileUtils.deleteFile(context, File(absolutePath.replace(fileName,
                        "") + "th_" + prelfix))
                    absolutePath = file.absolutePath
                    GarbageFileUtils.deleteFile(context, File(absolutePath.replace(fileName,
                        "") + "th_" + prelfix + "hd"))
                    absolutePath = file.absolutePath
                    GarbageFileUtils.deleteFile(context, File(absolutePath.replace(fileName,
                        "") + prelfix + ".jpg"))
                    absolutePath = file.absolutePath
                    GarbageFileUtils.deleteFile(context, File(absolutePath.replace(fileName,
                        "") + prelfix + ".png"))
                    absolutePath = file.absolutePath
                    GarbageFileUtils.deleteFile(context, File(absolutePath.replace(fileName,
                        "") + prelfix))
                }
                else -> {}
            }
            // Runs for every type, including those with no sibling rule, after the sibling
            // deletes.
            GarbageFileUtils.deleteFile(context, file)
        } catch (e: Exception) {
        }
    }
}
