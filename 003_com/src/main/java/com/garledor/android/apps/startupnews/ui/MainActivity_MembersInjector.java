/*
 * Dagger-generated injector that sets three fields on MainActivity: a comments-list presenter, a
 * main presenter and a SessionManager. Each field has its own Provider, held from construction,
 * and its own static setter that writes the field directly. injectMembers calls get() on each
 * provider in turn and passes the result to the matching setter, so the activity's three fields
 * are filled in one pass with no shared state between them.
 */
package com.garledor.android.apps.startupnews.ui;

import com.garledor.android.apps.startupnews.presenter.CommentsListPresenter;
import com.garledor.android.apps.startupnews.presenter.MainActivityPresenter;
import com.garledor.android.startupnews.data.utils.SessionManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<CommentsListPresenter> mCommentsListPresenterProvider;

  private final Provider<MainActivityPresenter> mMainActivityPresenterProvider;

  private final Provider<SessionManager> mSessionManagerProvider;

  /**
   * The three providers are stored as given; none is checked for null here, so a null provider
   * fails only when injectMembers calls get() on it.
   */
  public MainActivity_MembersInjector(
      Provider<CommentsListPresenter> mCommentsListPresenterProvider,
      Provider<MainActivityPresenter> mMainActivityPresenterProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    this.mCommentsListPresenterProvider = mCommentsListPresenterProvider;
    this.mMainActivityPresenterProvider = mMainActivityPresenterProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<CommentsListPresenter> mCommentsListPresenterProvider,
      Provider<MainActivityPresenter> mMainActivityPresenterProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    return new MainActivity_MembersInjector(mCommentsListPresenterProvider, mMainActivityPresenterProvider, mSessionManagerProvider);
  }

  /**
   * Fields are set in declaration order; if one provider throws, the fields after it stay unset
   * while earlier ones are already assigned.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectMCommentsListPresenter(instance, mCommentsListPresenterProvider.get());
    injectMMainActivityPresenter(instance, mMainActivityPresenterProvider.get());
    injectMSessionManager(instance, mSessionManagerProvider.get());
  }

  @InjectedFieldSignature("com.garledor.android.apps.startupnews.ui.MainActivity.mCommentsListPresenter")
  public static void injectMCommentsListPresenter(MainActivity instance,
      CommentsListPresenter mCommentsListPresenter) {
    instance.mCommentsListPresenter = mCommentsListPresenter;
  }

  @InjectedFieldSignature("com.garledor.android.apps.startupnews.ui.MainActivity.mMainActivityPresenter")
  public static void injectMMainActivityPresenter(MainActivity instance,
      MainActivityPresenter mMainActivityPresenter) {
    instance.mMainActivityPresenter = mMainActivityPresenter;
  }

  /**
   * Each setter is static and public so a component can inject a single field, such as the session
   * manager, without building the whole injector.
   */
  @InjectedFieldSignature("com.garledor.android.apps.startupnews.ui.MainActivity.mSessionManager")
  public static void injectMSessionManager(MainActivity instance, SessionManager mSessionManager) {
    instance.mSessionManager = mSessionManager;
  }
}
