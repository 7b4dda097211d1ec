/*
 * Fragment base that creates the presenter from createPresenter in onCreate, before any view
 * exists, attaches it when it is non-null, and detaches it in onDestroy.
 */
package com.talvatia.smarthome.base.wss.common.base;

import android.os.Bundle;

import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;

/**
 * 有Presenter的Fragment公用基类，如果不需要Pesenter的话，泛型为<Presenter></Presenter>
 *
 * @param <P>
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment implements BaseView {

    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The field still holds the detached presenter afterwards; nothing here clears it.
            presenter.detachView();
        }
    }

    protected abstract P createPresenter();

}
