/*
 * An empty subclass of BaseFragmentActivity, with no members of its own.
 */
package com.garledor.android.apps.startupnews.ui;

public class LauncherActivity extends BaseFragmentActivity {
}
