/*
 * Declares the contract for the paged repair list. The model sends page size, page number and
 * status through a callback, and the view gets either the page data or one of two error messages.
 */
package com.talvatia.smarthome.activity.repairlist.load;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.repair.RepairListData;

public interface RepairListContract {
    interface RepairListView extends BaseView {

        void showRepairOrders(RepairListData addressListData);

        void showLoadError(String msg);

        /**
         * Called for failures, while showLoadError is called for errors that carry a code.
         */
        void showRefreshError(String msg);
    }

    interface RepairListModel extends BaseModel {

        void load(Context context, int PageSize, int PageNum, int Status, CallbackRequest callback);

    }
}
