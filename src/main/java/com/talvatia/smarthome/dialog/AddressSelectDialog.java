/*
 * Bottom-anchored dialog that lets the user pick a province, city and district from three wheel
 * pickers that a server fills in cascade. Each time the dialog is shown it requests the level 1
 * list. Each list response fills its picker, selects the first entry or the one matching a name
 * saved in UserPrefs, and then requests the next level with the selected id. Scrolling a wheel
 * updates that level's name and id and reloads the levels below it. Confirm hands the six current
 * values to the subclass's onAddressSelected, and both buttons dismiss the dialog.
 */
package com.talvatia.smarthome.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.base.wss.common.widget.OnItemSelectedListener;
import com.talvatia.smarthome.base.wss.common.widget.WheelPicker;
import com.talvatia.smarthome.model.AddressData;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AddressSelectDialog extends Dialog implements View.OnClickListener, OnItemSelectedListener {

    /**
     * Each list is replaced wholesale by the latest response and is indexed by wheel position; the
     * two match because the picker names are built from the list in the same order.
     */
    List<AddressData.DataBean.RegionBean> provinces = new ArrayList<>();//省集合
    private List<AddressData.DataBean.RegionBean> cities = new ArrayList<>();//市集合
    private List<AddressData.DataBean.RegionBean> districts = new ArrayList<>();//区集合

    /**
     * Current selection that confirm reports. The names start empty and are set only once a list
     * arrives or a wheel moves.
     */
    String provinceName="";
    private String cityName="";
    private String districtName="";
    String provinceId="";
    private String cityId="";
    private String districtId="";
    /**
     * Implemented by subclasses and invoked only from the confirm button, with the three names
     * first and then the three ids; any of them may still be empty if no list has loaded.
     */
    public abstract void onAddressSelected(String province, String city, String district,String provinceId, String cityId, String districId);
    /**
     * provinceChosen becomes true once the user turns the province wheel, and from then on it
     * stops the city and district loads from restoring saved names.
     */
    boolean provinceChosen=false;
    boolean districtChosen=false;
    boolean cityChosen=false;

    /**
     * The three wheels are looked up in the private constructor and report every scroll to
     * onItemSelected.
     */
    WheelPicker provincePicker;//省

    private WheelPicker cityPicker;//市

    private WheelPicker districtPicker;//区

    /**
     * The ids given here last only until the matching list arrives, because each response
     * overwrites its id with the first or saved entry. They matter only if confirm is pressed
     * before that happens.
     */
    public AddressSelectDialog(Context context, String provinceId,String cityId,String districtId) {
        this(context, R.style.CustomDialog);
        this.cityId=cityId;
        this.provinceId=provinceId;
        this.districtId=districtId;
    }

    Context context;

    /**
     * Builds the view, anchors the window at the bottom at full width, and wires both buttons and
     * all three wheels to this object; the first request waits for onShow.
     */
    private AddressSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
        setContentView(R.layout.dialog_select_address);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.CustomDialog);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvPositive = findViewById(R.id.tv_comfirm);
        TextView tvNegative = findViewById(R.id.tv_cancel);
        tvNegative.setText(this.context.getString(R.string.cancle));
        tvPositive.setOnClickListener(this);
        tvNegative.setOnClickListener(this);
        provincePicker = findViewById(R.id.wp_province);
        cityPicker = findViewById(R.id.wp_city);
        districtPicker = findViewById(R.id.wp_district);
        provincePicker.setOnItemSelectedListener(this);
        cityPicker.setOnItemSelectedListener(this);
        districtPicker.setOnItemSelectedListener(this);
        // Because the fetch runs in onShow rather than here, the province list, and with it the
        // whole cascade, is requested again each time the dialog is shown.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Map<String,Object> params=new HashMap<>();
                params.put("Level",1);
                RequestHelper.sendRequest(context, "", params, 4194312, new MessageCallback() {
                    @Override
                    public void onBinary(byte[] data) {
                        // Bytes are decoded with the platform default charset. An empty body or a
                        // null parse result is dropped without any message.
                        String json=new String(data);
                        if(json.length()>0){
                            AddressData addressData= JsonUtils.fromJson(json, AddressData.class);
                            if(addressData!=null){
                                // Any reply other than code 200 with a region list shows the
                                // no-data toast for provinces.
                                if(addressData.getCode()==200&&addressData.getData()!=null&&addressData.getData().getRegion()!=null){
                                    provinces=addressData.getData().getRegion();
                                    //获取省数据
                                    if(provinces!=null&&provinces.size()>0){
                                        List<String> provinceNames=new ArrayList<>();
                                        int selectedPos=0;
                                        for (int i=0;i<provinces.size();i++){
                                            provinceNames.add(provinces.get(i).getName());
                                        }
                                        provincePicker.setData(provinceNames);
                                        // The first province is the default, and a saved province
                                        // name overrides it. For example, saved name B in the list
                                        // [A, B, C] gives selectedPos 1 and B's id.
                                        provinceName=provinces.get(0).getName();
                                        provinceId=provinces.get(0).getId();
                                        String tmpStr = UserPrefs.getString("key_province", "");
                                        if (tmpStr != null && tmpStr.length() > 0) {
                                            for (int j = 0; j < provinces.size(); ++j) {
                                                if (tmpStr.equals(provinces.get(j).getName())) {
                                                    provinceName= provinces.get(j).getName();
                                                    provinceId= provinces.get(j).getId();
                                                    selectedPos = j;
                                                    break;
                                                }
                                            }
                                        }
                                        // Cities are requested with the final provinceId, so the
                                        // saved or first province drives the rest of the cascade.
                                        loadCities(provinceId);
                                        provincePicker.setCurSelectedPosition(selectedPos);
                                    }
                                }else {
                                    DialogUtils.showShortToast(context,context.getString(R.string.province)+context.getString(R.string.no_data));
                                }
                            }
                        }
                    }

                    @Override
                    public void onText(String result) {
                        showNetCheckTip();
                        dismiss();
                    }

                    @Override
                    public void onError(String message) {
                        DialogUtils.showShortToast(context,  message);
                    }
                });
            }
        });
    }

    @Override
    public void onItemSelected(WheelPicker picker, int position) {
        // The wheels are told apart by view id. An empty list, or a position outside it, leaves
        // the selection unchanged.
        switch (picker.getId()) {
            case R.id.wp_province:
                if (null == this.provinces || this.provinces.isEmpty())
                    return;
                if (position >= 0 && position < this.provinces.size()) {
                    provinceName = this.provinces.get(position).getName();//文字
                    provinceId = this.provinces.get(position).getId();
                    // The district id and name are cleared until the new district list arrives and
                    // sets them again.
                    districtId="";
                    districtName="";
                    // Marks a user choice so that the city and district loaded next take their
                    // first entries instead of saved names. cityName and cityId are not cleared
                    // here; the arriving city list overwrites them.
                    provinceChosen=true;
                    loadCities(provinceId);
                }
                break;
            case R.id.wp_city:
                if (null == this.cities || this.cities.isEmpty())
                    return;
                if (position >= 0 && position < this.cities.size()) {
                    cityName= this.cities.get(position).getName();//文字
                    cityId= this.cities.get(position).getId();
                    districtId="";
                    districtName="";
                    // A city change reloads only the districts, and leaves the province values and
                    // provinceChosen as they are.
                    cityChosen=true;
                    loadDistricts(cityId);
                }
                break;
            case R.id.wp_district:
                if (null == this.districts || this.districts.isEmpty())
                    return;
                if (position >= 0 && position < this.districts.size()) {
                    // The deepest level only records the choice and loads nothing further.
                    districtName= this.districts.get(position).getName();//文字
                    districtId= this.districts.get(position).getId();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the current values even while a request is still pending, and cancel
        // dismisses without calling back.
        if (v.getId() == R.id.tv_comfirm) {
            onAddressSelected(provinceName, cityName, districtName,provinceId,cityId, districtId);
        }
        dismiss();
    }
    /**
     * Requests the level 2 list for the given province id. On success it fills the city wheel,
     * picks a city and chains loadDistricts with that city's id.
     */
    void loadCities( String provinceId) {
        Map<String,Object> params=new HashMap<>();
        params.put("Level",2);
        params.put("Pid",provinceId);
        RequestHelper.sendRequest(context, "", params, 4194312, new MessageCallback() {
            @Override
            public void onBinary(byte[] data) {
               String json=new String(data);
                if(json.length()>0){
                    AddressData addressData= JsonUtils.fromJson(json,AddressData.class);
                    if(addressData!=null){
                        if(addressData.getCode()==200&&addressData.getData()!=null&&addressData.getData().getRegion()!=null){
                            cities=addressData.getData().getRegion();
                            //获取市数据
                            if(cities!=null&&cities.size()>0){
                                List<String> cityNames=new ArrayList<>();
                                int selectedPos=0;
                                for (int i=0;i<cities.size();i++){
                                    cityNames.add(cities.get(i).getName());
                                }
                                cityPicker.setData(cityNames);
                                cityName=cities.get(0).getName();
                                cityId=cities.get(0).getId();
                                // The saved city name is tried only during the initial cascade;
                                // after the user turns the province wheel, the first city is kept.
                                if(!provinceChosen){
                                    String tmpStr = UserPrefs.getString("key_city", "");
                                    if (tmpStr != null && tmpStr.length() > 0) {
                                        for (int j = 0; j < cities.size(); ++j) {
                                            if (tmpStr.equals(cities.get(j).getName())) {
                                                cityName= cities.get(j).getName();
                                                cityId= cities.get(j).getId();
                                                selectedPos = j;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Districts are requested for the city just chosen before the
                                // wheel is moved to it.
                                loadDistricts(cityId);
                                cityPicker.setCurSelectedPosition(selectedPos);
                            }
                        }else {
                            DialogUtils.showShortToast(context,context.getString(R.string.city)+context.getString(R.string.no_data));
                        }
                    }
                }
            }

            // Handled the same way as in the province request: a text reply shows the network
            // toast and closes the dialog.
            @Override
            public void onText(String result) {
                showNetCheckTip();
                dismiss();
            }

            @Override
            public void onError(String message) {
                DialogUtils.showShortToast(context, message);
            }
        });
    }

    /**
     * Requests the level 3 list for the given city id; it ends the cascade and starts no further
     * request.
     */
    public void loadDistricts(String cityId){
        Map<String,Object> params=new HashMap<>();
        params.put("Level",3);
        params.put("Pid",cityId);
        RequestHelper.sendRequest(context, "", params, 4194312, new MessageCallback() {
            @Override
            public void onBinary(byte[] data) {
                String json=new String(data);
                AddressData addressData= JsonUtils.fromJson(json,AddressData.class);
                if(addressData!=null){
                    if(addressData.getCode()==200&&addressData.getData()!=null&&addressData.getData().getRegion()!=null){
                        districts=addressData.getData().getRegion();
                        // An empty district list leaves the wheel and the district values
                        // untouched, so after a province or city change they stay cleared.
                        if(districts.size()>0){
                            List<String> districtNames=new ArrayList<>();
                            int selectedPos=0;
                            for (int i=0;i<districts.size();i++){
                                districtNames.add(districts.get(i).getName());
                            }
                            districtPicker.setData(districtNames);
                            districtName=districts.get(0).getName();
                            districtId=districts.get(0).getId();
                            String tmpStr = UserPrefs.getString("key_district", "");
                            // The check is on provinceChosen only: if the user has turned just the
                            // city wheel, a saved district name found in the new list still
                            // replaces the first entry.
                            if (!provinceChosen&&tmpStr != null && tmpStr.length() > 0) {
                                for (int j = 0; j < districts.size(); ++j) {
                                    if (tmpStr.equals(districts.get(j).getName())) {
                                        districtName= districts.get(j).getName();
                                        districtId= districts.get(j).getId();
                                        selectedPos = j;
                                        break;
                                    }
                                }
                            }

                            districtPicker.setCurSelectedPosition(selectedPos);
                        }
                    }else {
                        DialogUtils.showShortToast(context,context.getString(R.string.zone)+context.getString(R.string.no_data));
                    }
                }
            }

            @Override
            public void onText(String result) {
                showNetCheckTip();
                dismiss();
            }

            @Override
            public void onError(String message) {
                DialogUtils.showShortToast(context, message);
            }
        });
    }
    /**
     * Shared by the three onText handlers to show the check-network toast through the stored
     * context.
     */
    public void showNetCheckTip(){
        DialogUtils.showShortToast(context, context.getString(R.string.net_check));
    }
}
