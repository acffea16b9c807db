package com.garledor.android.apps.startupnews.ui;

import androidx.fragment.app.FragmentActivity;

/**
 * Shared superclass for the activities that host fragments; adds nothing of its own.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
