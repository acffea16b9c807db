package com.jalritec.module_base;

/**
 * Integer ids for this module's colour resources. Pass them to Resources to get the colour; they
 * are not colour values themselves.
 */
public final class R$color {
    public static final int black = 2114322432;
    public static final int purple_200 = 2114322457;
    public static final int purple_500 = 2114322458;
    public static final int purple_700 = 2114322459;
    public static final int teal_200 = 2114322460;
    public static final int teal_700 = 2114322461;
    public static final int transparent = 2114322462;
    public static final int white = 2114322463;
}
