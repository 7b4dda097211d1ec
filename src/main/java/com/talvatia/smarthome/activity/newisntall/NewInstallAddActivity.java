/*
 * Collects one installation request on a single screen and submits it through InstallPresenter.
 * The choices build on each other. Picking an address fills addressParams and requests the company
 * list. Picking a company requests that company's device models, which can then be chosen for the
 * main row and for any added rows. A new address or company resets everything chosen under the old
 * one, the presenter replies through the InstallView methods below, and the submit button turns
 * all fields into one parameter map.
 */
package com.talvatia.smarthome.activity.newisntall;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.dialog.AddressSelectDialog;
import com.talvatia.smarthome.activity.newisntall.mvp.InstallContract;
import com.talvatia.smarthome.activity.newisntall.mvp.InstallPresenter;
import com.talvatia.smarthome.activity.newisntall.select.CompanySelectDialog;
import com.talvatia.smarthome.activity.newisntall.select.DeviceModelSelectDialog;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.model.AddDeviceView;
import com.talvatia.smarthome.model.CompanyData;
import com.talvatia.smarthome.model.DeviceTypeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewInstallAddActivity
        extends ActionBarActivity
        implements View.OnClickListener, InstallContract.InstallView {
    
    EditText etContactName;
    EditText etContactPhone;
    EditText etInstallAddress;
    EditText etAddressInfo;
    EditText etDeviceType;
    EditText etDeviceNum;
    EditText etBackupUser;
    LinearLayout deviceContainer;
    EditText etCompany;
    LinearLayout deviceInfoLayout;
    
    /**
     * These are filled by showCompanies and showDeviceTypes when the presenter replies. The
     * selection dialogs read whatever list is here when they open, so a dialog opened before the
     * reply gets the previous list or null.
     */
    List<CompanyData.CompanyListBean> companies;
    List<DeviceTypeData.DeviceModelListBean> deviceModels;
    
    String provinceName;
    String cityName;
    String districtName;
    /**
     * Holds RegionLv1 to RegionLv3 once an address is chosen, each a map with Id and Name. The
     * company click tests it for emptiness to know whether an address exists, and "Info" is added
     * only at submit.
     */
    Map<String, Object> addressParams = new HashMap<>();
    
    /**
     * A null companyId means no company is chosen, and it blocks the model picker. A null
     * deviceCategoryId means the main row has no model, and the main row is then left out of the
     * submitted device list.
     */
    String companyId;
    String companyName;
    String deviceTypeName;
    String deviceCategoryId;
    /**
     * Sent unchanged as the request's Type.
     */
    String installType = "2";
    
    /**
     * Holds one entry per added device row, in the same order as the child views of
     * deviceContainer. A list index can therefore also serve as a child index.
     */
    List<AddDeviceView> extraDevices = new ArrayList<>();
    
    @Override
    protected int getStatusBarColor() {
        return R.color.app_common_color;
    }
    
    
    @Override
    protected boolean supportsStatusBarTint() {
        return false;
    }
    
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_install_device_add;
    }
    
    
    @Override
    protected void initViews() {
        
    }
    
    
    @Override
    protected void loadData() {
        
        // Views are looked up and click listeners registered here, while initViews is left empty.
        etContactName = (EditText) findViewById(R.id.et_contact_name);
        etContactPhone = (EditText) findViewById(R.id.et_contact_phone);
        etInstallAddress = (EditText) findViewById(R.id.et_install_address);
        etAddressInfo = (EditText) findViewById(R.id.et_address_info);
        etDeviceType = (EditText) findViewById(R.id.et_install_device_type);
        etDeviceNum = (EditText) findViewById(R.id.et_device_num);
        etBackupUser = (EditText) findViewById(R.id.et_install_backup_user);
        deviceContainer = (LinearLayout) findViewById(R.id.ll_device_contain);
        etCompany = (EditText) findViewById(R.id.et_install_company);
        deviceInfoLayout = (LinearLayout) findViewById(R.id.ll_device_info);
        // The address, company and model fields respond to clicks by opening pickers.
        findViewById(R.id.et_install_company).setOnClickListener(this);
        findViewById(R.id.et_install_device_type).setOnClickListener(this);
        findViewById(R.id.ll_add_more).setOnClickListener(this);
        findViewById(R.id.et_install_address).setOnClickListener(this);
        findViewById(R.id.tv_add_now).setOnClickListener(this);
        
        // 标题等
        setCenterTitleRes(R.string.device_newinstall);
    }
    
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.et_install_company) {
            // An empty addressParams means no address has been picked, and companies are only
            // loaded for an address. In that case the picker is refused with a toast.
            if (!addressParams.isEmpty()) {
                new CompanySelectDialog(NewInstallAddActivity.this, companies) {
                    @Override
                    public void onItemSelected(String selectId, String selectName) {
                        // Picking a company requests its models, and the rows and main model below
                        // are reset.
                        companyId = selectId;
                        companyName = selectName;
                        etCompany.setText(companyName);
                        // 选择厂商之后，根据厂商获取多种设备型号列表
                        ((InstallPresenter) presenter).loadDeviceTypes(companyId);
                        // 清空其它信息
                        deviceContainer.removeAllViews();
                        // Existing rows and the main model came from the previous company's model
                        // list, so they are cleared. deviceModels keeps the old list until
                        // showDeviceTypes replaces it.
                        extraDevices.clear();
                        etDeviceType.setText("");
                        deviceCategoryId = null;
                    }
                }.show();
            }
            else {
                com.talvatia.smarthome.base.wss.common.utils.DialogUtils.showShortToast(this, getString(R.string.please_select_install_area));
            }
        }
        else if (v.getId() == R.id.et_install_device_type) {
            // Models are only requested once a company is picked, so a null companyId means there
            // is no list to offer.
            if (companyId != null) {
                // 选择设备型号
                new DeviceModelSelectDialog(NewInstallAddActivity.this, deviceModels) {
                    @Override
                    public void onItemSelected(String selectId, String selectName) {
                        etDeviceType.setText(selectName);
                        deviceCategoryId = selectId;
                    }
                }.show();
            }
            else {
                com.talvatia.smarthome.base.wss.common.utils.DialogUtils.showShortToast(this, getString(R.string.please_select_company));
            }
        }
        else if (v.getId() == R.id.ll_add_more) {
            // add more device info
            View deviceItemView = LayoutInflater.from(this).inflate(R.layout.layout_add_device_item, null, false);
            // These ids are looked up inside the inflated row, so they resolve to the row's own
            // fields and not to the main fields with the same ids.
            final EditText deviceTypeView = deviceItemView.findViewById(R.id.et_install_device_type);
            final EditText deviceNumView = deviceItemView.findViewById(R.id.et_device_num);
            LinearLayout deleteLayout = deviceItemView.findViewById(R.id.ll_delete);
            int sn = extraDevices.size();
            // 要主动添加到集合中，否则删除不了
            extraDevices.add(new AddDeviceView(sn, deviceNumView, deviceTypeView, "", deleteLayout));
            
            // 设置点击弹框选择
            deviceTypeView.setFocusable(false);
            // With focus turned off the field cannot be typed into, and a tap reaches the click
            // listener, so the row's model is chosen from the picker.
            deviceTypeView.setFocusableInTouchMode(false);
            deviceTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DeviceModelSelectDialog(NewInstallAddActivity.this, deviceModels) {
                        @Override
                        public void onItemSelected(String selectId, String selectName) {
                            deviceTypeView.setText(selectName);
                            // The row is found by comparing EditText references instead of using a
                            // stored index, because deleting rows shifts indexes. The chosen id is
                            // stored on the matching AddDeviceView for submit.
                            for (int i = 0; i < extraDevices.size(); i++) {
                                AddDeviceView deviceView = extraDevices.get(i);
                                if (deviceTypeView == deviceView.getEtDeviceType()) {
                                    extraDevices.get(i).setDeviceTypeId(selectId);
                                }
                            }
                        }
                    }.show();
                }
            });
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing from extraDevices and deviceContainer at the same index keeps the
                    // two in the same order.
                    for (int i = 0; i < extraDevices.size(); i++) {
                        AddDeviceView item = extraDevices.get(i);
                        if (item.getLlDeviceType() == v) {
                            // 删除当前item
                            extraDevices.remove(i);
                            deviceContainer.removeViewAt(i);
                        }
                    }
                }
            });
            // The row becomes the last child, which matches its place as the last entry added to
            // extraDevices.
            deviceContainer.addView(deviceItemView);
        }
        else if (v.getId() == R.id.et_install_address) {
            // 选择地址
            new AddressSelectDialog(NewInstallAddActivity.this, provinceName, cityName, districtName) {
                @Override
                public void onAddressSelected(String proName, String ctyName, String disName, String proId, String ctyId, String disId) {
                    // ha is kept separate from addressParams because the model writes "Uid" into
                    // whatever map it sends. addressParams gets the same three region maps and
                    // stays free of Uid, and Info is "" in this request.
                    Map<String, Object> ha = new HashMap<>();
                    Map<String, Object> regionLv1 = new HashMap<>();
                    regionLv1.put("Id", proId);
                    regionLv1.put("Name", proName);
                    Map<String, Object> regionLv2 = new HashMap<>();
                    regionLv2.put("Id", ctyId);
                    regionLv2.put("Name", ctyName);
                    Map<String, Object> regionLv3 = new HashMap<>();
                    regionLv3.put("Id", disId);
                    regionLv3.put("Name", disName);
                    ha.put("RegionLv1", regionLv1);
                    ha.put("RegionLv2", regionLv2);
                    ha.put("RegionLv3", regionLv3);
                    ha.put("Info", "");
                    // 地址变化后清空厂商和设备信息
                    companyId = null;
                    companyName = null;
                    etCompany.setText("");
                    deviceModels = null;
                    deviceContainer.removeAllViews();
                    extraDevices.clear();
                    etDeviceType.setText("");
                    deviceCategoryId = null;
                    addressParams.put("RegionLv1", regionLv1);
                    addressParams.put("RegionLv2", regionLv2);
                    addressParams.put("RegionLv3", regionLv3);
                    // The names are joined with no separator, so province "A", city "B" and
                    // district "C" show as "ABC".
                    etInstallAddress.setText(proName + ctyName + disName);
                    // 选择地址之后，根据地址独取安装厂商列表
                    ((InstallPresenter) presenter).loadCompanies(ha);
                }
            }.show();
        }
        else if (v.getId() == R.id.tv_add_now) {
            // 立即安装
            String contactName = etContactName.getText().toString().trim();
            String contactPhone = etContactPhone.getText().toString().trim();
            String installAddr = etAddressInfo.getText().toString().trim();
            String backUpUser = etBackupUser.getText().toString().trim();
            // An empty count field, or a main count with no main model, counts as 0.
            int totalDeviceNum = (deviceCategoryId != null && etDeviceNum.getText().toString().trim().length() > 0)
                    ? Integer.parseInt(etDeviceNum.getText().toString().trim()) : 0;
            String deviceType = etDeviceType.getText().toString().trim();
            List<Map<String, Object>> deviceList = new ArrayList<>();
            // 主要添加第一个设备信息
            if (deviceCategoryId != null) {
                // The main row needs a chosen model. A count typed without one is dropped, and
                // totalDeviceNum then starts at 0.
                Map<String, Object> mainHa = new HashMap<>();
                mainHa.put("CategoryId", deviceCategoryId);
                mainHa.put("CategoryName", deviceType);
                mainHa.put("DeviceNum", totalDeviceNum);
                deviceList.add(mainHa);
            }
            // 再动态添加其它设备
            if (extraDevices != null && extraDevices.size() > 0) {
                // A row whose count field is empty is skipped entirely, even if it has a model,
                // and adds nothing to the total. For example, a main count of 3 plus rows of 2,
                // empty and 5 gives three Device entries and a DeviceNum of 10.
                for (int i = 0; i < extraDevices.size(); i++) {
                    AddDeviceView item = extraDevices.get(i);
                    if (item != null && item.getEtDeviceNum().getText().toString().trim() != null &&
                            item.getEtDeviceNum().getText().toString().trim().length() > 0) {
                        int num = Integer.parseInt(item.getEtDeviceNum().getText().toString().trim());
                        String type = item.getEtDeviceType().getText().toString().trim();
                        // This is the id stored by the row's picker, or the value set when the row
                        // was created if no model was picked.
                        String id = item.getDeviceTypeId();
                        Map<String, Object> ha = new HashMap<>();
                        ha.put("CategoryId", id);
                        ha.put("CategoryName", type);
                        ha.put("DeviceNum", num);
                        deviceList.add(ha);
                        // 叠加总数量
                        totalDeviceNum = totalDeviceNum + num;
                    }
                }
            }
            // The detailed address goes out twice: as Info inside the Address map and as
            // AddressInfo at the top level.
            addressParams.put("Info", installAddr);
            Map<String, Object> params = new HashMap<>();
            params.put("NickName", contactName);
            params.put("Address", addressParams);
            params.put("AddressInfo", installAddr);
            params.put("Tel", contactPhone);
            params.put("TypeName", deviceType);
            params.put("Type", installType);
            params.put("Backup", backUpUser);
            // DeviceNum is the sum over every entry in Device, while TypeName carries only the
            // main row's model name.
            params.put("DeviceNum", totalDeviceNum);
            // Nothing here checks that fields are filled. The map goes to the presenter as built,
            // and the model adds Uid before sending.
            params.put("CompanyId", companyId);
            params.put("Device", deviceList);
            // 提交新增
            ((InstallPresenter) presenter).submitInstall(params);
        }
    }
    
    
    @Override
    protected BasePresenter createPresenter() {
        // The inherited presenter field holds this object, which is why onClick can cast it to
        // InstallPresenter.
        return new InstallPresenter();
    }
    
    
    @Override
    public void showAddSuccess() {
        // Setting RESULT_OK before finish lets the calling screen tell a completed submit from
        // backing out.
        com.talvatia.smarthome.base.wss.common.utils.DialogUtils.showShortToast(this, getString(R.string.operation_success));
        // 返回
        setResult(RESULT_OK);
        finish();
    }
    
    
    @Override
    public void showMessage(String message) {
        com.talvatia.smarthome.base.wss.common.utils.DialogUtils.showShortToast(this, message);
    }
    
    
    @Override
    public void showCompanies(CompanyData companyData) {
        // A null payload leaves the previous company list in place.
        if (companyData != null) {
            companies = companyData.getCompanyList();
        }
    }
    
    
    @Override
    public void showCompaniesError(String message) {
        com.talvatia.smarthome.base.wss.common.utils.DialogUtils.showShortToast(this, message);
    }
    
    
    @Override
    public void showDeviceTypes(DeviceTypeData deviceTypeData) {
        // A null payload leaves the previous model list in place.
        if (deviceTypeData != null) {
            deviceModels = deviceTypeData.getDeviceModelList();
        }
    }
    
    
    @Override
    public void showDeviceTypesError(String message) {
        com.talvatia.smarthome.base.wss.common.utils.DialogUtils.showShortToast(this, message);
    }
    
    
    @Override
    public void showNetworkError(String message) {
        com.talvatia.smarthome.base.wss.common.utils.DialogUtils.showShortToast(this, message);
    }
}
