/*
 * Declares both sides of the device-management screen: the view methods the presenter calls with
 * results and errors, and the model methods that start each request. Every model method takes a
 * context and a CallbackRequest that carries the reply back.
 */
package com.talvatia.smarthome.activity.device.manage;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.DeviceData;

public interface DeviceContract {
    interface DeviceView extends BaseView {
        void showDeviceList(DeviceData list);

        void showListError(String msg);

        /**
         * The presenter calls this instead of showDeviceList when the list reply is null or holds
         * no devices.
         */
        void showEmptyList();

        void onRenameSuccess();

        void showRenameError(String msg);

        void onDeleteSuccess();

        void showDeleteError(String msg);

        void showToast(String msg);

        void showNoticeCount(int count);

    }

    interface DeviceModel extends BaseModel {
        void loadDeviceList(Context context, int pageNum, int pageSize, CallbackRequest callback);
        void renameDevice(Context context, String sn, String nickName, CallbackRequest callback);
        void deleteDevice(Context context, String sn, CallbackRequest callback);
        void loadNoticeCount(Context context, CallbackRequest callback);
    }
}
