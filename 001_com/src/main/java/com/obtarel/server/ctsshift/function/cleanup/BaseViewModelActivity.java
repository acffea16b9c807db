/*
 * Base activity that sets the layout, gets the view model and then builds the views, in that
 * order. Subclasses supply the layout id, the view model class and the view setup. setupViews runs
 * only after both the content view and the viewModel field are ready. The ViewModelProvider is
 * scoped to this activity.
 */
package com.obtarel.server.ctsshift.function.cleanup;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

public abstract class BaseViewModelActivity<T extends ViewModel> extends BaseActivity {
    public T viewModel;

    public abstract Class<T> getViewModelClass();

    public abstract int getLayoutId();

    public abstract void setupViews();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(getViewModelClass());
        setupViews();
    }
}
