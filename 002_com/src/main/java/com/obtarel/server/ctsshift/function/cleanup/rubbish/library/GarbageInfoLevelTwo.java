/*
 * Serializable bottom-level garbage entry for one file or group of files. It holds name, size,
 * icon, catalog, owning app, file count, package and type, plus a selection flag. All state is
 * public with getters and setters, and both isChecked accessors and both setters read or write
 * that one flag.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library;

import java.io.Serializable;

/**
 * 二级垃圾，对应最底层的文件
 */

public class GarbageInfoLevelTwo implements Serializable{
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public String garbageName;
    public long garbageSize;
    public String garbageIcon;
    public String filecatalog;
    public String appGarbageName;
    public int filesCount;
    /**
     * New entries start selected.
     */
    public boolean isChecked = true;
    public String packageName;
    public GarbageType garbageType;


    public String getAppGarbageName() {
        return appGarbageName;
    }

    public String getFilecatalog() {
        return filecatalog;
    }

    public int getFilesCount() {
        return filesCount;
    }

    public String getGarbageIcon() {
        return garbageIcon;
    }

    public String getGarbageName() {
        return garbageName;
    }

    public long getGarbageSize() {
        return garbageSize;
    }

    public GarbageType getGarbageType() {
        return garbageType;
    }

    /**
     * Returns the same flag as isChecked().
     */
    public boolean getIsChecked() {
        return isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setAppGarbageName(String appGarbageName) {
        this.appGarbageName = appGarbageName;
    }

    /**
     * Writes the same flag as setIsChecked.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setFilecatalog(String filecatalog) {
        this.filecatalog = filecatalog;
    }

    public void setFilesCount(int filesCount) {
        this.filesCount = filesCount;
    }

    public void setGarbageIcon(String garbageIcon) {
        this.garbageIcon = garbageIcon;
    }

    public void setGarbageName(String garbageName) {
        this.garbageName = garbageName;
    }

    public void setGarbageSize(long garbageSize) {
        this.garbageSize = garbageSize;
    }

    public void setGarbageType(GarbageType garbageType) {
        this.garbageType = garbageType;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // The output is labelled SecondLevelGarbageInfo and lists every field except
        // serialVersionUID.
        return "SecondLevelGarbageInfo{" +
                "garbageName='" + garbageName + '\'' +
                ", garbageSize=" + garbageSize +
                ", garbageIcon='" + garbageIcon + '\'' +
                ", filecatalog='" + filecatalog + '\'' +
                ", appGarbageName='" + appGarbageName + '\'' +
                ", filesCount=" + filesCount +
                ", isChecked=" + isChecked +
                ", packageName='" + packageName + '\'' +
                ", garbageType=" + garbageType +
                '}';
    }

    /**
     * Always returns 2, regardless of the fields.
     */
    public int getItemType(){
        return 2;
    }
}
