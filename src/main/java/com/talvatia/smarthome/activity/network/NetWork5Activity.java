/*
 * Android screen that edits the 5 GHz Wi-Fi settings of a device, meaning the radio and SSID
 * entries whose type is 2, and sends them back through a presenter. loadData binds the views and
 * builds four dropdowns whose selection callbacks write plain int fields. It then asks the
 * presenter for data along one of two paths chosen by ErrorMessages.lastCode, and the presenter
 * answers through showDetail or showFaceInfo. Those callbacks keep the model and copy its type-2
 * values into the fields and widgets. saveWifiSettings validates the SSID and password, writes the
 * fields back into the kept model and submits it on the matching path; a success callback sets
 * settingsChanged, which decides the result code returned on back navigation.
 */
package com.talvatia.smarthome.activity.network;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.network.wireless.WirelessContract;
import com.talvatia.smarthome.activity.network.wireless.WirelessPresenter;
import com.talvatia.smarthome.base.wss.common.messages.AppConfig2;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.InputValidator;
import com.talvatia.smarthome.model.DropItemData;
import com.talvatia.smarthome.model.WirelessDetailFullData;
import com.talvatia.smarthome.model.face.FacetcpBaseInfo;
import com.talvatia.smarthome.tool.SignalLabels;
import com.talvatia.smarthome.tool.UserPrefs;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 5G 无线设置界面
 **/
public class NetWork5Activity extends ActionBarActivity implements View.OnClickListener, WirelessContract.WirelessView {

    /**
     * Model kept from the wireless-detail path, set by showDetail. saveWifiSettings edits its
     * lists in place and submits them, and shows a toast instead when this is still null.
     */
    WirelessDetailFullData.DataBean wirelessDetail;

    ToggleButton closeWifiToggle, hideWifiToggle;
    Spinner limitSpinner, sendPowerSpinner, bandwidthSpinner, signalSpinner;

    EditText ssidEdit, pwdEdit, limitNumEdit;
    ImageView eyeIcon;
    LinearLayout widthLayout, moreSettingsLayout;
    TextView titleText;

    boolean passwordVisible;
    /**
     * Hide and enable flags. A tap flips 0 to 1 and any other value to 0, while loaded values show
     * the toggle on for any nonzero value.
     */
    int wifiHideState, wifiEnableState;

    /**
     * Written by the spinner callbacks and by the load callbacks, then read by saveWifiSettings. A
     * channel of 0 is the "auto" entry, which is the first channel item.
     */
    int limitId = 0, channel, htMode = 0, txPower = 0;

    /**
     * Never reassigned in this class. It is written into each type-2 entry on save, and it also
     * selects the password hint text through AppConfig2.getPasswordHint.
     */
    int encryptType = 6;

    /**
     * These lists run parallel to their spinners: item i sits at spinner position i, and its id is
     * the value stored in the field for that spinner.
     */
    List<DropItemData> limitItems = new ArrayList<>();
    List<DropItemData> bandwidthItems = new ArrayList<>();
    List<DropItemData> channelItems = new ArrayList<>();
    List<DropItemData> powerItems = new ArrayList<>();

    int defaultLimit = 12;
    /**
     * Set only by the two success callbacks. Both the back arrow and the back key return RESULT_OK
     * when it is set and RESULT_CANCELED otherwise.
     */
    boolean settingsChanged;

    String[] limitLabels = new String[2];

    /**
     * The cast to WirelessPresenter used throughout this class depends on this method returning
     * that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new WirelessPresenter();
    }

    @Override
    protected boolean supportsStatusBarTint() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_wifi;
    }

    @Override
    protected void loadData() {
        // All view binding and listener setup happens here rather than in initViews, so nothing
        // below may touch these views before loadData has run.
        ssidEdit = findViewById(R.id.et_wifi_ssid);
        pwdEdit = findViewById(R.id.et_wifi_pwd);
        eyeIcon = findViewById(R.id.iv_eye);
        closeWifiToggle = findViewById(R.id.tg_close_wifi);
        hideWifiToggle = findViewById(R.id.tg_hide_wifi);
        limitSpinner = findViewById(R.id.spinner_limit);
        widthLayout = findViewById(R.id.ll_width);
        sendPowerSpinner = findViewById(R.id.spinner_send_power);
        bandwidthSpinner = findViewById(R.id.spinner_brandwidth);
        signalSpinner = findViewById(R.id.spinner_singal);
        limitNumEdit = findViewById(R.id.et_limit_num);
        moreSettingsLayout = findViewById(R.id.ll_more_wifi_set);
        titleText = findViewById(R.id.tv_wifi);

        // Both the in-page save text here and the action-bar right item below end up in
        // saveWifiSettings.
        findViewById(R.id.tg_hide_wifi).setOnClickListener(this);
        findViewById(R.id.tg_close_wifi).setOnClickListener(this);
        findViewById(R.id.tv_more_set).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.iv_eye).setOnClickListener(this);
        limitLabels[0] = getString(R.string.no_limit);
        limitLabels[1] = getString(R.string.limit_str);
        titleText.setText("5G-WIFI");
        // The back arrow repeats the onKeyDown logic so that both ways out report whether a save
        // succeeded.
        getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingsChanged) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
        setCenterTitle(getString(R.string.g5));
        setRightTextRes(R.string.save);
        getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWifiSettings();
            }
        });

        // The limit items take their ids from the array index, so "no limit" is id 0 and "limit"
        // is id 1.
        List<String> limitSps = new ArrayList<>();

        for (int i = 0; i < limitLabels.length; i++) {
            DropItemData item = new DropItemData();
            item.setId(i);
            item.setName(limitLabels[i]);
            limitItems.add(item);
            limitSps.add(limitLabels[i]);
        }
        // The callback maps the chosen position back to the item id. With this list, position 1
        // stores limitId 1.
        com.google.zxing.view.SpinnerHelper.setupSpinner(this, limitSpinner, limitSps, new com.google.zxing.view.SpinnerHelper.SpinnerItemListener() {
            @Override
            public void onSelect(int p) {
                limitId = limitItems.get(p).getId();
            }
        });

        // This spinner has exactly two entries. Position 0 stores htMode 1 and position 1 stores
        // htMode 5; the load callbacks reverse this by selecting 0 for htMode 1 and 1 for any
        // other value.
        List<String> bandwidths = new ArrayList<>();
        bandwidths.add(SignalLabels.getSignalLabel(this, 1));
        bandwidths.add(SignalLabels.getSignalLabel(this, 5));
        com.google.zxing.view.SpinnerHelper.setupSpinner(this, bandwidthSpinner, bandwidths, new com.google.zxing.view.SpinnerHelper.SpinnerItemListener() {
            @Override
            public void onSelect(int p) {
                if (p == 0) {
                    htMode = 1;
                } else {
                    htMode = 5;
                }
            }
        });

        // The channel spinner has the "auto" item with id 0 first, followed by one item per value
        // of R.array.channel_5gs. With n array values there are n + 1 positions, and position p >
        // 0 maps to items[p - 1].
        List<String> channels = new ArrayList<>();
        DropItemData item = new DropItemData();
        item.setId(0);
        item.setName(getString(R.string.auto));
        channelItems.add(item);
        channels.add(getString(R.string.auto));
        int[] items = getResources().getIntArray(R.array.channel_5gs);

        for (int i = 0; i < items.length; i++) {
            DropItemData dropItemData = new DropItemData();
            dropItemData.setId(items[i]);
            dropItemData.setName(items[i] + "");
            channelItems.add(dropItemData);
            channels.add(items[i] + "");
        }

        com.google.zxing.view.SpinnerHelper.setupSpinner(this, signalSpinner, channels, new com.google.zxing.view.SpinnerHelper.SpinnerItemListener() {
            @Override
            public void onSelect(int p) {
                channel = channelItems.get(p).getId();
            }
        });

        List<String> powers = new ArrayList<>();

        // Builds ten entries with ids 10, 20, …, 100, so position p stores txPower 10 * (p + 1);
        // for example, position 4 stores 50.
        for (int i = 10; i <= 100; i += 10) {
            DropItemData powerItem = new DropItemData();
            powerItem.setId(i);
            powerItem.setName(SignalLabels.getSignalPercentLabel(this, i));
            powerItems.add(powerItem);
            powers.add(SignalLabels.getSignalPercentLabel(this, i));
        }

        com.google.zxing.view.SpinnerHelper.setupSpinner(this, sendPowerSpinner, powers, new com.google.zxing.view.SpinnerHelper.SpinnerItemListener() {
            @Override
            public void onSelect(int p) {
                txPower = powerItems.get(p).getId();
            }
        });

        // A zero lastCode loads the wireless detail for the serial number saved under "sn"; any
        // other value loads face info. saveWifiSettings tests the same condition and reads only
        // the model loaded by the matching path.
        if (ErrorMessages.lastCode == 0) {
            ((WirelessPresenter) presenter).loadWirelessDetail(UserPrefs.getString("sn", ""));
        } else {
            ((WirelessPresenter) presenter).loadFaceInfo();
        }
    }

    /**
     * Handles taps on the two toggles, the more-settings text, the save text and the eye icon, all
     * registered in loadData.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tg_hide_wifi) {
            // The int state changes before the widget is updated, and save reads only the int, so
            // the two have to stay in step.
            if (wifiHideState == 0) {
                wifiHideState = 1;
                hideWifiToggle.setToggleOn();
            } else {
                wifiHideState = 0;
                hideWifiToggle.setToggleOff();
            }
        } else if (v.getId() == R.id.tg_close_wifi) {
            if (wifiEnableState == 0) {
                wifiEnableState = 1;
                closeWifiToggle.setToggleOn();
            } else {
                wifiEnableState = 0;
                closeWifiToggle.setToggleOff();
            }
        } else if (v.getId() == R.id.tv_more_set) {
            // moreSettingsHidden starts true, so the first tap sets the layout GONE and clears the
            // flag, and the next tap sets it VISIBLE again.
            if (moreSettingsHidden) {
                moreSettingsLayout.setVisibility(View.GONE);
            } else {
                moreSettingsLayout.setVisibility(View.VISIBLE);
            }
            moreSettingsHidden = !moreSettingsHidden;
        } else if (v.getId() == R.id.tv_save) {
            saveWifiSettings();
        } else if (v.getId() == R.id.iv_eye) {
            // Switching between the plain and password transformations shows or masks the
            // password, and the eye image is changed to match.
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                eyeIcon.setBackgroundResource(R.mipmap.eye_open);
            } else {
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                eyeIcon.setBackgroundResource(R.mipmap.eye_close);
            }
        }
    }

    /**
     * Checks the SSID and then the password, stopping at the first failure with a toast. Only when
     * both pass does it copy the field values into the type-2 entries of the kept model and hand
     * the whole model to the presenter.
     */
    public void saveWifiSettings() {
        // Both inputs are trimmed first, so surrounding spaces neither count toward the length
        // limits nor trip the space check.
        String name = ssidEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        int type = encryptType;
        boolean ssidResult = false, pwdResult = false;

        if (name == null || name.length() == 0) {
            DialogUtils.showShortToast(this, getString(R.string.wifi_name_is_null));
            return;
        }

        if (pwd == null || pwd.length() == 0) {
            DialogUtils.showShortToast(this, getString(R.string.wifi_pwd_is_null));
            return;
        }

        // The forbidden characters are tested in a fixed order (space, backslash, dollar, double
        // quote), and only the first one found is named in the toast. For example, "a b$" reports
        // the space.
        if (name.contains(" ")) {
            DialogUtils.showShortToast(context, context.getString(R.string.wireless_input_wrong) + context.getString(R.string.space));
        } else if (name.contains("\\")) {
            DialogUtils.showShortToast(context, context.getString(R.string.wireless_input_wrong) + "\\");
        } else if (name.contains("$")) {
            DialogUtils.showShortToast(context, context.getString(R.string.wireless_input_wrong) + "$");
        } else if (name.contains("\"")) {
            DialogUtils.showShortToast(context, context.getString(R.string.wireless_input_wrong) + "\"");
        } else {
            // The SSID must have a display width from InputValidator.getDisplayWidth between 1 and
            // 32. A width of 33 shows the length message with the limit 32 appended.
            int len = InputValidator.getDisplayWidth(name);
            if (len > 32) {
                DialogUtils.showShortToast(context, context.getString(R.string.wireless_input_length) + "32");
            } else if (len == 0) {
                DialogUtils.showShortToast(context, context.getString(R.string.input_wireless_username));
            } else {
                ssidResult = true;
            }
        }

        // ssidResult stays false on every branch that showed a toast, so returning here stops the
        // save after exactly one message.
        if (!ssidResult) {
            return;
        }

        // The password must be 8 to 64 characters long, counted with String.length. Seven
        // characters, for example, shows the hint for the current encryptType.
        if (pwd == null) {
            pwdResult = false;
            DialogUtils.showShortToast(context, context.getString(R.string.input_wireless_pwd));
        } else {
            String pwdTip = AppConfig2.getPasswordHint(context, type);
            int pwdLen = pwd.length();
            if (pwdLen == 0) {
                pwdResult = false;
                DialogUtils.showShortToast(context, context.getString(R.string.input_wireless_pwd));
            } else if (pwdLen < 8) {
                pwdResult = false;
                DialogUtils.showShortToast(context, pwdTip);
            } else if (pwdLen > 64) {
                pwdResult = false;
                DialogUtils.showShortToast(context, pwdTip);
            } else {
                // Backslash is checked before backtick and single quote. When both of the latter
                // appear, the backtick is the one named in the toast.
                if (pwd.contains("\\")) {
                    pwdResult = false;
                    DialogUtils.showShortToast(context, context.getString(R.string.wireless_pwd_input_wrong) + "\\");
                } else if (pwd.contains("`") || pwd.contains("'")) {
                    pwdResult = false;
                    DialogUtils.showShortToast(context, context.getString(R.string.wireless_pwd_input_wrong) + (pwd.contains("`") ? "`" : "'"));
                } else {
                    pwdResult = true;
                }
            }
        }

        if (!pwdResult) {
            return;
        }

        // Picks the model to update the same way loadData picked which data to load.
        if (ErrorMessages.lastCode == 0) {
            if (wirelessDetail != null) {
                List<WirelessDetailFullData.DataBean.WrielessBean> wrieless = wirelessDetail.getWrieless();
                if (wrieless != null) {
                    // Only entries whose type is 2 are changed. The other entries are submitted
                    // exactly as they were loaded, because the full list goes back to the
                    // presenter.
                    for (int i = 0; i < wrieless.size(); i++) {
                        WirelessDetailFullData.DataBean.WrielessBean it = wrieless.get(i);
                        if (it != null) {
                            int t = it.getType();
                            if (t == 2) {
                                wirelessDetail.getWrieless().get(i).setSsidName(name);
                                wirelessDetail.getWrieless().get(i).setSsidPwd(pwd);
                                wirelessDetail.getWrieless().get(i).setHide(wifiHideState);
                                wirelessDetail.getWrieless().get(i).setEnable(wifiEnableState);
                                wirelessDetail.getWrieless().get(i).setEncryptType(encryptType);
                            }
                        }
                    }
                }

                // The enable flag goes into both the radio entry and the SSID entry, so the radio
                // and its SSID are switched on or off together.
                List<WirelessDetailFullData.DataBean.RodioBean> radias = wirelessDetail.getRodio();
                if (radias != null) {
                    for (int i = 0; i < radias.size(); i++) {
                        WirelessDetailFullData.DataBean.RodioBean rodioBean = radias.get(i);
                        if (rodioBean != null && rodioBean.getType() == 2) {
                            wirelessDetail.getRodio().get(i).setChannel(channel);
                            wirelessDetail.getRodio().get(i).setEnable(wifiEnableState);
                            wirelessDetail.getRodio().get(i).setTxpower(txPower);
                            wirelessDetail.getRodio().get(i).setHtmode(htMode);
                        }
                    }
                }
                // The server-side keys "Rodio" and "Wireless" wrap the complete lists, type-2
                // edits included.
                Map<String, Object> params = new HashMap<>();
                params.put("Rodio", wirelessDetail.getRodio());
                params.put("Wireless", wirelessDetail.getWrieless());
                ((WirelessPresenter) presenter).submitWirelessConfig(params);
            } else {
                DialogUtils.showShortToast(this, getString(R.string.wireless_info_is_null));
            }
        } else {
            // The face path updates the same fields under different accessor names (RadioType,
            // SSID, Pwd, Hidden) and sends the whole object through saveFaceInfo.
            if (facetcpInfo != null) {
                List<FacetcpBaseInfo.ConfigurationsBean> wrieless = facetcpInfo.getConfigurations();
                if (wrieless != null) {
                    for (int i = 0; i < wrieless.size(); i++) {
                        FacetcpBaseInfo.ConfigurationsBean it = wrieless.get(i);
                        if (it != null) {
                            int t = it.getRadioType();
                            if (t == 2) {
                                facetcpInfo.getConfigurations().get(i).setSSID(name);
                                facetcpInfo.getConfigurations().get(i).setPwd(pwd);
                                facetcpInfo.getConfigurations().get(i).setHidden(wifiHideState);
                                facetcpInfo.getConfigurations().get(i).setEnable(wifiEnableState);
                                facetcpInfo.getConfigurations().get(i).setEncryptType(encryptType);
                            }
                        }
                    }
                }

                List<FacetcpBaseInfo.RadiosBean> radias = facetcpInfo.getRadios();
                if (radias != null) {
                    for (int i = 0; i < radias.size(); i++) {
                        FacetcpBaseInfo.RadiosBean rodioBean = radias.get(i);
                        if (rodioBean != null && rodioBean.getRadioType() == 2) {
                            facetcpInfo.getRadios().get(i).setChannel(channel);
                            facetcpInfo.getRadios().get(i).setEnable(wifiEnableState);
                            facetcpInfo.getRadios().get(i).setTxpower(txPower);
                            facetcpInfo.getRadios().get(i).setHtmode(htMode);
                        }
                    }
                }
                ((WirelessPresenter) presenter).saveFaceInfo(facetcpInfo);
            } else {
                DialogUtils.showShortToast(this, getString(R.string.wireless_info_is_null));
            }
        }
    }

    /**
     * A null argument is ignored and the earlier model stays in place. Radios are read before SSID
     * entries, so channel, txPower and htMode are already set when the spinner positions are
     * computed below.
     */
    @Override
    public void showDetail(WirelessDetailFullData.DataBean wireless) {
        if (wireless == null) {
            return;
        }
        this.wirelessDetail = wireless;
        List<WirelessDetailFullData.DataBean.WrielessBean> wrieless = wireless.getWrieless();
        List<WirelessDetailFullData.DataBean.RodioBean> radias = wireless.getRodio();

        if (radias != null && radias.size() > 0) {
            for (WirelessDetailFullData.DataBean.RodioBean it : radias) {
                if (it != null) {
                    int t = it.getType();
                    if (t == 2) {
                        channel = it.getChannel();
                        txPower = it.getTxpower();
                        wifiEnableState = it.getEnable();

                        htMode = it.getHtmode();

                        // This is the reverse of the bandwidth spinner mapping: only htMode 1
                        // selects position 0.
                        if (htMode == 1) {
                            bandwidthSpinner.setSelection(0);
                        } else {
                            bandwidthSpinner.setSelection(1);
                        }
                        // The loaded enable value is trusted as-is; nonzero shows the toggle on.
                        if (wifiEnableState == 0) {
                            closeWifiToggle.setToggleOff();
                        } else {
                            closeWifiToggle.setToggleOn();
                        }
                    }
                }
            }
        }

        if (wrieless != null && wrieless.size() > 0) {
            for (WirelessDetailFullData.DataBean.WrielessBean it : wrieless) {
                if (it != null) {
                    int t = it.getType();
                    if (t == 2) {
                        String ssid = it.getSsidName();
                        String pwd = it.getSsidPwd();
                        ssidEdit.setText(ssid);
                        pwdEdit.setText(pwd);
                        wifiHideState = it.getHide();

                        if (wifiHideState == 0) {
                            hideWifiToggle.setToggleOff();
                        } else {
                            hideWifiToggle.setToggleOn();
                        }

                        // Each search keeps the last matching index and falls back to position 0
                        // when nothing matches. A txPower of 35, for example, selects 10%, and an
                        // unknown channel selects "auto".
                        int position = 0;

                        for (int i = 0; i < limitItems.size(); i++) {
                            if (limitItems.get(i).getId() == limitId) {
                                position = i;
                            }
                        }

                        // limitId is not read from the model, so this selection reflects whatever
                        // limitId currently holds, which starts at 0.
                        limitSpinner.setSelection(position);

                        position = 0;

                        for (int i = 0; i < powerItems.size(); i++) {
                            if (powerItems.get(i).getId() == txPower) {
                                position = i;
                            }
                        }

                        sendPowerSpinner.setSelection(position);
                        position = 0;

                        for (int i = 0; i < channelItems.size(); i++) {
                            if (channelItems.get(i).getId() == channel) {
                                position = i;
                            }
                        }
                        signalSpinner.setSelection(position);
                    }
                }
            }
        }
    }

    @Override
    public void showDetailError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    /**
     * Success of submitWirelessConfig marks the screen as changed so that the caller receives
     * RESULT_OK.
     */
    @Override
    public void showConfigSuccess() {
        settingsChanged = true;
        DialogUtils.showShortToast(this, getString(R.string.operation_success));
    }

    @Override
    public void showConfigError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    /**
     * Declared after the methods that use them. moreSettingsHidden drives the more-settings tap,
     * and facetcpInfo is the model for the face-info path.
     */
    boolean moreSettingsHidden = true;
    FacetcpBaseInfo facetcpInfo;

    /**
     * The model is stored before the null check, so a null result clears any earlier face info,
     * and a later save on this path shows the missing-info toast.
     */
    @Override
    public void showFaceInfo(FacetcpBaseInfo facetcpBaseInfo) {
        this.facetcpInfo = facetcpBaseInfo;
        if (facetcpBaseInfo == null) {
            return;
        }

        List<FacetcpBaseInfo.ConfigurationsBean> wrieless = facetcpBaseInfo.getConfigurations();
        List<FacetcpBaseInfo.RadiosBean> radias = facetcpBaseInfo.getRadios();

        if (radias != null) {
            for (FacetcpBaseInfo.RadiosBean it : radias) {
                if (it != null) {
                    // Face data marks the 5 GHz radio with getRadioType() == 2 rather than
                    // getType(); the rest mirrors showDetail.
                    int t = it.getRadioType();
                    if (t == 2) {
                        channel = it.getChannel();
                        txPower = it.getTxpower();
                        wifiEnableState = it.getEnable();

                        htMode = it.getHtmode();

                        if (htMode == 1) {
                            bandwidthSpinner.setSelection(0);
                        } else {
                            bandwidthSpinner.setSelection(1);
                        }
                        if (wifiEnableState == 0) {
                            closeWifiToggle.setToggleOff();
                        } else {
                            closeWifiToggle.setToggleOn();
                        }
                    }
                }
            }
        }

        // There is no size check here, unlike showDetail; an empty list simply leaves the loop
        // with nothing to do.
        if (wrieless != null) {
            for (FacetcpBaseInfo.ConfigurationsBean it : wrieless) {
                if (it != null) {
                    int t = it.getRadioType();
                    if (t == 2) {
                        String ssid = it.getSSID();
                        String pwd = it.getPwd();
                        ssidEdit.setText(ssid);
                        pwdEdit.setText(pwd);
                        wifiHideState = it.getHidden();

                        if (wifiHideState == 0) {
                            hideWifiToggle.setToggleOff();
                        } else {
                            hideWifiToggle.setToggleOn();
                        }

                        int position = 0;

                        for (int i = 0; i < limitItems.size(); i++) {
                            if (limitItems.get(i).getId() == limitId) {
                                position = i;
                            }
                        }

                        limitSpinner.setSelection(position);

                        position = 0;

                        for (int i = 0; i < powerItems.size(); i++) {
                            if (powerItems.get(i).getId() == txPower) {
                                position = i;
                            }
                        }

                        sendPowerSpinner.setSelection(position);
                        position = 0;

                        for (int i = 0; i < channelItems.size(); i++) {
                            if (channelItems.get(i).getId() == channel) {
                                position = i;
                            }
                        }
                        signalSpinner.setSelection(position);
                    }
                }
            }
        }
    }

    @Override
    public void showFaceInfoError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public void showFaceSaveError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    /**
     * Success of saveFaceInfo has the same effect as showConfigSuccess.
     */
    @Override
    public void showFaceSaved() {
        settingsChanged = true;
        DialogUtils.showShortToast(this, getString(R.string.operation_success));
    }

    /**
     * This callback only shows the device-unconnected message and changes no state.
     */
    @Override
    public void onRequestFinished() {
        DialogUtils.showShortToast(this, getString(R.string.device_unconnect));
    }

    @Override
    public void showNetworkError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    /**
     * Handles only the back key's ACTION_DOWN, setting the result from settingsChanged and
     * consuming the event; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (settingsChanged) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
