package com.obtarel.server.ctsshift.function.filemanager.models

import com.obtarel.server.ctsshift.function.filemanager.helpers.TYPE_AUDIO
import com.obtarel.server.ctsshift.function.filemanager.helpers.TYPE_DOCUMENT
import com.obtarel.server.ctsshift.function.filemanager.helpers.TYPE_IMAGE
import com.obtarel.server.ctsshift.function.filemanager.helpers.TYPE_VIDEO

/**
 * One file as stored in the media database. id is null until the row has been read back from the
 * database; path is unique there. type is one of the TYPE_* codes (1 image, 2 video, 8 audio,
 * 16 document, 32 other).
 */
data class Medium(
    var id: Long?,
    var name: String,
    var path: String,
    var parentPath: String,
    var modified: Long,
    var taken: Long,
    var size: Long,
    var type: Int,
    var videoDuration: Int,
    var isFavorite: Boolean,
    var deletedTS: Long,
    var extra: String
) {
    fun isImage() = type == TYPE_IMAGE

    fun isVideo() = type == TYPE_VIDEO

    fun isAudio() = type == TYPE_AUDIO

    fun isDoc() = type == TYPE_DOCUMENT
}
