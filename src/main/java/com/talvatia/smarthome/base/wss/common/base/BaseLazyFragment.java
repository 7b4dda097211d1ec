/*
 * Fragment with a presenter that loads its data lazily. loadLazyData runs once, the first time the
 * fragment is both user-visible and past onActivityCreated. Both onActivityCreated and
 * setUserVisibleHint go through onRenameSuccess, so whichever of the two happens last triggers the
 * load, and dataLoaded stops repeats. The presenter is created and attached in onActivityCreated,
 * then detached and cleared in onDestroyView.
 */
package com.talvatia.smarthome.base.wss.common.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;

public abstract class BaseLazyFragment<P extends BasePresenter> extends BaseFragment implements BaseView {
    public P presenter;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        onRenameSuccess();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onRenameSuccess();
    }

    // 可见且Activity已创建时只加载一次数据
    private void onRenameSuccess() {
        // Example: a pager calls setUserVisibleHint(true) first; viewCreated is false, so nothing
        // loads. onActivityCreated then passes all three checks and loads once.
        if (getUserVisibleHint() && viewCreated && !dataLoaded) {
            loadLazyData();
            dataLoaded = true;
        }
    }

    public abstract void loadLazyData();
    private boolean dataLoaded,viewCreated;

    protected abstract P createPresenter();

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // dataLoaded stays true here, so a rebuilt view of the same fragment instance does not
            // load again.
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public final void showLoading() {
        if (loadingDialog != null && !loadingDialog.showing) {
            //若内容不为空，则设置内容
            if (!TextUtils.isEmpty("")) {
                loadingDialog.loadingText = "";
            }
            loadingDialog.show();
        }
    }

    @Override
    public final void hideLoading() {
        if (loadingDialog != null && loadingDialog.showing) {
            loadingDialog.dismiss();
        }
    }

}
