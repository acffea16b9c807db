/*
 * Base activity that sets the subclass's layout, gets its ViewModel from a ViewModelProvider
 * scoped to this activity, and then calls setupViews. This order means setupViews can use both the
 * inflated views and viewModel.
 */
package com.obtarel.server.ctsshift.function.memory;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

public abstract class BaseViewModelActivity<T extends ViewModel> extends BaseActivity {
    public T viewModel;

    public abstract int getLayoutResId();

    public abstract Class<T> getViewModelClass();

    public abstract void setupViews();

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutResId());
        this.viewModel = new ViewModelProvider(this).get(getViewModelClass());
        setupViews();
    }
}
