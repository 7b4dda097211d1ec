/*
 * Lets the user pick other online devices to roam with a main device (serial from the intent) and
 * choose which of that device's SSID configurations is the main one. loadData wires the views and
 * asks for the main device's wireless settings, using one of two request formats chosen by
 * protocolType. Only when that reply lists at least one SSID does it add the SSID rows and start
 * the paged device list. Selected target serials collect in selectedSns, and the chosen SSID's id
 * and type sit in mainId and mainType. The roaming button sends all of these in one request and
 * reports the reply code through a dialog or toasts.
 */
package com.talvatia.smarthome.activity.roaming;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.roaming.adapter.DeviceRomaingAdapter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.net.request.RequestTask;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
import com.talvatia.smarthome.model.DeviceListModelData;
import com.talvatia.smarthome.model.DeviceRomaintContentData;
import com.talvatia.smarthome.model.WirelessDetailFullData;
import com.talvatia.smarthome.model.andlink.ApConfigInfo;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRoamingActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Serials of the target devices to roam with, sent as TargetSn. The adapter callback adds and
     * removes entries, and the select-all box rebuilds the whole list from deviceList.
     */
    List<String> selectedSns = new ArrayList<>();
    /**
     * Serial of the main device, read from the "sn" extra. It is sent as Sn or MainSn, and
     * loadDeviceList leaves it out of the list.
     */
    String deviceSn;

    /**
     * Accumulates the online devices from every page loaded so far. The shown code never clears
     * it, and its contents are copied into the adapter after each page reply.
     */
    List<DeviceRomaintContentData> deviceList = new ArrayList<>();
    /**
     * Company id from the "CompanyId" extra, used only for the settings request; the roaming
     * request reads the stored key_company_id preference instead.
     */
    String companyId;
    RecyclerView recyclerView;
    DeviceRomaingAdapter adapter;

    /**
     * Paging state shared by the scroll listener and loadDeviceList. pageNum starts at 1 and is
     * raised before each further request. loading is true while a request is in flight. noMore is
     * set once a page comes back short or empty.
     */
    int pageNum = 1;
    boolean loading = false;
    boolean noMore = false;
    /**
     * Page size sent with each device-list request. For example, a reply with 8 items chains
     * straight into the next page, while a reply with 5 items sets noMore.
     */
    int pageSize = 8;
    LinearLayout noDataLayout;

    /**
     * Read from the "Protcol" extra with default 0. A value of 0 selects the wireless-detail
     * request; any other value selects the AP configuration request.
     */
    int protocolType;

    LinearLayout containLayout;
    /**
     * One checkbox per SSID row, in the order the rows were added, so a tap can uncheck all the
     * others.
     */
    List<CheckBox> checkBoxes = new ArrayList<>();

    /**
     * Id and type of the chosen SSID configuration, sent as MainId and MainType. The row numbered
     * 1 sets them first and a tap on a row changes them; they stay 0 if no row is numbered 1.
     */
    int mainId;
    int mainType;

    @Override
    protected final int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected final boolean supportsStatusBarTint() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the roaming button is handled; with nothing selected the user gets a toast and no
        // request is sent.
        if (v.getId() == R.id.tv_roaming) {
            if (selectedSns == null || selectedSns.size() == 0) {
                DialogUtils.showShortToast(this, getString(R.string.no_select_romaing_device));
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("MainSn", deviceSn);
                params.put("TargetSn", selectedSns);
                // The company id here comes from stored preferences, not from the intent extra
                // that loadData uses.
                params.put("CompanyID", UserPrefs.getString("key_company_id", ""));
                params.put("MainId", mainId);
                params.put("MainType", mainType);
                String loadingText = getString(R.string.loading);
                RequestTask task = RequestHelper.createRequest(DeviceRoamingActivity.this, new MessageCallback() {
                            @Override
                            public void onBinary(byte[] binary) {
                                // Decodes the reply bytes with the platform default charset before
                                // parsing them as JSON.
                                String result = new String(binary);
                                if (params != null) {
                                    try {
                                        // A reply without a "Code" field does nothing, and a JSON
                                        // parse error is only printed, so the user sees no
                                        // feedback in either case.
                                        JSONObject jsonObject = new JSONObject(result);
                                        if (jsonObject.has("Code")) {
                                            int code = jsonObject.getInt("Code");
                                            switch (code) {
                                                // On success the dialog's confirm button closes the
                                                // dialog and finishes the activity, returning the
                                                // user to the previous screen.
                                                case 200:
                                                    RemindDialog remindDialog = new RemindDialog(DeviceRoamingActivity.this, 2);
                                                    remindDialog.setConfirmText(getString(R.string.sure));
                                                    remindDialog.setMessage(getString(R.string.operation_success));
                                                    remindDialog.setTitle(getString(R.string.remind));
                                                    remindDialog.confirmListener = new RemindDialog.ButtonListener() {
                                                        @Override
                                                        public void onClick(RemindDialog remindDialog) {
                                                            remindDialog.dismiss();
                                                            finish();
                                                        }
                                                    };
                                                    // Showing a dialog on an activity that is finishing
                                                    // can fail because its window is going away, so the
                                                    // dialog is shown only while the activity is active.
                                                    if (!isFinishing()) {
                                                        remindDialog.show();
                                                    }
                                                    break;
                                                // For 507, a "Data" string is shown in full in a
                                                // NetDeviceDialog; failing that, "Message" is shown
                                                // as it is, and otherwise a generic failure text.
                                                case 507:
                                                    if (jsonObject.has("Data")) {
                                                        String data = jsonObject.getString("Data");
                                                        NetDeviceDialog netDeviceDialog = new NetDeviceDialog(DeviceRoamingActivity.this, data);
                                                        if (!isFinishing()) {
                                                            netDeviceDialog.show();
                                                        }
                                                    } else if (jsonObject.has("Message")) {
                                                        String message = jsonObject.getString("Message");
                                                        DialogUtils.showShortToast(DeviceRoamingActivity.this, message);
                                                    } else {
                                                        DialogUtils.showShortToast(DeviceRoamingActivity.this, getString(R.string.operator_fail));
                                                    }
                                                    break;
                                                // Every other code is treated like 507, except that
                                                // a "Message" is shown after the failure text. For
                                                // example, a reply with code 400 and Message "x"
                                                // shows the operator_fail text followed by "x".
                                                default:
                                                    if (jsonObject.has("Data")) {
                                                        String data = jsonObject.getString("Data");
                                                        NetDeviceDialog netDeviceDialog = new NetDeviceDialog(DeviceRoamingActivity.this, data);
                                                        if (!isFinishing()) {
                                                            netDeviceDialog.show();
                                                        }
                                                    } else if (jsonObject.has("Message")) {
                                                        String message = jsonObject.getString("Message");
                                                        DialogUtils.showShortToast(DeviceRoamingActivity.this, getString(R.string.operator_fail) + message);
                                                    } else {
                                                        DialogUtils.showShortToast(DeviceRoamingActivity.this, getString(R.string.operator_fail));
                                                    }
                                                    break;
                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                            }

                            @Override
                            public void onText(String result) {
                                DialogUtils.showShortToast(DeviceRoamingActivity.this, result);
                            }

                            @Override
                            public void onError(String result) {
                                DialogUtils.showShortToast(DeviceRoamingActivity.this, result);
                            }
                        });
                // A loading message is set only when the resource string is non-empty.
                if (loadingText != null && loadingText.length() > 0) {
                    task.setLoadingMessage(loadingText);
                }
                // The number is the request type passed with the parameters. The 60000 ms timeout
                // gives the request 60 seconds and must be set before send().
                task.setContent(3145732, params);
                task.timeout = 60000;
                task.send();
            }
        }
    }

    @Override
    protected final BasePresenter createPresenter() {
        // The screen uses no presenter, so all of its requests are made directly from this
        // activity.
        return null;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.actitivity_romaing_list;
    }

    @Override
    protected final void initViews() {
    }

    @Override
    public final void loadData() {
        // Views are looked up here because initViews does nothing, so every field used below is
        // set before any request goes out.
        noDataLayout = findViewById(R.id.ll_nodata);
        containLayout = findViewById(R.id.ll_contain);
        findViewById(R.id.tv_roaming).setOnClickListener(this);

        setCenterTitle(getString(R.string.device_romaing));
        companyId = getIntent().getStringExtra("CompanyId");
        deviceSn = getIntent().getStringExtra("sn");
        protocolType = getIntent().getIntExtra("Protcol", 0);
        CheckBox checkBoxAll = findViewById(R.id.cb_all);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Pages in more devices as the list scrolls down. It fires when the last visible row is at
        // most one row from the end; for example, with 8 items and the last visible row at
        // position 7, 8 - 7 = 1 starts a load unless one is already running or noMore is set.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if (totalItemCount - lastVisibleItem <= 1 && dy > 0) {
                    if (!loading && !noMore) {
                        // The page number is raised before the request, so the request asks for
                        // the next page.
                        pageNum++;
                        loadDeviceList();
                    }
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceRomaingAdapter(this, new DeviceRomaingAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(String sn, boolean checked) {
                // Checking appends the SN once. Unchecking removes the entries equal to it.
                if (checked) {
                    if (!selectedSns.contains(sn)) selectedSns.add(sn);
                } else {
                    for (int i = 0; i < selectedSns.size(); i++) {
                        if (selectedSns.get(i).equals(sn)) {
                            selectedSns.remove(i);
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Select-all clears the selection and switches the adapter's selectAll mode. When checked,
        // it refills the selection with every device in deviceList. Devices paged in later are not
        // added to selectedSns by this listener.
        checkBoxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selectedSns.clear();
                adapter.selectAll = isChecked;
                adapter.notifyDataSetChanged();
                if (isChecked) {
                    if (deviceList != null && deviceList.size() > 0) {
                        for (int i = 0; i < deviceList.size(); i++) {
                            selectedSns.add(deviceList.get(i).getSN());
                        }
                    }
                }
            }
        });

        // Protocol 0 uses the wireless-detail request, sending the company id and serial under the
        // keys "CompanyId" and "Sn".
        if (protocolType == 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("CompanyId", companyId);
            params.put("Sn", deviceSn);
            RequestHelper.sendRequestWithType(this, getString(R.string.loading), 3145730, params, new MessageCallback() {
                @Override
                public void onBinary(byte[] binary) {
                    // A reply that cannot be parsed yields null and is ignored without any
                    // message.
                    WirelessDetailFullData response = JsonUtils.fromJson(new String(binary), WirelessDetailFullData.class);
                    if (response != null) {
                        int code = response.getCode();
                        switch (code) {
                            case 200:
                                WirelessDetailFullData.DataBean data = response.getData();
                                if (data != null) {
                                    List<WirelessDetailFullData.DataBean.WrielessBean> infos = data.getWrieless();
                                    if (infos != null && infos.size() > 0) {
                                        // The device list is requested only once, and only when
                                        // the main device reports at least one SSID; with no SSIDs
                                        // the list stays empty.
                                        loadDeviceList();
                                        for (int i = 0; i < infos.size(); i++) {
                                            WirelessDetailFullData.DataBean.WrielessBean configurationsBean = infos.get(i);
                                            if (configurationsBean != null) {
                                                String ssid = configurationsBean.getSsidName();
                                                String pws = configurationsBean.getSsidPwd();
                                                // The row number is the position plus 1, so the
                                                // first entry becomes the default main SSID. A null
                                                // entry still uses up its number, so if the first
                                                // entry is null no row is checked by default.
                                                addSsidItem(ssid, pws, i + 1, configurationsBean.getId(), configurationsBean.getType());
                                            }
                                        }
                                    }
                                }
                                break;
                            case 503:
                                DialogUtils.showShortToast(DeviceRoamingActivity.this, getString(R.string.device_offline_can_not_setting));
                                break;
                            default:
                                // Other codes are turned into a message by ErrorMessages.
                                DialogUtils.showShortToast(DeviceRoamingActivity.this, ErrorMessages.getErrorMessage(DeviceRoamingActivity.this, code));
                                break;
                        }
                    }
                }

                @Override
                public void onText(String result) {
                    DialogUtils.showShortToast(DeviceRoamingActivity.this, result);
                }

                @Override
                public void onError(String result) {
                    DialogUtils.showShortToast(DeviceRoamingActivity.this, result);
                }
            });
        } else {
            // For other protocols the AP configuration request is used, and the company id goes
            // under the key "CompanyID" rather than "CompanyId".
            Map<String, Object> params = new HashMap<>();
            params.put("Sn", deviceSn);
            params.put("CompanyID", companyId);
            RequestHelper.sendRequestWithType(DeviceRoamingActivity.this, getString(R.string.loading), 3211264, params, new MessageCallback() {
                @Override
                public void onBinary(byte[] binary) {
                    if (binary != null) {
                        ApConfigInfo apConfigInfo = JsonUtils.fromJson(new String(binary), ApConfigInfo.class);
                        if (apConfigInfo != null) {
                            int code = apConfigInfo.getCode();
                            ErrorMessages.getErrorMessage(DeviceRoamingActivity.this, code);
                            switch (code) {
                                case 200:
                                    if (apConfigInfo.getData() != null) {
                                        List<ApConfigInfo.DataBeanX.DataBean.ConfigurationsBean> configurationsBeans = apConfigInfo.getData().getData().getConfigurations();
                                        if (configurationsBeans != null && configurationsBeans.size() > 0) {
                                            loadDeviceList();
                                            for (int i = 0; i < configurationsBeans.size(); i++) {
                                                ApConfigInfo.DataBeanX.DataBean.ConfigurationsBean configurationsBean = configurationsBeans.get(i);
                                                if (configurationsBean != null) {
                                                    String ssid = configurationsBean.getSSID();
                                                    String pws = configurationsBean.getPwd();
                                                    // A radio of "2.4G" gives type 0 and any other value
                                                    // gives type 1. The configuration's Index is used as
                                                    // the row id.
                                                    int frequency = !configurationsBean.getRadio().equals("2.4G") ? 1 : 0;
                                                    addSsidItem(ssid, pws, i + 1, configurationsBean.getIndex(), frequency);
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case 503:
                                    DialogUtils.showShortToast(DeviceRoamingActivity.this, getString(R.string.device_offline_can_not_setting));
                                    break;
                                default:
                                    // Any code other than 200 or 503 shows a single generic
                                    // failure message.
                                    DialogUtils.showShortToast(DeviceRoamingActivity.this, getString(R.string.device_info_get_fail));
                                    break;
                            }
                        }
                    }
                }

                @Override
                public void onText(String result) {
                    DialogUtils.showShortToast(DeviceRoamingActivity.this, result);
                }

                @Override
                public void onError(String result) {
                    DialogUtils.showShortToast(DeviceRoamingActivity.this, result);
                }
            });
        }
    }

    /**
     * Requests page pageNum of the user's devices. From each entry it keeps only the online
     * devices other than the main device, adding them to deviceList. It then refreshes the adapter
     * or the no-data view from the whole of deviceList.
     */
    public final void loadDeviceList() {
        // Set before sending so the scroll listener cannot start a second request for the same
        // page.
        loading = true;
        Map<String, Object> params = new HashMap<>();
        params.put("PageSize", pageSize);
        params.put("PageNum", pageNum);
        params.put("Uid", UserPrefs.getString("user_id", ""));
        RequestHelper.sendRequestWithType(this, getString(R.string.loading), 4194307, params,
                new MessageCallback() {
                    @Override
                    public void onBinary(byte[] binary) {
                        // Cleared as soon as any reply arrives, including failures, so scrolling
                        // can trigger another load.
                        loading = false;
                        String deviceListString = new String(binary);
                        if (deviceListString.length() > 0) {
                            DeviceListModelData deviceListResult = JsonUtils.fromJson(deviceListString, DeviceListModelData.class);
                            if (deviceListResult != null) {
                                int code = deviceListResult.getCode();
                                switch (code) {
                                    case 200:
                                        DeviceListModelData.DataBean data = deviceListResult.getData();
                                        if (data != null) {
                                            List<DeviceListModelData.DataBean.DeviceItem> deviceListDatas = data.getDeviceList();
                                            // A non-empty page shorter than pageSize is the last
                                            // one.
                                            if (deviceListDatas != null && deviceListDatas.size() > 0 && deviceListDatas.size() < pageSize) {
                                                noMore = true;
                                            }
                                            if (deviceListDatas != null && deviceListDatas.size() > 0) {
                                                for (int i = 0; i < deviceListDatas.size(); i++) {
                                                    DeviceListModelData.DataBean.DeviceItem deviceItem = deviceListDatas.get(i);
                                                    // The main device is never listed, and only entries
                                                    // with online equal to 1 are kept. A page may
                                                    // therefore add fewer devices than it returned, or
                                                    // none.
                                                    if (deviceItem.getSn().equals(deviceSn)) {
                                                        continue;
                                                    }
                                                    if (deviceItem.getOnline() == 1) {
                                                        DeviceRomaintContentData deviceContentData = new DeviceRomaintContentData(deviceItem.getSn(), deviceItem.getNickName(), deviceItem.getDeviceModelName(), deviceItem.getPic());
                                                        deviceList.add(deviceContentData);
                                                    }
                                                }
                                                // A full page immediately requests the next one, so
                                                // the whole list loads in a chain without scrolling
                                                // until a short or empty page ends it.
                                                if (deviceListDatas != null && deviceListDatas.size() > 0 && deviceListDatas.size() == pageSize) {
                                                    pageNum++;
                                                    loadDeviceList();
                                                }
                                            } else {
                                                // An empty device list, or a missing data block,
                                                // also marks the end of paging.
                                                noMore = true;
                                            }
                                        } else {
                                            noMore = true;
                                        }
                                        break;
                                    default:
                                        // The error toast includes the reply code next to the
                                        // device-list label.
                                        DialogUtils.showShortToast(DeviceRoamingActivity.this, getString(R.string.device_list) + code + " : " + getString(R.string.data_get_fail));
                                        break;
                                }
                            } else {
                                DialogUtils.showShortToast(DeviceRoamingActivity.this, getString(R.string.device_list) + " : " + getString(R.string.json_parse_error));
                            }
                        } else {
                            DialogUtils.showShortToast(DeviceRoamingActivity.this, getString(R.string.device_list) + " : " + getString(R.string.data_get_fail));
                        }
                        // Runs after every reply, including failures, and bases the decision on
                        // the accumulated list. For example, an empty final page after earlier
                        // pages added devices still leaves the list visible.
                        if (deviceList == null || deviceList.size() == 0) {
                            DialogUtils.showShortToast(DeviceRoamingActivity.this, getString(R.string.no_set_device));
                            recyclerView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            if (deviceList != null && deviceList.size() > 0) {
                                // deviceList holds every page loaded so far, so it replaces the shown items
                                adapter.devices.clear();
                                adapter.devices.addAll(deviceList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onText(String result) {
                        // A text reply is shown as a network error. loading is reset so that a
                        // later scroll can try again.
                        loading = false;
                        DialogUtils.showShortToast(DeviceRoamingActivity.this, getString(R.string.device_list) + " : " + getString(R.string.netword_error));
                    }

                    @Override
                    public void onError(String result) {
                        loading = false;
                        DialogUtils.showShortToast(DeviceRoamingActivity.this, result);
                    }
                });
    }

    /**
     * Adds one SSID row showing num, the SSID name and its password to containLayout. Rows appear
     * in the order of the calls. The row with num 1 starts checked and sets the main id and type.
     */
    public final void addSsidItem(String ssid, String pws, int num, int id, int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_ssid_add, null, false);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvPws = view.findViewById(R.id.tv_pwd);
        TextView tvSerial = view.findViewById(R.id.tv_serial);
        CheckBox cbSelect = view.findViewById(R.id.cb_select);
        tvSerial.setText(String.valueOf(num));
        tvName.setText(ssid);
        tvPws.setText(pws);
        if (num == 1) {
            cbSelect.setChecked(true);
            mainId = id;
            mainType = type;
        } else {
            cbSelect.setChecked(false);
        }
        // Every checkbox is recorded so that a tap on one can clear the rest.
        checkBoxes.add(cbSelect);
        containLayout.addView(view);

        // Makes the boxes act like radio buttons. A click has already toggled the box, so setting
        // it checked keeps a tapped box selected even if it was checked before. The row's id and
        // type then become the main values, and every other box is unchecked.
        cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbSelect.setChecked(true);
                mainId = id;
                mainType = type;
                for (int i = 0; i < checkBoxes.size(); i++) {
                    if (cbSelect != checkBoxes.get(i)) {
                        checkBoxes.get(i).setChecked(false);
                    }
                }
            }
        });
    }

}
