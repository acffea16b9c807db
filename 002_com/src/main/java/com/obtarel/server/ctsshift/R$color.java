/*
 * Holds integer handles for 42 color resources, numbered one apart from 2114322432 (black) to
 * 2114322473 (white_alpha_90). Because the fields are compile-time constants, callers may use them
 * as switch case labels. The numbers are only handles, so the color a name suggests cannot be read
 * from its value.
 */
package com.obtarel.server.ctsshift;

public final class R$color {
    public static final int black = 2114322432;

    public static final int black_alpha_10 = 2114322433;

    public static final int black_alpha_12 = 2114322434;

    public static final int black_alpha_20 = 2114322435;

    public static final int black_alpha_30 = 2114322436;

    public static final int black_alpha_40 = 2114322437;

    /**
     * black_alpha_5 (2114322438) comes after black_alpha_50's neighbours in string order, not next
     * to black_alpha_10, so a handle cannot be worked out from the number in a name; read the
     * field.
     */
    public static final int black_alpha_5 = 2114322438;

    public static final int black_alpha_50 = 2114322439;

    public static final int black_alpha_54 = 2114322440;

    public static final int black_alpha_6 = 2114322441;

    public static final int black_alpha_60 = 2114322442;

    public static final int black_alpha_70 = 2114322443;

    public static final int black_alpha_8 = 2114322444;

    public static final int black_alpha_80 = 2114322445;

    public static final int black_alpha_90 = 2114322446;

    public static final int colorPrimary = 2114322447;

    /**
     * The hex-like suffixes in these names are only part of the identifier. For example,
     * color_2C5CFF is 2114322448, one above colorPrimary.
     */
    public static final int color_2C5CFF = 2114322448;

    public static final int color_3AC358 = 2114322449;

    public static final int color_CC0083E6 = 2114322450;

    public static final int color_CC071415 = 2114322451;

    public static final int color_FF0083E6 = 2114322452;

    public static final int color_FF8420 = 2114322453;

    public static final int color_link_text = 2114322454;

    public static final int gray_line = 2114322455;

    public static final int notify_clean_bg = 2114322456;

    public static final int purple_200 = 2114322457;

    public static final int purple_500 = 2114322458;

    public static final int purple_700 = 2114322459;

    public static final int teal_200 = 2114322460;

    public static final int teal_700 = 2114322461;

    public static final int transparent = 2114322462;

    public static final int white = 2114322463;

    /**
     * The white_alpha_ entries mirror the black_alpha_ set only in part: white has ten entries
     * (2114322464 to 2114322473) and black has fourteen (2114322433 to 2114322446).
     */
    public static final int white_alpha_10 = 2114322464;

    public static final int white_alpha_20 = 2114322465;

    public static final int white_alpha_30 = 2114322466;

    public static final int white_alpha_40 = 2114322467;

    public static final int white_alpha_5 = 2114322468;

    public static final int white_alpha_50 = 2114322469;

    public static final int white_alpha_60 = 2114322470;

    public static final int white_alpha_70 = 2114322471;

    public static final int white_alpha_80 = 2114322472;

    public static final int white_alpha_90 = 2114322473;
}
