/*
 * Holds one detected red-packet notification, made of its post time, its title and a source code,
 * and carries these through a Parcel. The Parcel constructor reads the fields in the same order
 * that writeToParcel writes them (long, string, int), so a change to one must be matched in the
 * other.
 */
package com.obtarel.server.ctsshift.function.cleanup.notification.library

import android.os.Parcel
import android.os.Parcelable

class RedPacketInfo : Parcelable {
    var time: Long = 0
    var name: String? = null

    /**
     * 0 for the first marker and 1 for the second, as set by NotificationObserverService.
     */
    var from: Int = 0

    constructor(packet: Parcel) {
        time = packet.readLong()
        name = packet.readString()
        from = packet.readInt()
    }

    constructor()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(time)
        dest.writeString(name)
        dest.writeInt(from)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "RedPacketInfo{" +
                "time=" + time +
                ", name='" + name + '\'' +
                ", from=" + from +
                '}'
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RedPacketInfo?> =
            object : Parcelable.Creator<RedPacketInfo?> {
                // Builds the object through the Parcel constructor, so it depends on the same
                // field order as writeToParcel.
                override fun createFromParcel(`in`: Parcel): RedPacketInfo? {
                    return RedPacketInfo(`in`)
                }

                override fun newArray(size: Int): Array<RedPacketInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
