/*
 * Shows a device's list of online time switches and lets the user toggle, delete and add them.
 * ErrorMessages.lastCode picks one of two back ends: when it is 0 the activity sends requests
 * itself through RequestHelper, otherwise it calls FaceTimeLimitPresenter, whose results come back
 * through the TimeLimitView callbacks. Both paths keep wifiTimeSwitches as the one list that the
 * adapters display and that saves send in full. On the direct path the reply's version chooses the
 * adapter, and on both paths the version chooses which add screen opens. A RESULT_OK from an add
 * screen triggers a reload on the same path.
 */
package com.talvatia.smarthome.activity.limit;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.limit.contract.FaceTimeLimitContract;
import com.talvatia.smarthome.activity.limit.contract.FaceTimeLimitPresenter;
import com.talvatia.smarthome.activity.limit.adapter.TimeLimitOldAdapter;
import com.talvatia.smarthome.activity.limit.adapter.old.TimeLimitAdapter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.model.TimeLimitData;
import com.talvatia.smarthome.model.face.FaceTimeLimitData;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.ResponseParser;
import com.talvatia.smarthome.tool.UserPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Several methods cast presenter to FaceTimeLimitPresenter, so createPresenter must keep returning
 * that type.
 */
public class TimeLimitListActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, FaceTimeLimitContract.TimeLimitView {

    String companyId;
    String sn;
    TimeLimitData timeLimitData;
    /**
     * Version from the last load; it stays 0 until a load sets it, so the add button opens
     * TimeLimitOldActivity before any reply arrives.
     */
    int version;

    RecyclerView recyclerView;
    ISwipeRefreshLayout refreshLayout;
    TimeLimitOldAdapter oldAdapter;
    TimeLimitAdapter adapter;

    /**
     * Shared by both adapters' handlers, saveTimeLimits and the add screen; loadTimeLimits swaps
     * the reference for the reply's list, while showTimeLimit refills it in place.
     */
    List<TimeLimitData.DataBean.WifiTimeSwitchBean> wifiTimeSwitches = new ArrayList<>();
    @Override
    protected final int getStatusBarColor() {
        return R.color.app_common_color;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // -1 is Activity.RESULT_OK, which an add screen sets after a successful save;
            // requestCode is not checked, and the reload uses the same lastCode test as loadData.
            if (resultCode == -1) {
                if (ErrorMessages.lastCode == 0){
                    loadTimeLimits();
                }else {
                    ((FaceTimeLimitPresenter) presenter).loadTimeLimit();
                }
            }
    }

    private void loadTimeLimits() {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("CompanyID", companyId);
        datas.put("Sn", sn);

        // 3145744: query the time switches of the device
        RequestHelper.sendRequest(TimeLimitListActivity.this, getString(R.string.loading), datas, 3145744, new MessageCallback() {
            @Override
            public void onBinary(byte[] binaryMessage) {
                // Stopped before parsing, so the spinner ends even when the reply cannot be used.
                if (refreshLayout != null && refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                // Decodes with the platform default charset; if parsing gives null, nothing is
                // shown and the list stays as it was.
                String json = new String(binaryMessage);
                timeLimitData = JsonUtils.fromJson(json, TimeLimitData.class);
                if (timeLimitData != null){
                    int code = timeLimitData.getCode();
                    TimeLimitData.DataBean dataBean = timeLimitData.getData();
                    if (code == 200){
                        if (dataBean != null){
                            version = dataBean.getVersion();
                            // The old list is emptied before the field is pointed at the reply's
                            // list.
                            if (wifiTimeSwitches != null && wifiTimeSwitches.size() > 0){
                                wifiTimeSwitches.clear();
                            }
                            wifiTimeSwitches = dataBean.getWifiTimeSwitch();
                            adapter.clearItems();
                            adapter.setItems(wifiTimeSwitches);
                            // Version 0 routes the list to the old adapter by setting its field
                            // and notifying it; any other version uses the current adapter, so the
                            // adapter shown can change on each load.
                            if (version == 0){
                                recyclerView.setAdapter(oldAdapter);
                                oldAdapter.timeLimits = wifiTimeSwitches;
                                oldAdapter.notifyDataSetChanged();
                            }else {
                                recyclerView.setAdapter(adapter);
                                adapter.setItems(wifiTimeSwitches);
                            }
                        }
                    }else {
                        // Codes other than 200 leave the list untouched and show the message for
                        // that code.
                        DialogUtils.showShortToast(TimeLimitListActivity.this, ErrorMessages.getErrorMessage(TimeLimitListActivity.this, code));
                    }
                }
            }

            @Override
            public void onText(String message) {
                // A text frame counts as a failure here, unlike in saveTimeLimits, where its
                // content is shown.
                if (refreshLayout != null) { refreshLayout.setRefreshing(false); }
                DialogUtils.showShortToast(TimeLimitListActivity.this, getString(R.string.data_get_fail));
            }

            @Override
            public void onError(String error) {
                if (refreshLayout != null) { refreshLayout.setRefreshing(false); }
                DialogUtils.showShortToast(TimeLimitListActivity.this, error);
            }
        });
    }
    /**
     * Sends the whole list, not only the changed entry, so callers must edit wifiTimeSwitches
     * first. On code 200 the list is reloaded; on failure the local edit stays in the list.
     */
    public void saveTimeLimits() {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("CompanyID", companyId);
        datas.put("Sn", sn);
        // The list object itself goes into the request, with any entries the handlers edited or
        // removed.
        datas.put("WifiTimeSwitch", wifiTimeSwitches);

        // 3145745: store the time switches on the device
        RequestHelper.sendRequest(TimeLimitListActivity.this, getString(R.string.loading), datas, 3145745, new MessageCallback() {
            @Override
            public void onBinary(byte[] binaryMessage) {
                // Only code 200 leads to a reload; other codes get no further handling here.
                int code = ResponseParser.handleResponse(TimeLimitListActivity.this, binaryMessage);
                if (code == 200){
                    loadTimeLimits();
                }
            }

            @Override
            public void onText(String message) {
                DialogUtils.showShortToast(TimeLimitListActivity.this, message);
            }

            @Override
            public void onError(String error) {
                DialogUtils.showShortToast(TimeLimitListActivity.this, error);
            }
        });
    }

    /**
     * Pull-to-refresh reloads on the same path as loadData.
     */
    @Override
    public void onRefresh() {
        if (ErrorMessages.lastCode == 0){
            loadTimeLimits();
        }else {
            ((FaceTimeLimitPresenter) presenter).loadTimeLimit();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_time_limit_list_lib;
    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final void loadData() {
        setCenterTitle(getString(R.string.parent_control));
        // Empty strings are the fallback when nothing is stored, and they are sent as they are.
        companyId = UserPrefs.getString("key_company_id", "");
        sn = UserPrefs.getString("sn", "");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (ISwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        refreshLayout.setOnRefreshListener(this);
        oldAdapter = new TimeLimitOldAdapter(this, new TimeLimitOldAdapter.OnTimeLimitActionListener() {
            @Override
            public void onToggle(int position, int enable) {
                // Only the upper bound is checked; with 3 entries, positions 0 to 2 go through and
                // position 3 shows the failure toast.
                if (position < wifiTimeSwitches.size()){
                    // The handler receives the current state and flips it: 0 becomes 1, and 1 or
                    // any other value becomes 0.
                    enable = enable == 0 ? 1 : 0;
                    wifiTimeSwitches.get(position).setEnable(enable);
                    // The display refreshes only after a 200 reply to the save triggers a reload.
                    saveTimeLimits();
                }else {
                    DialogUtils.showShortToast(TimeLimitListActivity.this, getString(R.string.operator_fail));
                }
            }

            @Override
            public void onDelete(int position) {
                if (position < wifiTimeSwitches.size()){
                    // Removal shifts later entries down, but their index fields stay as they were.
                    wifiTimeSwitches.remove(position);
                    saveTimeLimits();
                }else {
                    DialogUtils.showShortToast(TimeLimitListActivity.this, getString(R.string.operator_fail));
                }
            }
        });
        // Same handlers as oldAdapter, so whichever adapter is shown, it edits the same list.
        adapter = new TimeLimitAdapter(this, new TimeLimitAdapter.OnLegacyTimeLimitActionListener() {
            @Override
            public void onToggle(int position, int enable) {
                if (position < wifiTimeSwitches.size()){
                    enable = enable == 0 ? 1 : 0;
                    wifiTimeSwitches.get(position).setEnable(enable);
                    saveTimeLimits();
                }else {
                    DialogUtils.showShortToast(TimeLimitListActivity.this, getString(R.string.operator_fail));
                }

            }

            @Override
            public void onDelete(int position) {
                if (position < wifiTimeSwitches.size()){
                    wifiTimeSwitches.remove(position);
                    saveTimeLimits();
                }else {
                    DialogUtils.showShortToast(TimeLimitListActivity.this, getString(R.string.operator_fail));
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The current adapter is shown until a direct load with version 0 switches to oldAdapter.
        recyclerView.setAdapter(adapter);

        Button addBtn = (Button) findViewById(R.id.add_btn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (version == 0) {
                    intent = new Intent(TimeLimitListActivity.this, TimeLimitOldActivity.class);
                }else {
                    intent = new Intent(TimeLimitListActivity.this, TimeLimitActivity.class);
                }
                // The editor gets the current entries so it can send them back with the new one;
                // the cast needs the list's runtime type to be Serializable.
                intent.putExtra("Time", (Serializable) wifiTimeSwitches);
                intent.putExtra("Version", version);
                // Request code 0; onActivityResult reloads on RESULT_OK whatever the code is.
                startActivityForResult(intent, 0);
            }
        });
        if (ErrorMessages.lastCode == 0){
            loadTimeLimits();
        }else {
            ((FaceTimeLimitPresenter) presenter).loadTimeLimit();
        }
    }

    /**
     * Result of the presenter path: copies each FaceTimeLimitData entry field by field into a
     * WifiTimeSwitchBean and refills the shared list in place. It updates only the current adapter
     * and leaves the RecyclerView's adapter as it is, so the version taken from the flag only
     * decides which add screen opens.
     */
    @Override
    public void showTimeLimit(FaceTimeLimitData faceTimeLimitData) {
        if (refreshLayout != null && refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        if (faceTimeLimitData != null) {
            List<FaceTimeLimitData.WifiTimeBean> beans = faceTimeLimitData.getWifiTime();
            version = faceTimeLimitData.getFlag();
            // Cleared even when beans is null or empty, so an empty reply also empties the list.
            wifiTimeSwitches.clear();
            if (beans != null && beans.size() > 0){
                for (int i=0; i< beans.size(); i++){
                    TimeLimitData.DataBean.WifiTimeSwitchBean bean = new TimeLimitData.DataBean.WifiTimeSwitchBean();
                    bean.setEnable(beans.get(i).getEnable());
                    bean.setStopMinuter(beans.get(i).getStop_minuter());
                    bean.setStopHour(beans.get(i).getStop_hour());
                    bean.setStopDay(beans.get(i).getStop_day());
                    bean.setStartMinuter(beans.get(i).getStart_minuter());
                    bean.setStartHour(beans.get(i).getStart_hour());
                    bean.setStartDay(beans.get(i).getStart_day());
                    bean.setIndex(beans.get(i).getIndex());
                    wifiTimeSwitches.add(bean);
                }
                adapter.setItems(wifiTimeSwitches);
            }else {
                adapter.clearItems();
            }
        }
    }

    @Override
    public void showError(String msg) {
        if (refreshLayout != null) { refreshLayout.setRefreshing(false); }
        DialogUtils.showShortToast(this, msg);
    }

    /**
     * Saves start no refresh spinner, so unlike showError this only shows the message.
     */
    @Override
    public void showSaveError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    /**
     * Reloads through the presenter, just as a 200 reply to a direct save reloads directly.
     */
    @Override
    public void onSaveSuccess() {
        ((FaceTimeLimitPresenter) presenter).loadTimeLimit();
    }

    /**
     * Stops the spinner and reports the device as unreachable.
     */
    @Override
    public void onRequestFailed() {
        if (refreshLayout != null) { refreshLayout.setRefreshing(false); }
        DialogUtils.showShortToast(this, getString(R.string.device_unconnect));
    }

    @Override
    protected BasePresenter createPresenter() {
        return new FaceTimeLimitPresenter();
    }

    @Override
    protected final boolean supportsStatusBarTint() {
        return true;
    }
}
