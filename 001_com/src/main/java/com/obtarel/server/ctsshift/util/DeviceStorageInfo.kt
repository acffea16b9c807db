/*
 * Reports device RAM and storage sizes in bytes and formats byte counts as text. RAM figures come
 * from /proc/meminfo fields, which are read in kB and multiplied by 1024. Storage uses StatFs on
 * external storage when it is mounted, and on the data directory otherwise. formatSize uses
 * decimal units (1000, not 1024) with one fraction digit.
 */
package com.obtarel.server.ctsshift.util

import android.os.Environment
import android.os.StatFs

import java.io.BufferedReader
import java.io.FileReader
import java.text.DecimalFormat

object DeviceStorageInfo {
 @JvmStatic
 val totalMemory: Long
  get() {
   val totalMem = readMemInfoField("MemTotal") // KB
   // If the field can't be read, readMemInfoField returns -1, so the result is -1024.
   return totalMem * 1024 // byte
  }

 @JvmStatic
 val usedMemory: Long
  get() {
   val totalMem = readMemInfoField("MemTotal") // KB
   val freeMem = readMemInfoField("MemFree") // KB
   val buffers = readMemInfoField("Buffers") // KB
   val cached = readMemInfoField("Cached") // KB
   // Used memory is total minus free, buffers and cached. Each failed read contributes -1 to the
   // sum.
   val used = totalMem - (freeMem + buffers + cached)
   return used * 1024 // byte
  }

 // byte
 @JvmStatic
 fun formatSize(size: Long): String {
  val units = splitSizeAndUnit(size)
  // For example, 1500 gives "1.5" and "KB", which join to "1.5KB".
  return units[0] + units[1]
 }
 fun isExternalStorageMounted(): Boolean {
  return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
 }

 @JvmStatic
 fun getAvailableStorage(): Long {
  if (isExternalStorageMounted()) {
   val availableSpare = StatFs(Environment.getExternalStorageDirectory().path)
   return (availableSpare.availableBlocks.toLong() * availableSpare.blockSize)
  } else {
   return getAvailableDataStorage()
  }
 }

 @JvmStatic
 fun getTotalStorage(): Long {
  try {
   // If StatFs on external storage throws, the data partition total is used instead.
   return if (isExternalStorageMounted()) {
    val totalSpare = StatFs(Environment.getExternalStorageDirectory().path)
    (totalSpare.blockCount.toLong() * totalSpare.blockSize)
   } else {
    getTotalDataStorage()
   }
  } catch (e: Exception) {
   e.printStackTrace()
   return getTotalDataStorage()
  }
 }

 fun getAvailableDataStorage(): Long {
  val dataDir = Environment.getDataDirectory()
  val stat = StatFs(dataDir.path)

  return stat.blockSizeLong * stat.availableBlocksLong
 }

 fun getTotalDataStorage(): Long {
  val dataDir = Environment.getDataDirectory()
  val stat = StatFs(dataDir.path)

  return stat.blockCountLong * stat.blockSizeLong
 }

 fun splitSizeAndUnit(size: Long): Array<String> {
  val df = DecimalFormat("0.0")
  val units = arrayOf("", "")
  // Zero and negative sizes both give "0B".
  if (size <= 0) {
   units[0] = "0"
   units[1] = "B"
   return units
  }
  if (size < 1000) {
   units[0] = df.format(size)
   units[1] = "B"
   return units
  }
  if (size < 1000000) {
   units[0] = df.format(size / 1000.0f)
   units[1] = "KB"
   return units
  }
  // For example, 2,500,000 gives 2.5 and "MB". Anything from 1,000,000,000 bytes up is shown in GB
  // with grouping off, so 1.5e12 gives "1500.0GB".
  if (size < 1000000000) {
   units[0] = df.format(size * 1.0f / (1000 * 1000))
   units[1] = "MB"
   return units
  }
  val dfGb = DecimalFormat("0.0")
  dfGb.isGroupingUsed = false
  units[0] = dfGb.format(size * 1.0f / (1000 * 1000 * 1000))
  units[1] = "GB"
  return units
 }

 fun readMemInfoField(fieldName: String): Long {
  return try {
   val reader = BufferedReader(FileReader("/proc/meminfo"))
   var line: String? = null
   // Takes the first line that contains fieldName anywhere. If no line matches, line is null, the
   // !! below throws, and the catch returns -1.
   while (reader.readLine().also { line = it } != null) {
    if (line!!.contains(fieldName)) {
     break
    }
   }
   reader.close()
   val parts = line!!.split("\\s+".toRegex())
   parts[1].toLong() // as KB
  } catch (throwable: Throwable) {
   -1L
  }
 }
}
