/*
 * An empty FragmentActivity subclass that adds no fields or methods.
 */
package com.garledor.android.apps.startupnews.ui;

import androidx.fragment.app.FragmentActivity;

public class SubmitActivity extends FragmentActivity
{
}
