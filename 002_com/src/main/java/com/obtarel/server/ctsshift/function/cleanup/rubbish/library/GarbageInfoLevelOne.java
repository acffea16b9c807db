/*
 * Serializable top-level garbage record. It describes one app or source through name, package,
 * status, catalog, icon and type fields, and it owns a list of GarbageInfoLevelTwo file entries
 * plus a totalSize. All state is public and also reachable through plain getters and setters.
 */
package com.obtarel.server.ctsshift.function.cleanup.rubbish.library;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一级垃圾，对应的是最上层的垃圾信息
 */

public class GarbageInfoLevelOne implements Serializable{
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public AppGarbageNameType appGarbageName;
    public String appPackageName;
    public DescPType descp;
    public String extName;
    public String garbageCatalog;
    public String garbageIcon;
    public GarbageType garbageType;
    /**
     * Starts as an empty, non-null list, though setSubGarbages can replace it with any list,
     * including null.
     */
    public List<GarbageInfoLevelTwo> subGarbages= new ArrayList<>();
    /**
     * Not updated by addSecondGarbage, so callers must set it themselves.
     */
    public long totalSize;

    public void addSecondGarbage(GarbageInfoLevelTwo secondGarbageInfo){
        subGarbages.add(secondGarbageInfo);
    }

    public AppGarbageNameType getAppGarbageName() {
        return appGarbageName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public DescPType getDescp() {
        return descp;
    }

    public String getExtName() {
        return extName;
    }

    public String getGarbageCatalog() {
        return garbageCatalog;
    }

    public String getGarbageIcon() {
        return garbageIcon;
    }

    public GarbageType getGarbageType() {
        return garbageType;
    }

    public List<GarbageInfoLevelTwo> getSubGarbages() {
        return subGarbages;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setAppGarbageName(AppGarbageNameType appGarbageName) {
        this.appGarbageName = appGarbageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setDescp(DescPType descp) {
        this.descp = descp;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public void setGarbageCatalog(String garbageCatalog) {
        this.garbageCatalog = garbageCatalog;
    }

    public void setGarbageIcon(String garbageIcon) {
        this.garbageIcon = garbageIcon;
    }

    public void setGarbageType(GarbageType garbageType) {
        this.garbageType = garbageType;
    }

    public void setSubGarbages(List<GarbageInfoLevelTwo> subGarbages) {
        this.subGarbages = subGarbages;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String toString() {
        // Only the name type, package and total size are shown; the child entries are left out.
        return "文件名："+this.appGarbageName + "包名：" +this.appPackageName + ",文件大小："+this.totalSize;
    }
}
