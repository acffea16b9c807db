package com.garledor.android.apps.startupnews.ui;

import com.garledor.android.apps.startupnews.presenter.CommentsListPresenter;
import com.garledor.android.apps.startupnews.presenter.MainActivityPresenter;
import com.garledor.android.startupnews.data.utils.SessionManager;

import javax.inject.Inject;

/**
 * Holds the fields MainActivity_MembersInjector fills; package-visible so the injector can set them.
 */
public class MainActivity extends BaseActivity {
    @Inject
    CommentsListPresenter mCommentsListPresenter;
    @Inject
    MainActivityPresenter mMainActivityPresenter;
    @Inject
    SessionManager mSessionManager;
}
