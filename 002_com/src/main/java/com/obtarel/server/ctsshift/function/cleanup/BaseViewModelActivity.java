/*
 * Template for activities that own one ViewModel. onCreate sets the subclass's layout, obtains a
 * ViewModel of the subclass-supplied class, and only then calls onViewReady. That order lets
 * subclasses use both their views and viewModel inside onViewReady.
 */
package com.obtarel.server.ctsshift.function.cleanup;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

public abstract class BaseViewModelActivity<T extends ViewModel> extends BaseActivity {
    public T viewModel;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutResId());
        // A ViewModelProvider scoped to this activity returns the same instance after
        // configuration changes instead of building a new one.
        this.viewModel = (T) new ViewModelProvider(this).get(getViewModelClass());
        onViewReady();
    }

    public abstract int getLayoutResId();

    public abstract Class<T> getViewModelClass();

    public abstract void onViewReady();
}
