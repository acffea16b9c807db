package com.jalritec.module_base;

/**
 * Integer id for this module's style resource, resolved by theme APIs.
 */
public final class R$style {
    public static final int HMOVTransparent = 2114846722;
}
