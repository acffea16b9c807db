/*
 * Base activity that, in onCreate, sets the subclass's layout, obtains the subclass's ViewModel
 * from a ViewModelProvider scoped to this activity, and then calls initView.
 */
package com.obtarel.server.ctsshift.function.memory;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;

public abstract class BaseViewModelActivity<T extends ViewModel> extends BaseActivity {
    public T viewModel;

    @Override // androidx.fragment.app.FragmentActivity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Runs after setContentView and before initView, so initView can use both the views and
        // viewModel.
        T model = new ViewModelProvider(this).get(getViewModelClass());
        this.viewModel = model;
        initView();
    }

    public abstract int getLayoutId();

    public abstract Class<T> getViewModelClass();

    public abstract void initView();
}
