/*
 * Connects the install view's three requests to InstallModelImpl and turns each reply into a view
 * call. Every request shows the loading indicator first. Each of the three callback outcomes hides
 * it before forwarding, so the indicator clears however the request ends. Success hands the
 * payload to the matching show method, onError forwards the server's message, and onFailure goes
 * to showNetworkError.
 */
package com.talvatia.smarthome.activity.newisntall.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.CompanyData;
import com.talvatia.smarthome.model.DeviceTypeData;

import java.util.Map;

public final class InstallPresenter extends BasePresenter {
    
    
    @Override
    protected BaseModel createModel() {
        // The inherited model field is filled from this return value, which is what lets the
        // methods below cast it to InstallModel.
        return new InstallModelImpl();
    }
    
    
    /**
     * 获取安装厂商列表
     *
     * @param addressParams 所选地址
     */
    public void loadCompanies(Map<String, Object> addressParams) {
        ((InstallContract.InstallView) proxyView).showLoading();
        ((InstallContract.InstallModel) model).loadCompanies(getContext(), addressParams, new CallbackRequest<CompanyData>() {
            // CompanyData is the payload type that onSuccess receives. mopId and mopName are not
            // used here.
            @Override
            public void onSuccess(int mopId, String mopName, CompanyData companyData) {
                ((InstallContract.InstallView) proxyView).hideLoading();
                ((InstallContract.InstallView) proxyView).showCompanies(companyData);
            }
            
            
            // Company list errors go to showCompaniesError, which the activity shows as a toast
            // without touching its current list.
            @Override
            public void onError(int statusCode, String errMsg) {
                ((InstallContract.InstallView) proxyView).hideLoading();
                ((InstallContract.InstallView) proxyView).showCompaniesError(errMsg);
            }
            
            
            @Override
            public void onFailure(String error) {
                ((InstallContract.InstallView) proxyView).hideLoading();
                ((InstallContract.InstallView) proxyView).showNetworkError(error);
            }
        });
    }
    
    /**
     * 获取安装多种设备类型
     *
     * @param companyId 厂商id
     */
    public void loadDeviceTypes(String companyId) {
        ((InstallContract.InstallView) proxyView).showLoading();
        ((InstallContract.InstallModel) model).loadDeviceTypes(getContext(), companyId, new CallbackRequest<DeviceTypeData>() {
            // The received DeviceTypeData replaces the activity's model list in showDeviceTypes.
            @Override
            public void onSuccess(int mopId, String mopName, DeviceTypeData deviceTypeData) {
                ((InstallContract.InstallView) proxyView).hideLoading();
                ((InstallContract.InstallView) proxyView).showDeviceTypes(deviceTypeData);
            }
            
            
            @Override
            public void onError(int statusCode, String errMsg) {
                ((InstallContract.InstallView) proxyView).hideLoading();
                ((InstallContract.InstallView) proxyView).showDeviceTypesError(errMsg);
            }
            
            
            @Override
            public void onFailure(String error) {
                ((InstallContract.InstallView) proxyView).hideLoading();
                ((InstallContract.InstallView) proxyView).showNetworkError(error);
            }
        });
    }
    
    /**
     * 提交新增安装
     *
     * @param params 安装信息
     */
    public void submitInstall(Map<String, Object> params) {
        ((InstallContract.InstallView) proxyView).showLoading();
        ((InstallContract.InstallModel) model).submitInstall(getContext(), params, new CallbackRequest<Object>() {
            // The reply body is typed Object and ignored. Reaching onSuccess alone counts as a
            // completed submit and closes the screen.
            @Override
            public void onSuccess(int mopId, String mopName, Object any) {
                ((InstallContract.InstallView) proxyView).hideLoading();
                ((InstallContract.InstallView) proxyView).showAddSuccess();
            }
            
            
            // Unlike the two loads, a rejected submit goes to the generic showMessage.
            @Override
            public void onError(int statusCode, String errMsg) {
                ((InstallContract.InstallView) proxyView).hideLoading();
                ((InstallContract.InstallView) proxyView).showMessage(errMsg);
            }
            
            
            // onFailure is handled the same way in all three requests.
            @Override
            public void onFailure(String error) {
                ((InstallContract.InstallView) proxyView).hideLoading();
                ((InstallContract.InstallView) proxyView).showNetworkError(error);
            }
        });
        
    }
}
