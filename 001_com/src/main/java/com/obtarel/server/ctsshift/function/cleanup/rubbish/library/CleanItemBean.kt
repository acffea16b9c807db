/*
 * Holds the display state, size and selection of one cleanup category row. The `selectedSize`
 * setter also sets the checked flag. `sizeText` formats the selected size while checked and the
 * full size otherwise. Equality and hashing use `state`, `iconState`, `size`, `isChecked` and
 * `garbageType`, and leave out `selectedSize`.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library

import com.obtarel.server.ctsshift.util.DeviceUtils

/**
 * 清理类别单项Bean类
 *
 */
class CleanItemBean(
    /**
     * 大状态标识
     */
    var state: Int = 0,
    /**
     * 小图标状态标识
     */
    var iconState: Int = 0,
    /**
     * 项大小
     */
    var size: Long = 0,
    /**
     * 是否被选中
     */
    var isChecked: Boolean = false,
    /**
     * 类型
     */
    var garbageType: CleanItemType? = null
) {
    /**
     * 如果是被选中则为选中的大小，设置时同步更新选中状态
     */
    var selectedSize: Long = 0
        set(value) {
            // Any positive value checks the item, and zero or a negative value unchecks it. For
            // example, 512 sets `isChecked` to true and 0 sets it to false. Assigning `isChecked`
            // directly later can still make the two disagree.
            isChecked = value > 0L
            field = value
        }

    /**
     * 获取对应的大小字符串
     */
    val sizeText: String?
        get() = if (isChecked) {
            // Checked items show only the selected part. For example, with size 10 MB and
            // selectedSize 4 MB, the text is formatted from the 4 MB value.
            DeviceUtils.formatSizeWithUnit(selectedSize, true)
        } else {
            DeviceUtils.formatSizeWithUnit(size, true)
        }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is CleanItemBean) return false
        val other: CleanItemBean = obj
        if (this.state != other.state) return false
        if (this.iconState != other.iconState) return false
        if (this.size != other.size) return false
        if (this.isChecked != other.isChecked) return false
        // `garbageType` is compared by reference rather than with `equals`, so two distinct
        // instances with equal content make the beans unequal.
        if (this.garbageType !== other.garbageType) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same fields that `equals` compares, in the same order, with a 31 multiplier;
        // `selectedSize` is left out on both sides, so equal beans get equal hashes.
        var result: Int = state.hashCode()
        result = 31 * result + iconState.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + (if (isChecked) 1 else 0)
        result = 31 * result + (garbageType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CleanItemBean(state=" + state + ", iconState=" + iconState + ", size=" +
                size + ", isChecked=" + isChecked + ", garbageType=" + garbageType + ')'
    }
}
