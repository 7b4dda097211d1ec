/*
 * Lets the user pick devices currently connected to the gateway and add their MAC addresses to the
 * gateway's MAC filter list. onCreate reads the policy and the existing entries from the intent,
 * binds checkItems to the adapter and calls loadDevices, which refills checkItems from the request
 * type 3211266 reply; a swipe refresh repeats that load. Tapping a row flips its CheckDeviceData
 * flag. The save view joins the flagged MACs after the existing entries and sends them with
 * request type 3211273, closing with RESULT_OK on a 200 reply.
 */
package com.talvatia.smarthome.activity.andlink.blackmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.model.andlink.CheckDeviceData;
import com.talvatia.smarthome.model.andlink.OperatorResultData;
import com.talvatia.smarthome.model.andlink.StaInfo;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class AddBlackMenuActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    TextView titleView;
    ISwipeRefreshLayout swipeRefresh;
    RecyclerView menuList;
    SuperAdapter adapter;

    /**
     * Backing list shared with the adapter; each entry wraps one connected device plus its
     * selected flag, and loadDevices clears and refills it in place.
     */
    List<CheckDeviceData> checkItems = new ArrayList<>();

    RelativeLayout noDataLayout;

    /**
     * Last device list from the server; it is read only while building checkItems.
     */
    List<StaInfo.DataBeanX.DataBean.DevicesBean> devices;

    /**
     * Existing filter entries passed in by the caller; on save they are put in front of the new
     * selection so the sent list still holds them.
     */
    String menuInfo;

    /**
     * Filter policy from the intent: 0 gives the black list title and any other value the white
     * list title. It is sent unchanged as MacFilterPolicy on save.
     */
    int macFilterPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_black_menu);

        titleView = findViewById(R.id.tv_title);
        // A missing extra defaults to 0, so the screen falls back to the black list title.
        macFilterPolicy = getIntent().getIntExtra("MacFilterPolicy",0);
        if (macFilterPolicy==0){
            titleView.setText(getString(R.string.add_black_menu));
        }else{
            titleView.setText(getString(R.string.add_white_menu));
        }

        menuList = findViewById(R.id.rv_add_menu);
        noDataLayout = findViewById(R.id.rl_nodata);

        findViewById(R.id.ll_finish).setOnClickListener(this);
        findViewById(R.id.ll_save).setOnClickListener(this);

        swipeRefresh = findViewById(R.id.swiperefreshlayout);
        swipeRefresh.setOnRefreshListener(this);

        menuInfo = getIntent().getStringExtra("menu_info");

        // The adapter holds the same checkItems list, so in-place changes show after
        // notifyDataSetChanged.
        adapter = new SuperAdapter<CheckDeviceData>(AddBlackMenuActivity.this, checkItems, R.layout.layout_add_menu_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, CheckDeviceData item) {
                CheckDeviceData data = item;
                StaInfo.DataBeanX.DataBean.DevicesBean bean = data.getDevicesBean();
                ((TextView)holder.findViewById(R.id.tv_mac)).setText("Mac："+bean.getMacAddress());
                ((TextView)holder.findViewById(R.id.tv_up)).setText(bean.getTxRate()+"Mbps");
                ((TextView)holder.findViewById(R.id.tv_down)).setText(bean.getRxRate()+"Mbps");
                ((TextView)holder.findViewById(R.id.tv_channel)).setText(bean.getRadio());
                ((TextView)holder.findViewById(R.id.tv_date)).setText(bean.getUpTime()+"s");

                // The checkbox is set from the item's flag on every bind, since a recycled row
                // view may still show another item's state.
                CheckBox checkBox = holder.findViewById(R.id.cb_menu);
                if (data.isCheck()){
                    checkBox.setChecked(true);
                }else{
                    checkBox.setChecked(false);
                }

                LinearLayout linearLayout = holder.getView(R.id.ll_add_menu_item);
                // Tapping anywhere on the row toggles the item's flag and rebinds all rows so the
                // checkbox follows the model; save reads the flag, not the checkbox.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.isCheck()){
                            data.setCheck(false);
                            notifyDataSetChanged();
                        }else{
                            data.setCheck(true);
                            notifyDataSetChanged();
                        }
                    }
                });


            }
        };
        menuList.setLayoutManager(new LinearLayoutManager(this));
        menuList.setAdapter(adapter);

        // The first load runs right after the adapter is attached.
        loadDevices();
    }

    // Requests the list of devices connected to the gateway
    private void loadDevices(){

        Map<String,Object> params = new HashMap<>();
        // Company ID and serial number come from saved preferences; an unset value is sent as an
        // empty string.
        params.put("CompanyID",UserPrefs.getString("key_company_id", ""));
        String sn = UserPrefs.getString("sn","");
        params.put("Sn", sn);

        RequestHelper.sendRequestWithType(AddBlackMenuActivity.this,getString(R.string.loading), 3211266, params, new MessageCallback() {
            @Override
            public void onBinary(byte[] bytes) {

                // Any binary reply ends the pull-to-refresh spinner, whether the load came from a
                // swipe or from onCreate.
                if (swipeRefresh!=null) {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }

                // Rows are cleared before parsing, so a null reply, unparsable JSON, a non-200
                // code or missing data all leave the list empty.
                checkItems.clear();
                adapter.notifyDataSetChanged();

                if (bytes!=null) {
                    String result = new String(bytes);
                    StaInfo info = JsonUtils.fromJson(result,StaInfo.class);
                    if (info!=null) {
                        int errorCode = info.getCode();
                        if (errorCode == 200) {
                            StaInfo.DataBeanX dataBeanX = info.getData();
                            if (dataBeanX!=null) {
                                StaInfo.DataBeanX.DataBean dataBean = dataBeanX.getData();
                                if (dataBean!=null) {
                                    devices = dataBean.getDevices();
                                    // A null or empty device list switches to the no-data layout.
                                    // Otherwise each device gets a fresh unselected wrapper, so a
                                    // reload drops earlier selections.
                                    if (devices!=null && devices.size()>0){
                                        noDataLayout.setVisibility(View.GONE);
                                        menuList.setVisibility(View.VISIBLE);
                                        for (int i=0;i<devices.size();i++){
                                            CheckDeviceData deviceData = new CheckDeviceData();
                                            deviceData.setCheck(false);
                                            deviceData.setDevicesBean(devices.get(i));
                                            checkItems.add(deviceData);
                                        }
                                        adapter.setData(checkItems);
                                        adapter.notifyDataSetChanged();
                                    }else{
                                        menuList.setVisibility(View.GONE);
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            // Non-200 codes are mapped to a readable message and shown as a toast.
                            String msg = ErrorMessages.getErrorMessage(AddBlackMenuActivity.this, errorCode);
                            DialogUtils.showShortToast(AddBlackMenuActivity.this, msg);
                        }
                    }
                }
            }

            @Override
            public void onText(String message) {
                // Server text replies end the spinner and are shown as a toast; the rows stay as
                // the last binary reply left them.
                if (swipeRefresh!=null) {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }

                DialogUtils.showShortToast(AddBlackMenuActivity.this, message);
            }

            @Override
            public void onError(String error) {
                if (swipeRefresh!=null) {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }

                // onError shows a fixed network hint rather than the error text.
                DialogUtils.showShortToast(AddBlackMenuActivity.this, getString(R.string.check_network_setting));
            }
        });

    }

    @Override
    public void onRefresh() {
        loadDevices();
    }

    @Override
    public void onClick(View v) {

        // The finish view closes without setting a result.
        if (v.getId()==R.id.ll_finish){
            finish();
        }else if (v.getId()==R.id.ll_save){
             // Each selected device adds its MAC followed by "/" and ",", with an empty name part;
             // for example MACs A and B give "A/,B/,".
             List<StaInfo.DataBeanX.DataBean.DevicesBean> checkBeans = new ArrayList<>();
             String menus = "";
             for (int i=0;i<checkItems.size();i++){
                 if (checkItems.get(i).isCheck()){
                     checkBeans.add(checkItems.get(i).getDevicesBean());
                     StaInfo.DataBeanX.DataBean.DevicesBean bean = checkItems.get(i).getDevicesBean();
                     if (bean!=null){
                         menus = menus + bean.getMacAddress()+"/"+",";
                     }
                 }
             }

             // An empty string means no row was selected, so nothing is sent.
             if (menus==null || menus.length()==0){
                 DialogUtils.showShortToast(this,getString(R.string.un_selected_device));
                 return;
             }

            // Existing entries go first, joined by a comma; for menuInfo "X/Phone" and selection
            // "A/," the result is "X/Phone,A/,".
            if (menuInfo!=null && menuInfo.length()>0){
                menus = menuInfo + "," + menus;
            }

            // Only a string longer than six characters is sent; anything shorter shows the
            // not-selected toast instead.
            if (menus!=null && menus.length()>6){
                // Dropping the final character removes the trailing comma, turning "X/Phone,A/,"
                // into "X/Phone,A/".
                String newStr = menus.substring(0,menus.length()-1);

                int MacFilterPolicy = macFilterPolicy;

                Map<String,Object> params = new HashMap<>();
                params.put("CompanyID",UserPrefs.getString("key_company_id", ""));
                String sn = UserPrefs.getString("sn","");
                params.put("Sn", sn);
                // Saving sends the filter as enabled, with the policy the screen was opened with,
                // and carries the full joined list rather than only the new entries.
                params.put("MacFilterEnable",1);
                params.put("MacFilterPolicy",MacFilterPolicy);
                params.put("MacFilterEntries",newStr);

                // Saves the updated MAC filter entries
                RequestHelper.sendRequestWithType(this,getString(R.string.loading), 3211273, params, new MessageCallback() {
                    @Override
                    public void onBinary(byte[] bytes) {
                        if (bytes!=null){
                            String result = new String(bytes);
                            OperatorResultData data = JsonUtils.fromJson(result,OperatorResultData.class);
                            if (data!=null) {
                                int errorCode = data.getCode();
                                if (errorCode == 200) {
                                    // On 200 the mapped message is shown, RESULT_OK is set for the
                                    // caller and the screen closes; other codes only show a toast
                                    // and keep the screen open.
                                    DialogUtils.showShortToast(AddBlackMenuActivity.this, ErrorMessages.getErrorMessage(AddBlackMenuActivity.this, errorCode));

                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    DialogUtils.showShortToast(AddBlackMenuActivity.this, ErrorMessages.getErrorMessage(AddBlackMenuActivity.this, errorCode));
                                }
                            }
                        }
                    }

                    @Override
                    public void onText(String message) {
                        DialogUtils.showShortToast(AddBlackMenuActivity.this,message);
                    }

                    @Override
                    public void onError(String error) {
                        DialogUtils.showShortToast(AddBlackMenuActivity.this,getString(R.string.operator_fail_check_network));
                    }
                });
            }else{
                DialogUtils.showShortToast(this, getString(R.string.un_selected_device));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and consumes the key, leaving the result unset; other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
