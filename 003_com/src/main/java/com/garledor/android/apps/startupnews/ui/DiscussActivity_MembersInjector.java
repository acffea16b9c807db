/*
 * Dagger-generated injector that fills DiscussActivity's mDiscussPresenter field. injectMembers
 * takes a value from the stored Provider and passes it to the static setter, which writes the
 * field directly. Because the setter assigns the field itself, that field cannot be private.
 */
package com.garledor.android.apps.startupnews.ui;

import com.garledor.android.apps.startupnews.presenter.DiscussPresenter;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class DiscussActivity_MembersInjector implements MembersInjector<DiscussActivity> {
  private final Provider<DiscussPresenter> mDiscussPresenterProvider;

  public DiscussActivity_MembersInjector(Provider<DiscussPresenter> mDiscussPresenterProvider) {
    this.mDiscussPresenterProvider = mDiscussPresenterProvider;
  }

  public static MembersInjector<DiscussActivity> create(
      Provider<DiscussPresenter> mDiscussPresenterProvider) {
    return new DiscussActivity_MembersInjector(mDiscussPresenterProvider);
  }

  @Override
  public void injectMembers(DiscussActivity instance) {
    // The provider is asked again on every call, so whether activities share one presenter depends
    // on how the provider is scoped.
    injectMDiscussPresenter(instance, mDiscussPresenterProvider.get());
  }

  /**
   * Static so a generated component can set the field without an injector instance; the annotation
   * names the exact field targeted.
   */
  @InjectedFieldSignature("com.garledor.android.apps.startupnews.ui.DiscussActivity.mDiscussPresenter")
  public static void injectMDiscussPresenter(DiscussActivity instance,
      DiscussPresenter mDiscussPresenter) {
    instance.mDiscussPresenter = mDiscussPresenter;
  }
}
