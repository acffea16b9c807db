/*
 * A class with no members, so it holds no state or behavior.
 */
package com.garledor.android.apps.startupnews.ui;

public class ShareHelper {
}
