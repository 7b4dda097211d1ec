/*
 * Activity base that adds a presenter and network-state toasts to BaseActivity. onCreate runs the
 * base setup first, then builds and attaches the presenter from createPresenter, which may return
 * null; onDestroy detaches and drops it. The activity observes NetStateChangeReceiver between
 * onResume and onStop. showLoading and hideLoading check the dialog's showing flag, so the dialog
 * is never shown twice or dismissed twice.
 */
package com.talvatia.smarthome.base.wss.common.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.netstatchange.NetStateChangeReceiver;
import com.talvatia.smarthome.base.wss.common.utils.netstatchange.NetStateListener;
import com.talvatia.smarthome.base.wss.common.utils.netstatchange.NetworkState;

/**
 * 有Presenter的Activity公用基类，如果不需要Pesenter的话，如果Presenter为<Presenter></Presenter>
 * 需要网络判断的，可使用该Activity
 * 如果既需要Presenter也需要网络判断，使用该Activity
 * 否则使用BaseActivity就可以
 * @param <P>
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView, NetStateListener {

    public P presenter;
    protected NetworkState networkState;//当前网络状态
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so presenter is still null while initViews runs.
        presenter = createPresenter();
        if(presenter!=null){
            presenter.attachView(this);
        }
        // Starting at NETWORK_NO means the first reported connected state differs and produces a
        // toast.
        networkState =NetworkState.NETWORK_NO;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NetStateChangeReceiver.registerObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NetStateChangeReceiver.unregisterObserver(this);
    }

    /**
     * 创建Presenter,如果为<Presenter></Presenter>，return null;
     */
    protected abstract P createPresenter();

    /**
     * 如果需要显示网络断开
     */
    @Override
    public final void onNetworkReset() {
        //如果当前网络状态不一致
        if(networkState!=NetworkState.NETWORK_NO){
            networkState=NetworkState.NETWORK_NO;
            DialogUtils.showShortToast(this,"没有网络");
        }
    }

    @Override
    public final void onNetworkChanged(NetworkState mobile) {
        // For example, the stored state is NETWORK_NO and the receiver reports another state: that
        // state is stored and its toString is shown. Reporting the same state again does nothing.
        if(mobile!=networkState){
            networkState=mobile;
            DialogUtils.showShortToast(this,mobile.toString());
        }
    }

    @Override
    public final void hideLoading() {
        if (loadingDialog != null && loadingDialog.showing) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public Context getContext() {
        return context;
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

}
