/*
 * Declares the pair of interfaces that link the personal-settings presenter to its screen and to
 * its request layer. The Model sends the version check, head upload and nickname change, and View2
 * receives the outcome of each.
 */
package com.talvatia.smarthome.activity.personal.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.AppInfo;

/****************************************
 * 功能说明: 版本检查、头像与昵称修改 契约类
 *****************************************/
public interface AppVersionContract {

    /**
     * Callbacks the presenter calls after each request. showNoNewVersion is called when the
     * version check finds no newer version.
     */
    interface View2 extends BaseView{
        void showNewVersion(AppInfo appInfo );
        void showMessage(String message);
        void onHeadChanged(String headUrl);
        void onNicknameChanged(String nickname);
        void onNicknameChangeFailed();
        void showError(String message);
        void showNoNewVersion();
    }

    /**
     * Each method only starts a request; its result arrives later through the given
     * CallbackRequest, not through a return value.
     */
    interface Model extends BaseModel {
        void checkVersion( Context context , CallbackRequest callbackRequest);
        void uploadHead( Context context ,String headUrl ,  CallbackRequest callbackRequest );
        void changeNickname( Context context ,String nickname ,  CallbackRequest callbackRequest );
    }


}
