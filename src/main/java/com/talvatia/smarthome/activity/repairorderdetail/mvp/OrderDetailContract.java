/*
 * Defines the two sides of the order-detail screen. The view receives the loaded order or a
 * message string. The model issues one request that reports back through a CallbackRequest.
 */
package com.talvatia.smarthome.activity.repairorderdetail.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.repair.RepairOrderDetailData;

public interface OrderDetailContract {

    interface View2 extends BaseView {
        void showOrderDetail(RepairOrderDetailData data);
        void showMessage(String msg);
        void showTip(String msg);
    }

    interface Model extends BaseModel {
        /**
         * The result arrives only through the callbacks on the given request.
         */
        void requestOrderDetail(Context context, String orderId, String cmpId, CallbackRequest request);
    }

}
