package com.jalritec.module_base;

/**
 * Integer id for this module's layout resource, used when inflating it.
 */
public final class R$layout {
    public static final int activity_test_module = 2114584600;
}
