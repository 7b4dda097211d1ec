/*
 * Declares the MAC filter screen's MVP contract: the model fetches or replaces a device's filtered
 * MAC list, and the view receives the resulting data, an error message or a toast.
 */
package com.talvatia.smarthome.activity.macfilter.contract;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.device.MacFilterData;

import java.util.List;

public interface MacFilterContract {

    interface MacFilterView extends BaseView {
        void showMacList(MacFilterData macFilterData);
        void showError(String error_show);
        void showToast(String error_show);
    }

    interface MacFilterModel extends BaseModel {
        void fetchMacFilter(Context context ,String sn, String companyId,CallbackRequest request);
        /**
         * macs is the complete list to keep, not a change set.
         */
        void updateMacFilter(Context context ,String sn, String companyId, List<String> macs,CallbackRequest request);
    }

}
