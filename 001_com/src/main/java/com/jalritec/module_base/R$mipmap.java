package com.jalritec.module_base;

/**
 * Integer id for this module's launcher icon, resolved through Resources.
 */
public final class R$mipmap {
    public static final int ic_launcher = 2114650139;
}
