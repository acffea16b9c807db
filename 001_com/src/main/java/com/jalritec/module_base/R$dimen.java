package com.jalritec.module_base;

/**
 * Integer ids for this module's dimension resources, resolved through Resources.
 */
public final class R$dimen {
    public static final int sp_10 = 2114388015;
    public static final int sp_12 = 2114388017;
}
