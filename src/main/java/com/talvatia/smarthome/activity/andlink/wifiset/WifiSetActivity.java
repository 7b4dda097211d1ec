/*
 * Shows and edits the wireless settings of one device. loadConfigs fetches the configuration and
 * flattens it into a list where each radio row is followed by its SSID rows, then hands that list
 * to a RecyclerView adapter with two layouts. Row controls call enableRadio or setTransmitPower,
 * or open SsidItemDialog, and each success path reloads through loadConfigs so the list follows
 * the server. radioConfigList backs the adapter and its view-type lookup, while configurationsList
 * is what the dialog indexes by configPos. The ll_back view, the action bar's left area and the
 * back key all finish with RESULT_OK.
 */
package com.talvatia.smarthome.activity.andlink.wifiset;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.andlink.dialog.SsidItemDialog;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.base.wss.common.utils.ScreenUtils;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.model.andlink.ApConfigInfo;
import com.talvatia.smarthome.model.andlink.OperatorResultData;
import com.talvatia.smarthome.model.andlink.RadioConfigData;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.UserPrefs;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 无线设置
 */

public class WifiSetActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
    /**
     * Swipe-to-refresh container. Every callback of enableRadio and loadConfigs stops its spinner
     * if it is running, so a pull ends even when the request fails; setTransmitPower's callbacks
     * never touch it.
     */
    ISwipeRefreshLayout refreshLayout;
    ImageView ivStand;

    /**
     * Device identity read once in loadData, with "" as the fallback. Only loadConfigs uses these
     * fields; enableRadio and setTransmitPower read the same preference keys again on each call.
     */
    String companyId, sn;

    MultiSuperAdapter adapter;
    /**
     * Flat row list backing the adapter: one type-0 row per radio, followed by type-1 rows for
     * that radio's configurations. It is cleared and refilled in place on each successful load and
     * is never reassigned here.
     */
    List<RadioConfigData> radioConfigList = new ArrayList<>();
    /**
     * Configurations exactly as last received, including any that match no radio. configPos values
     * index into this list, not into radioConfigList, and the SSID dialog receives this list
     * together with that index.
     */
    List<ApConfigInfo.DataBeanX.DataBean.ConfigurationsBean> configurationsList;

    /**
     * Left empty; all view lookups and listener wiring happen in loadData.
     */
    @Override
    protected final void initViews() {

    }

    /**
     * No presenter; this screen sends its requests itself through RequestHelper.
     */
    @Override
    protected final BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected final int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_wifi_set;
    }

    @Override
    protected final boolean supportsStatusBarTint() {
        return false;
    }

    @Override
    protected final void loadData() {
        // Both values fall back to "" when nothing is stored. They are the only identity
        // loadConfigs sends.
        companyId = UserPrefs.getString("key_company_id", "");
        sn = UserPrefs.getString("sn", "");

        // 返回
        findViewById(R.id.ll_back).setOnClickListener(this);

        RecyclerView rvWifi = findViewById(R.id.rv_wifi);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        refreshLayout.setOnRefreshListener(this);

        // The left area of the action bar exits the same way as ll_back and the back key:
        // RESULT_OK, then finish.
        getLeftLayout().setOnClickListener(view -> {
            setResult(Activity.RESULT_OK);
            finish();
        });

        // The adapter receives radioConfigList itself. The view-type callback below looks rows up
        // by position in that same field, so the two must keep the same order.
        adapter = new MultiSuperAdapter(this, radioConfigList, new IMulItemViewType() {
            @Override
            public int getViewTypeCount() {
                // Two row kinds: 0 for a radio header and 1 for one of its configurations.
                return 2;
            }

            @Override
            public int getItemViewType(int position, Object o) {
                return radioConfigList.get(position).getViewType();
            }

            @Override
            public int getLayoutId(int i) {
                // Maps a view type to its layout. loadConfigs only ever sets 0 or 1, so the
                // fallback 0 is not reached by the rows it builds.
                switch (i) {
                    case 0:
                        return R.layout.layout_andlink_radio_item;
                    case 1:
                        return R.layout.layout_andlink_configs_item;
                }
                return 0;
            }
        });

        rvWifi.setLayoutManager(new LinearLayoutManager(this));
        rvWifi.setAdapter(adapter);

        // First fetch. Later fetches come from pull-to-refresh, from a 200 reply to either setter,
        // and from the dialog's onSaved.
        loadConfigs();
    }

    @Override
    public void onClick(View view) {
        // Pressing ll_back finishes with RESULT_OK, matching the other exit paths.
        if (view.getId() == R.id.ll_back) {
            setResult(Activity.RESULT_OK);
            finish();
        }else if (view.getId() == R.id.iv_stand){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ivStand.setLayoutParams(layoutParams);
        }else if (view.getId() == R.id.iv_save){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ivStand.setLayoutParams(layoutParams);
        }else if (view.getId() == R.id.iv_wall){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ivStand.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the list; loadConfigs's callbacks then stop the spinner.
        loadConfigs();
    }

    /**
     * 设置WIFI是否启用
     *
     * @param radio
     * @param enable
     */
    public final void enableRadio(String radio, int enable) {
        // Sends the new on/off state for one radio. The adapter's toggle passes the opposite of
        // the radio's current Enable, so 0 becomes 1 and any other value becomes 0.
        Map<String, Object> params = new HashMap<>();
        params.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        params.put("Sn", UserPrefs.getString("sn", ""));
        params.put("Radio", radio);
        // Enable is sent as an int, whereas setTransmitPower sends its value as a string.
        params.put("Enable", enable);

        RequestHelper.sendRequestWithType(this, getString(R.string.loading), 3211272, params, new MessageCallback() {
            @Override
            public void onBinary(byte[] bytes) {
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);

                if (bytes != null) {
                    // The reply is decoded with the platform default charset and parsed. A null
                    // body, or a parse that yields null, ends the callback with no toast and no
                    // reload.
                    String json = new String(bytes);
                    OperatorResultData resultData = JsonUtils.fromJson(json, OperatorResultData.class);

                    if (resultData != null) {
                        int code = resultData.getCode();

                        // On 200 the whole list is fetched again, so the radio row is redrawn from
                        // the server's new Enable value.
                        if (code == 200){
                            loadConfigs();
                        }

                        // A toast appears for every parsed reply, 200 included, using the text
                        // ErrorMessages gives for that code.
                        String errorMsg = ErrorMessages.getErrorMessage(WifiSetActivity.this, code);
                        DialogUtils.showShortToast(WifiSetActivity.this, errorMsg);
                    }
                }
            }

            @Override
            public void onText(String s) {
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);

                // A text frame is treated as a network failure, the same as onError.
                DialogUtils.showShortToast(WifiSetActivity.this, getString(R.string.check_network_setting));
            }

            @Override
            public void onError(String errorMsg) {
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);

                DialogUtils.showShortToast(WifiSetActivity.this, getString(R.string.check_network_setting));
            }
        });
    }

    /**
     * 设置发射功率
     *
     * @param radio
     * @param transmitPower
     */
    public final void setTransmitPower(String radio, int transmitPower) {
        // Sends a transmit power for one radio. The adapter's three buttons call this with 30, 60
        // or 100, values that onBind's ranges place at the left, center and right positions.
        Map<String, Object> params = new HashMap<>();
        params.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        params.put("Sn", UserPrefs.getString("sn", ""));
        params.put("Radio", radio);
        // TransmitPower goes out as text, matching the string form in which RadiosBean returns it.
        params.put("TransmitPower", String.valueOf(transmitPower));

        RequestHelper.sendRequestWithType(this, getString(R.string.loading), 3211271, params, new MessageCallback() {
            @Override
            public void onBinary(byte[] bytes) {
                // Reply handling matches enableRadio: reload on 200 and a toast for every parsed
                // code. For a non-200 code nothing reloads or rebinds, so the indicator keeps the
                // position the tap gave it.
                if (bytes != null) {
                    String json = new String(bytes);
                    OperatorResultData resultData = JsonUtils.fromJson(json, OperatorResultData.class);

                    if (resultData != null) {
                        int code = resultData.getCode();

                        if (code == 200) {
                            loadConfigs();
                        }

                        String errorMsg = ErrorMessages.getErrorMessage(WifiSetActivity.this, code);
                        DialogUtils.showShortToast(WifiSetActivity.this, errorMsg);
                    }
                }
            }

            @Override
            public void onText(String errorMsg) {
                // A text frame only shows the toast, so the indicator also keeps its tapped
                // position here.
                DialogUtils.showShortToast(WifiSetActivity.this, getString(R.string.check_network_setting));
            }

            @Override
            public void onError(String s) {
                DialogUtils.showShortToast(WifiSetActivity.this, getString(R.string.check_network_setting));
                // Rebinding every row redraws each indicator from its RadiosBean's stored
                // TransmitPower, which moves a tapped indicator back to the stored bucket.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fetches the full configuration using the companyId and sn fields, so loadData must have set
     * them first.
     */
    public final void loadConfigs() {
        Map<String, Object> params = new HashMap<>();
        params.put("CompanyID", companyId);
        params.put("Sn", sn);

        RequestHelper.sendRequestWithType(this, getString(R.string.loading), 3211264, params, new MessageCallback() {
            @Override
            public void onBinary(byte[] bytes) {
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);

                if (bytes != null) {
                    String json = new String(bytes);
                    ApConfigInfo apConfigInfo = JsonUtils.fromJson(json, ApConfigInfo.class);

                    if (apConfigInfo != null) {
                        int code = apConfigInfo.getCode();

                        if (code == 200) {
                            // Old rows are dropped, and the adapter notified, before the rebuild.
                            // If the reply then lacks data, radios or configurations, the screen
                            // is left empty rather than showing stale rows.
                            if (radioConfigList != null && radioConfigList.size() > 0) {
                                radioConfigList.clear();
                                adapter.notifyDataSetChanged();
                            }

                            ApConfigInfo.DataBeanX dataBeanX = apConfigInfo.getData();
                            if (dataBeanX != null) {
                                ApConfigInfo.DataBeanX.DataBean dataBean = dataBeanX.getData();

                                if (dataBean != null) {
                                    List<ApConfigInfo.DataBeanX.DataBean.RadiosBean> radioList = dataBean.getRadios();
                                    configurationsList = dataBean.getConfigurations();

                                    if (radioList != null && configurationsList != null) {
                                        // Builds the rows radio by radio. For example, radios [r1,
                                        // r2] and configurations [A of r1, B of r2, C of r1] give
                                        // r1, A (configPos 0), C (configPos 2), r2, B (configPos
                                        // 1). A configuration whose radio matches none is not
                                        // shown, and a repeated radio entry repeats its matches.
                                        for (int i = 0; i < radioList.size(); i++) {
                                            ApConfigInfo.DataBeanX.DataBean.RadiosBean radiosBean = radioList.get(i);
                                            String radio = radiosBean.getRadio();

                                            RadioConfigData radioData = new RadioConfigData();
                                            radioData.setViewType(0);
                                            radioData.setRadiosBean(radiosBean);
                                            radioConfigList.add(radioData);

                                            for (int j = 0; j < configurationsList.size(); j++) {
                                                ApConfigInfo.DataBeanX.DataBean.ConfigurationsBean configurations = configurationsList.get(j);
                                                // Null entries in the configuration list are skipped
                                                // without ending the loop.
                                                if (configurations != null) {
                                                    if (radio.equals(configurations.getRadio())) {
                                                        RadioConfigData radioConfig = new RadioConfigData();
                                                        radioConfig.setViewType(1);
                                                        radioConfig.setConfigurationsBean(configurations);
                                                        radioConfig.setRadiosBean(radiosBean);
                                                        // radioPos is the radio's index in radioList and
                                                        // configPos is the configuration's index in
                                                        // configurationsList, so a row can point back into
                                                        // the lists as received.
                                                        radioConfig.setRadioPos(i);
                                                        radioConfig.setConfigPos(j);
                                                        radioConfigList.add(radioConfig);
                                                    }
                                                }
                                            }
                                        }

                                        adapter.setData(radioConfigList);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            // For a non-200 code only a toast appears; the rows stay as they were,
                            // because clearing happens only on 200.
                            String errorMsg = ErrorMessages.getErrorMessage(WifiSetActivity.this, code);
                            DialogUtils.showShortToast(WifiSetActivity.this, errorMsg);
                        }
                    }
                }
            }

            @Override
            public void onText(String errorMsg) {
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);

                DialogUtils.showShortToast(WifiSetActivity.this, getString(R.string.check_network_setting));
            }

            @Override
            public void onError(String s) {
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);

                DialogUtils.showShortToast(WifiSetActivity.this, getString(R.string.check_network_setting));
            }
        });
    }

    /**
     * 适配器
     */
    public class MultiSuperAdapter extends SuperAdapter<RadioConfigData> {

        /**
         * Binds one of two layouts per row. The click handlers created in onBind capture that
         * row's data, and each rebind replaces them on the recycled views.
         */
        public MultiSuperAdapter(Context context, List<RadioConfigData> items, IMulItemViewType<RadioConfigData> mulItemViewType) {
            super(context, items, mulItemViewType);
        }

        @Override
        public void onBind(SuperViewHolder superViewHolder, int viewType, int layoutPosition, RadioConfigData data) {
            if (viewType == 0) {
                superViewHolder.setText(R.id.tv_radio_tyoe, data.getRadiosBean().getRadio());

                //启用无线网络开关
                ToggleButton toggleButton = (ToggleButton) superViewHolder.findViewById(R.id.toggle_btn);
                // The toggle mirrors Enable: 0 shows it off and any other value shows it on.
                if (data.getRadiosBean().getEnable() == 0) {
                    toggleButton.setToggleOff();
                } else {
                    toggleButton.setToggleOn();
                }
                ImageView ivlocation = ((ImageView) superViewHolder.findViewById(R.id.iv_stauts));
                // On tap, Enable is read from the bound row and the opposite value is requested;
                // the row changes only when a 200 reply reloads the list.
                toggleButton.setOnClickListener(v -> {
                    if (data.getRadiosBean().getEnable() == 0) {
                        enableRadio(data.getRadiosBean().getRadio(), 1);
                    } else {
                        enableRadio(data.getRadiosBean().getRadio(), 0);
                    }
                });
                if (data.getRadiosBean() != null) {
                    //选择功传递功能
                    int transmitPower = Integer.parseInt(data.getRadiosBean().getTransmitPower());
                    if (transmitPower >= 0 && transmitPower <= 40) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        // Each branch sets the 15 dp size again, because fresh LayoutParams
                        // replace the old ones, size included.
                        layoutParams.width = ScreenUtils.dpToPx(15.0F);
                        layoutParams.height = ScreenUtils.dpToPx(15.0F);
                        ivlocation.setLayoutParams(layoutParams);
                    } else if (transmitPower > 40 && transmitPower <= 80) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        layoutParams.width = ScreenUtils.dpToPx(15.0F);
                        layoutParams.height = ScreenUtils.dpToPx(15.0F);
                        ivlocation.setLayoutParams(layoutParams);
                    } else if (transmitPower > 80 && transmitPower <= 100) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.width = ScreenUtils.dpToPx(15.0F);
                        layoutParams.height = ScreenUtils.dpToPx(15.0F);
                        ivlocation.setLayoutParams(layoutParams);
                    }
                    // The indicator moves as soon as it is tapped, before any reply arrives. It
                    // re-syncs with the server value when a 200 reply triggers loadConfigs, and
                    // goes back to the shown value when the request fails.
                    superViewHolder.findViewById(R.id.iv_stand).setOnClickListener(v -> {
                        // Center and 60 fall in the same 41–80 bucket, so the tapped position
                        // matches the one redrawn from the stored value.
                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                        layoutParams1.width = ScreenUtils.dpToPx(15.0F);
                        layoutParams1.height = ScreenUtils.dpToPx(15.0F);
                        ivlocation.setLayoutParams(layoutParams1);
                        setTransmitPower(data.getRadiosBean().getRadio(), 60);
                    });
                    superViewHolder.findViewById(R.id.iv_save).setOnClickListener(v -> {
                        // Left and 30 fall in the 0–40 bucket.
                        RelativeLayout.LayoutParams layoutParams12 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams12.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams12.width = ScreenUtils.dpToPx(15.0F);
                        layoutParams12.height = ScreenUtils.dpToPx(15.0F);
                        ivlocation.setLayoutParams(layoutParams12);
                        setTransmitPower(data.getRadiosBean().getRadio(), 30);
                    });
                    superViewHolder.findViewById(R.id.iv_wall).setOnClickListener(v -> {
                        // Right and 100 fall in the 81–100 bucket.
                        RelativeLayout.LayoutParams layoutParams13 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams13.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams13.width = ScreenUtils.dpToPx(15.0F);
                        layoutParams13.height = ScreenUtils.dpToPx(15.0F);
                        ivlocation.setLayoutParams(layoutParams13);
                        setTransmitPower(data.getRadiosBean().getRadio(), 100);
                    });
                }
            } else {
                // Configuration row: the name, password and security mode are shown as received.
                superViewHolder.setText(R.id.et_name, data.getConfigurationsBean().getSSID());
                superViewHolder.setText(R.id.et_pwd, data.getConfigurationsBean().getPwd());
                superViewHolder.setText(R.id.tv_security, data.getConfigurationsBean().getSecurityMode());

                ImageView ivSsidStatus = (ImageView) superViewHolder.findViewById(R.id.iv_ssid_status);
                // Only an Enable of 1 counts as on; any other value shows the closed text and
                // icon.
                if (data.getConfigurationsBean().getEnable() == 1) {
                    superViewHolder.setText(R.id.et_status, "已开启");
                    ivSsidStatus.setBackgroundResource(R.mipmap.wifion);
                } else {
                    superViewHolder.setText(R.id.et_status, "已关闭");
                    ivSsidStatus.setBackgroundResource(R.mipmap.wifioff);
                }

                RelativeLayout rlModifyssid = (RelativeLayout) superViewHolder.findViewById(R.id.rl_modify_ssid);
                rlModifyssid.setOnClickListener(v -> {
                    // The dialog gets the whole configurationsList plus this row's configPos. Its
                    // onSaved reloads the list, so the rows pick up the saved values.
                    new SsidItemDialog(WifiSetActivity.this, configurationsList, data.getConfigPos(), WifiSetActivity.this) {
                        @Override
                        public void onSaved() {
                            loadConfigs();
                        }
                    }.show();
                });

                RelativeLayout rlPwd = (RelativeLayout) superViewHolder.findViewById(R.id.rl_pwd);
                ImageView iveye = (ImageView) superViewHolder.findViewById(R.id.iv_eye_andlink);
                TextView et_pwd = (TextView) superViewHolder.findViewById(R.id.et_pwd);
                // The masking state lives in the bean's PwdShowSign, so a row keeps its shown or
                // hidden password when it is rebound on scroll, until a reload replaces the beans.
                if (data.getConfigurationsBean().getPwdShowSign() == 0) {
                    iveye.setBackgroundResource(R.mipmap.eye_close);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    iveye.setBackgroundResource(R.mipmap.eye_open);
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                rlPwd.setOnClickListener(v -> {
                    // Flips the flag and updates the icon and input type of this row's views in
                    // place, without notifying the adapter.
                    if (data.getConfigurationsBean().getPwdShowSign() == 0) {
                        data.getConfigurationsBean().setPwdShowSign(1);

                        iveye.setBackgroundResource(R.mipmap.eye_open);
                        et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);    //设置明文显示
                    } else {
                        data.getConfigurationsBean().setPwdShowSign(0);

                        iveye.setBackgroundResource(R.mipmap.eye_close);
                        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                });

                View vPwd = superViewHolder.findViewById(R.id.v_pwd);
                // Security mode "None" hides the password row and its divider, and any other mode
                // shows them. Both cases must be set because views are recycled between rows.
                if (data.getConfigurationsBean().getSecurityMode().equals("None")) {
                    rlPwd.setVisibility(View.GONE);
                    vPwd.setVisibility(View.GONE);
                } else {
                    rlPwd.setVisibility(View.VISIBLE);
                    vPwd.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On key down of the back key this sets RESULT_OK, finishes and returns true, so the base
        // class does not also handle it. Other keys fall through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
