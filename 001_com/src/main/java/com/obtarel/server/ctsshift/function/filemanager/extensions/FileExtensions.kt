package com.obtarel.server.ctsshift.function.filemanager.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A millisecond time as "yyyy-MM-dd HH:mm" in the device's time zone.
 */
fun formatDate(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))
