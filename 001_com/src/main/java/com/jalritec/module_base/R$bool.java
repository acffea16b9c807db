/*
 * Integer id for this module's boolean resource, resolved through Resources.
 */
package com.jalritec.module_base;

public final class R$bool {
    public static final int sync_content_enable = 2114256896;
}
