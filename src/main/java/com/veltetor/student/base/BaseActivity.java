/*
 * Base activity that runs a fixed setup sequence on creation, makes a data binding's root the
 * content view, and collects Rx subscriptions that it clears on destroy. Subclasses supply the
 * views, presenter, binding and data loading.
 */
package com.veltetor.student.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity<DATA_BINDING extends ViewDataBinding> extends AppCompatActivity {

    protected DATA_BINDING binding;

    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A subclass that returns true from shouldSkipSetup gets no setup, no binding and no
        // content view from this class.
        if (shouldSkipSetup()) {
            return;
        }

        setup(savedInstanceState);
    }

    protected boolean shouldSkipSetup() {
        return false;
    }

    /**
     * Order matters: views and saved-state extras first, then the presenter, then the binding, and
     * loadData runs last so it sees the bound layout.
     */
    protected void setup(Bundle savedInstanceState) {
        initViews();
        onSetupExtras(savedInstanceState);
        initPresenter();
        bindLayout();
        loadData();
    }

    protected abstract void initViews();

    protected void onSetupExtras(Bundle savedInstanceState) {
    }

    protected abstract void initPresenter();

    protected void bindLayout() {
        binding = createBinding();

        // A null binding skips both bindData and setContentView, so no content view is set here.
        if (binding == null) {
            return;
        }

        bindData(binding);
        setContentView(binding.getRoot());
    }

    protected abstract DATA_BINDING createBinding();

    protected abstract void bindData(DATA_BINDING binding);

    protected abstract void loadData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes every added subscription while leaving the container able to accept
        // new ones.
        disposables.clear();
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
