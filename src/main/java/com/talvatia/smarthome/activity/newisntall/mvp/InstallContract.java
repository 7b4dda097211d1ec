/*
 * Declares the two sides the install presenter connects. The model sends the company, device model
 * and submit requests, each reporting through a CallbackRequest. The view receives the loaded
 * lists, the success signal and the error messages.
 */
package com.talvatia.smarthome.activity.newisntall.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.CompanyData;
import com.talvatia.smarthome.model.DeviceTypeData;

import java.util.Map;

public interface InstallContract {
    
    interface InstallModel extends BaseModel {
        
        void loadCompanies(Context context, Map<String, Object> addressParams, CallbackRequest callback);
        
        void loadDeviceTypes(Context context, String companyId, CallbackRequest callback);
        
        void submitInstall(Context context, Map<String, Object> params, CallbackRequest callback);
    }
    
    /**
     * Each list load has its own error method. A rejected submit reports through showMessage, and
     * transport failures through showNetworkError.
     */
    interface InstallView extends BaseView {
        
        void showCompanies(CompanyData companyData);
        
        void showDeviceTypes(DeviceTypeData deviceTypeData);
        
        void showMessage(String message);
        
        void showCompaniesError(String message);
        
        void showDeviceTypesError(String message);
        
        void showNetworkError(String message);
        
        void showAddSuccess();
    }
}
