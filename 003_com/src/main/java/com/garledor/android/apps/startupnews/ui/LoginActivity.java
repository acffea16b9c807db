package com.garledor.android.apps.startupnews.ui;

import com.garledor.android.apps.startupnews.presenter.LoginPresenter;

import javax.inject.Inject;

/**
 * Holds the presenter LoginActivity_MembersInjector fills.
 */
public class LoginActivity extends BaseActivity {
    @Inject
    LoginPresenter mPresenter;
}
