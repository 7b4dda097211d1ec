/*
 * Declares both sides of the install-order list screen: the model sends a paged request and
 * reports through a CallbackRequest, and the view receives either the parsed list or one of two
 * error messages.
 */
package com.talvatia.smarthome.activity.newintall_list.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.NewInstallListData;

public interface NewInstallContract {

    interface NewInstallModel extends BaseModel {
        /**
         *  获取新安装工单
         * @param pageSize
         * @param pageNum
         * @param status
         * @param callback
         */
        void fetchNewInstallList(Context context, int pageSize, int pageNum, int status, CallbackRequest callback);
    }


    interface NewInstallView extends BaseView {

        /**
         * 显示新安装工单列表
         * @param repair
         */
        void showNewInstallList(NewInstallListData repair);

        /**
         * Receives the message of a server-reported error; NewInstallPresenter routes onError
         * here.
         */
        void showLoadError(String errorMsg);

        /**
         * Receives the message when the request itself fails; NewInstallPresenter routes onFailure
         * here.
         */
        void showRequestError(String errorMsg);
    }
}
