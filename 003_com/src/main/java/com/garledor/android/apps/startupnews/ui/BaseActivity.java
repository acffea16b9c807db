/*
 * An empty AppCompatActivity subclass that adds no fields or methods.
 */
package com.garledor.android.apps.startupnews.ui;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
