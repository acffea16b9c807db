/*
 * Holds integer handles for 70 dimension resources, 47 named dp_ and 23 named sp_, numbered one
 * apart from 2114387968 to 2114388037. Entries follow the string order of their names, not the
 * number in the name. So dp_100 is 2114387971, directly after dp_10 (2114387970) and before dp_11
 * (2114387972). Code must pass the field, never a value reckoned from its suffix.
 */
package com.obtarel.server.ctsshift;

public final class R$dimen {
    public static final int dp_0 = 2114387968;

    public static final int dp_1 = 2114387969;

    public static final int dp_10 = 2114387970;

    /**
     * dp_100 holds position three, just after dp_10, because "100" sorts before "11" as text.
     */
    public static final int dp_100 = 2114387971;

    public static final int dp_11 = 2114387972;

    public static final int dp_12 = 2114387973;

    public static final int dp_131 = 2114387974;

    public static final int dp_14 = 2114387975;

    public static final int dp_144 = 2114387976;

    public static final int dp_15 = 2114387977;

    public static final int dp_150 = 2114387978;

    public static final int dp_16 = 2114387979;

    public static final int dp_18 = 2114387980;

    public static final int dp_190 = 2114387981;

    /**
     * dp_2 is 2114387982, fourteen steps after dp_0, because all thirteen names beginning dp_1
     * sort ahead of it.
     */
    public static final int dp_2 = 2114387982;

    public static final int dp_20 = 2114387983;

    public static final int dp_22 = 2114387984;

    public static final int dp_24 = 2114387985;

    public static final int dp_26 = 2114387986;

    public static final int dp_28 = 2114387987;

    public static final int dp_3 = 2114387988;

    public static final int dp_30 = 2114387989;

    public static final int dp_32 = 2114387990;

    public static final int dp_36 = 2114387991;

    public static final int dp_4 = 2114387992;

    public static final int dp_40 = 2114387993;

    public static final int dp_42 = 2114387994;

    public static final int dp_44 = 2114387995;

    public static final int dp_46 = 2114387996;

    public static final int dp_48 = 2114387997;

    public static final int dp_50 = 2114387998;

    public static final int dp_52 = 2114387999;

    public static final int dp_56 = 2114388000;

    public static final int dp_58 = 2114388001;

    public static final int dp_6 = 2114388002;

    public static final int dp_60 = 2114388003;

    public static final int dp_64 = 2114388004;

    public static final int dp_72 = 2114388005;

    public static final int dp_75 = 2114388006;

    public static final int dp_8 = 2114388007;

    public static final int dp_80 = 2114388008;

    public static final int dp_86 = 2114388009;

    public static final int dp_88 = 2114388010;

    public static final int dp_9 = 2114388011;

    public static final int dp_90 = 2114388012;

    public static final int dp_92 = 2114388013;

    public static final int dp_96 = 2114388014;

    /**
     * The sp_ entries start here at 2114388015, one above dp_96 (2114388014), the last dp_ entry.
     */
    public static final int sp_10 = 2114388015;

    public static final int sp_11 = 2114388016;

    public static final int sp_12 = 2114388017;

    public static final int sp_14 = 2114388018;

    public static final int sp_15 = 2114388019;

    public static final int sp_16 = 2114388020;

    public static final int sp_17 = 2114388021;

    public static final int sp_18 = 2114388022;

    public static final int sp_20 = 2114388023;

    public static final int sp_21 = 2114388024;

    public static final int sp_22 = 2114388025;

    public static final int sp_24 = 2114388026;

    public static final int sp_28 = 2114388027;

    public static final int sp_30 = 2114388028;

    public static final int sp_36 = 2114388029;

    public static final int sp_40 = 2114388030;

    public static final int sp_44 = 2114388031;

    public static final int sp_48 = 2114388032;

    public static final int sp_52 = 2114388033;

    public static final int sp_62 = 2114388034;

    public static final int sp_66 = 2114388035;

    public static final int sp_68 = 2114388036;

    /**
     * sp_8 is the final entry at 2114388037, because the text "8" sorts after every other sp_
     * suffix, including "68".
     */
    public static final int sp_8 = 2114388037;
}
