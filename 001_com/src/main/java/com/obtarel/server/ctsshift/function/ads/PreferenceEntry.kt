package com.obtarel.server.ctsshift.function.ads

import com.zenralix.mpsp.nano.PreferenceProto

/**
 * Builds one PreferenceProto item. Each setter returns this for chaining.
 */
class PreferenceEntry {

    private var key: String? = null;
    private var value: Any? = null;
    private var enabled: Boolean = false
    private var type: Int = 0;//默认
    /**
     * Used unless setPage is called.
     */
    private var page: String = "page_default"


    fun toProto(): PreferenceProto.PreferenceItem {
        val item = PreferenceProto.PreferenceItem()
        item.苦 = key
        item.果 = type
        item.的 = enabled
        item.来 = page

        // type picks which setter receives value, so value must match it: type 12 needs an Int, 13
        // a Long. For types 11 to 14 and 17, a null value throws. Any unlisted type leaves value
        // unset.
        when (type) {
            12 -> {
                item.三((value as Int?)!!)
            }
            13 -> {
                item.避((value as Long?)!!)
            }
            17 -> {
                item.利((value as Float?)!!)
            }
            14 -> {
                item.席((value as Double?)!!)
            }
            11 -> {
                item.有((value as Boolean?)!!)
            }
            15 -> item.人(value as String?)
            16 -> item.为(value as ByteArray?)
            33 -> item.本(value as PreferenceProto.IntArray?)
            32 -> item.今(value as PreferenceProto.StringArray?)
            31 -> item.克(value as PreferenceProto.TimeInterval?)
        }

        return item;
    }


    fun setValue(value: Any?): PreferenceEntry {
        this.value = value
        return this
    }

    fun setKey(key: String?): PreferenceEntry {
        this.key = key
        return this
    }

    fun setEnabled(enabled: Boolean): PreferenceEntry {
        this.enabled = enabled
        return this;
    }

    fun setType(type: Int): PreferenceEntry {
        this.type = type
        return this
    }
    fun setPage(page:String) : PreferenceEntry{
        this.page = page;
        return this;
    }


}
