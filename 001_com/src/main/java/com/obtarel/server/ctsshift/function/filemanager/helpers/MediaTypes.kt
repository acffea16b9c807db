package com.obtarel.server.ctsshift.function.filemanager.helpers

// File type codes, distinct bits so that a folder's types can be OR-ed together.
const val TYPE_IMAGE = 1
const val TYPE_VIDEO = 2
const val TYPE_AUDIO = 8
const val TYPE_DOCUMENT = 16
const val TYPE_OTHER = 32

private val imageExtensions = arrayOf(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".heic", ".heif", ".dng")
private val videoExtensions = arrayOf(".mp4", ".mkv", ".webm", ".avi", ".3gp", ".3gpp", ".mov", ".m4v", ".flv", ".wmv", ".ts")
private val audioExtensions = arrayOf(".mp3", ".wav", ".wma", ".ogg", ".m4a", ".opus", ".flac", ".aac", ".amr", ".mid", ".midi")
private val documentExtensions = arrayOf(".txt", ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".rtf", ".csv",
    ".odt", ".ods", ".odp", ".epub", ".wps")

// The checks go by file extension only, ignoring case.
fun isImage(path: String) = imageExtensions.any { path.endsWith(it, true) }

fun isVideo(path: String) = videoExtensions.any { path.endsWith(it, true) }

fun isAudio(path: String) = audioExtensions.any { path.endsWith(it, true) }

fun isDocument(path: String) = documentExtensions.any { path.endsWith(it, true) }

/**
 * The TYPE_* code of a path, checked in the order image, video, audio, document.
 */
fun getFileType(path: String) = when {
    isImage(path) -> TYPE_IMAGE
    isVideo(path) -> TYPE_VIDEO
    isAudio(path) -> TYPE_AUDIO
    isDocument(path) -> TYPE_DOCUMENT
    else -> TYPE_OTHER
}
