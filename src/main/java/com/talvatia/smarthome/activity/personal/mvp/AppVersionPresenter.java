/*
 * Runs the three personal-settings operations. Each public method shows the loading state, asks
 * the model to send its request, and turns the callback into one View2 call. A result code of 200
 * counts as success; any other code shows the server message instead. The version check also
 * compares the returned version code against the installed app's version to choose between the
 * new-version and no-new-version callbacks.
 */
package com.talvatia.smarthome.activity.personal.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.utils.ActivityUtils;
import com.talvatia.smarthome.model.AppInfo;

public final class AppVersionPresenter extends BasePresenter<AppVersionContract.View2, AppVersionContract.Model>  {



    @Override
    protected AppVersionContract.Model createModel() {
        return new AppVersionModel();
    }

    public void checkVersion() {
        proxyView.showLoading();
        model.checkVersion(  getContext() , new CallbackRequest<AppInfo>() {
            @Override
            public void onSuccess(int resultCode, String resultMessage, AppInfo data) {
                AppInfo appInfo =  data;
                proxyView.hideLoading();
                if( 200 == resultCode ){
                    // A 200 reply without an AppInfo body falls through to showing resultMessage,
                    // the same as a non-200 code.
                    if( appInfo != null ){
                        //判断是否需要升级
                        int dealVersionCode = Integer.parseInt( appInfo.getVersionCode() );
                        // The server version code must be a decimal integer string. A newer build
                        // wins only when strictly greater: 15 against an installed 14 calls
                        // showNewVersion, while 14 against 14 calls showNoNewVersion.
                        int currentVersionCode = ActivityUtils.getVersionCode( getContext());
                        if (   dealVersionCode > currentVersionCode ) {
                            proxyView.showNewVersion( appInfo );
                        } else {
                            proxyView.showNoNewVersion();
                        }

                    }
                    else{
                        proxyView.showMessage(resultMessage);
                    }
                }
                else{
                    proxyView.showMessage(resultMessage);
                }
            }

            @Override
            public void onError(int resultCode, String msg) {
                // Error replies show msg and clear the loading state; the code is not examined.
                proxyView.showMessage(msg);
                proxyView.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    public void uploadHead(final String head) {
        proxyView.showLoading();
        model.uploadHead( getContext(),head, new CallbackRequest<Object>() {
            @Override
            public void onSuccess(int resultCode, String resultMessage, Object result) {
                proxyView.hideLoading();
                if( 200 == resultCode ){
                    // The view gets the head URL that was sent, since the success reply's result
                    // object is not read.
                    proxyView.onHeadChanged(  head );
                }
                else{
                    proxyView.showError( resultMessage );
                }
            }

            @Override
            public void onError(int resultCode, String msg) {
                proxyView.showError( msg );
                proxyView.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    public void changeNickname( final  String nickname) {
        proxyView.showLoading();
        model.changeNickname( getContext(),nickname, new CallbackRequest<Object>() {
            @Override
            public void onSuccess(int resultCode, String resultMessage, Object result) {
                proxyView.hideLoading();
                if( 200 == resultCode ){
                    // Likewise, the requested nickname is echoed back to the view on success.
                    proxyView.onNicknameChanged( nickname );
                }
                else{
                    proxyView.showError( resultMessage );
                }
            }

            @Override
            public void onError(int resultCode, String msg) {
                // Any error shows the nickname-change failure; msg is not displayed.
                proxyView.onNicknameChangeFailed();
                proxyView.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
    
}
