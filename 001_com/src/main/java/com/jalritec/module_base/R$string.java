package com.jalritec.module_base;

/**
 * Integer ids for this module's string resources; pass them to getString to read the text.
 */
public final class R$string {
    public static final int account_type = 2114781185;
    public static final int app_name = 2114781198;
    public static final int application_id = 2114781200;
    public static final int sync_content_authority = 2114781347;
}
