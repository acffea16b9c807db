/*
 * Dagger-generated injector that sets LoginActivity's mPresenter field. injectMembers pulls one
 * LoginPresenter from the stored Provider and hands it to the static setter, which assigns the
 * field directly.
 */
package com.garledor.android.apps.startupnews.ui;

import com.garledor.android.apps.startupnews.presenter.LoginPresenter;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> mPresenterProvider;

  public LoginActivity_MembersInjector(Provider<LoginPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> mPresenterProvider) {
    return new LoginActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A new get() happens per injection; nothing here caches the presenter between activities.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * The annotation ties this setter to LoginActivity.mPresenter; renaming that field requires
   * regenerating this class.
   */
  @InjectedFieldSignature("com.garledor.android.apps.startupnews.ui.LoginActivity.mPresenter")
  public static void injectMPresenter(LoginActivity instance, LoginPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
