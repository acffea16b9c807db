package com.garledor.android.startupnews.data.utils;

/**
 * The session holder Dagger injects into MainActivity; the sub-app gives it no behaviour.
 */
public class SessionManager {
}
