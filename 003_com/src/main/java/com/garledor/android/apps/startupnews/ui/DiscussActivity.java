package com.garledor.android.apps.startupnews.ui;

import com.garledor.android.apps.startupnews.presenter.DiscussPresenter;

import javax.inject.Inject;

/**
 * Holds the presenter DiscussActivity_MembersInjector fills.
 */
public class DiscussActivity extends BaseActivity {
    @Inject
    DiscussPresenter mDiscussPresenter;
}
