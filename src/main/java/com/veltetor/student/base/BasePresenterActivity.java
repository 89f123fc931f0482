/*
 * Base activity that creates its presenter during setup, starts it as the data-loading step, and
 * disposes and drops it on destroy.
 */
package com.veltetor.student.base;

import androidx.databinding.ViewDataBinding;

import com.pridalio.mvi.presenter.Presenter;

public abstract class BasePresenterActivity<DATA_BINDING extends ViewDataBinding, PRESENTER extends Presenter> extends BaseActivity<DATA_BINDING> {

    protected PRESENTER presenter;

    @Override
    protected void initPresenter() {
        presenter = createPresenter();
    }

    protected abstract PRESENTER createPresenter();

    @Override
    protected void loadData() {
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base onDestroy clears subscriptions; the null check
        // covers an activity whose setup was skipped.
        releasePresenter();
        presenter = null;
        super.onDestroy();
    }

    protected void releasePresenter() {
        if (presenter != null) {
            presenter.dispose();
        }
    }
}
