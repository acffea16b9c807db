// Stand-in for the maker's compliance SDK (not available): which device identifiers the SDKs may read.
package com.zenralix.matrix;

public class ComplianceConfiguration {
    public enum ACTION {
        ALLOW,
        BLOCK
    }

    /** Default: every identifier allowed. */
    public static final ComplianceConfiguration 报 = new ComplianceConfiguration(ACTION.ALLOW, ACTION.ALLOW);
    /** Restricted: hardware identifiers blocked. */
    public static final ComplianceConfiguration 的 = new ComplianceConfiguration(ACTION.BLOCK, ACTION.ALLOW);
    /** Strict: every identifier blocked. */
    public static final ComplianceConfiguration 来 = new ComplianceConfiguration(ACTION.BLOCK, ACTION.BLOCK);

    /** Hardware identifiers (IMEI, MAC, serial). */
    public ACTION 果;
    /** The Android ID. */
    public ACTION 晴;

    public ComplianceConfiguration(ACTION hardware, ACTION androidId) {
        this.果 = hardware;
        this.晴 = androidId;
    }
}
