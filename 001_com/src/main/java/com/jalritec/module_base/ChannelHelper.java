/*
 * Resolves the distribution channel once, from a string resource named CLEAN_APP_CHANNEL, and
 * serves it statically. If the resource is unreadable or empty, the channel becomes "A0".
 * isTestChannel counts "A0" as a test channel, as it does any channel starting with TEST in any
 * case.
 */
package com.jalritec.module_base;

import android.content.Context;
import android.text.TextUtils;

public class ChannelHelper {
    public static String channel;

    static {
        ChannelHelper.channel = "";
    }

    public static void initChannel(final Context context) {
        try {
            ChannelHelper.channel = readChannelFromResources(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(ChannelHelper.channel)) {
            ChannelHelper.channel = "A0";
        }
    }

    public static String getChannel() {
        return ChannelHelper.channel;
    }

    public static String readChannelFromResources(final Context context) {
        // getIdentifier returns 0 when the resource is missing, and getString(0) then throws;
        // initChannel catches this.
        return context.getString(context.getResources().getIdentifier("CLEAN_APP_CHANNEL", "string", context.getPackageName()));
    }

    public static boolean isChannelEndingWithFive() {
        return ChannelHelper.channel.endsWith("5");
    }

    public static boolean isTestChannel() {
        // For example, "test_x" upper-cases to "TEST_X" and counts as a test channel, while "B5"
        // does not.
        return TextUtils.equals("A0", ChannelHelper.channel.toUpperCase()) || ChannelHelper.channel.toUpperCase().startsWith("TEST");
    }
}
