package com.garledor.android.apps.startupnews.presenter;

/**
 * The presenter Dagger injects into its activity; the sub-app gives it no behaviour.
 */
public class DiscussPresenter {
}
