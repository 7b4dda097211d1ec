/*
 * Shows and edits the settings of one wireless network: name, password, hidden and enabled flags,
 * channel, bandwidth mode and transmit power. It sends them through WirelessPresenter. loadData
 * binds the views and fills the spinners, then asks the presenter for the current settings from
 * one of two sources chosen by ErrorMessages.lastCode. The view callbacks showDetail and
 * showFaceInfo cache the returned object and copy its entries of type 1 into the int fields and
 * widgets. Spinner callbacks and toggle clicks update those fields, and saveWifiSettings validates
 * the text, writes the fields back into the cached object and submits it. The changed flag, set
 * after a successful save, decides whether leaving returns RESULT_OK or RESULT_CANCELED.
 */
package com.talvatia.smarthome.activity.network;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.network.wireless.WirelessContract;
import com.talvatia.smarthome.activity.network.wireless.WirelessPresenter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.InputValidator;
import com.talvatia.smarthome.base.wss.common.messages.AppConfig2;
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

public class NetWork24Activity extends ActionBarActivity implements View.OnClickListener,
        WirelessContract.WirelessView {

    /**
     * Bound in loadData, filled by showDetail or showFaceInfo, and read and trimmed by
     * saveWifiSettings.
     */
    EditText ssidEdit;
    EditText pwdEdit;
    /**
     * Clicking it flips passwordVisible and swaps the icon between eye_open and eye_close.
     */
    ImageView eyeIcon;

    /**
     * Each toggle's on/off look is kept in step with enableState or hideState by onClick and by
     * the two show methods.
     */
    ToggleButton closeWifiToggle;
    ToggleButton hideWifiToggle;

    Spinner limitSpinner;
    Spinner bandwidthSpinner;
    Spinner signalSpinner;
    Spinner sendPowerSpinner;
    EditText limitNumEdit;

    LinearLayout widthLayout;
    LinearLayout moreSetLayout;

    /**
     * onClick only ever stores 0 or 1 here, but the show methods copy the server value as is; any
     * nonzero value shows the toggle on.
     */
    int enableState;
    int hideState;

    /**
     * Id of the selected limitItems entry, 0 or 1. It is changed only by the limit spinner
     * callback, and the show methods use it to pick the limit spinner position.
     */
    int limitId = 0;
    /**
     * Set to 1 or 3 by the bandwidth spinner, or copied raw from the server by the show methods;
     * written into every type 1 radio entry on save.
     */
    int htMode = 0;
    /**
     * channel is 0 for the auto entry or 1 to 13. txPower is one of 0, 10, ..., 100 when chosen
     * from the spinner.
     */
    int channel;
    int txPower;
    /**
     * Fixed here; it selects the hint text from AppConfig2.getPasswordHint and is written into
     * every type 1 network entry on save.
     */
    int encryptType = 6;

    /**
     * false until the first eye click; each click flips it before the transformation is applied.
     */
    boolean passwordVisible;
    /**
     * When true, the next tv_more_set click hides moreSetLayout; when false, it shows it. The flag
     * flips after each click.
     */
    boolean moreSetHidden = true;

    /**
     * Each list lines up with its spinner's string list, so spinner position i maps to
     * items.get(i), whose id is the value stored in the matching field.
     */
    List<DropItemData> limitItems = new ArrayList<>();
    List<DropItemData> powerItems = new ArrayList<>();
    List<DropItemData> channelItems = new ArrayList<>();
    /**
     * Cached server objects. saveWifiSettings edits and submits the one that matches
     * ErrorMessages.lastCode; while it is null, saving only shows wireless_info_is_null.
     */
    WirelessDetailFullData.DataBean wirelessDetail;
    FacetcpBaseInfo facetcpInfo;
    /**
     * Checked only in loadData: with 12 the bandwidth spinner gets two labels, with any other
     * value its list stays empty.
     */
    int radioMode = 12;
    String[] limitLabels = new String[2];
    /**
     * Set true by showConfigSuccess and showFaceSaved and never reset. After one successful save,
     * leaving returns RESULT_OK even if later saves fail.
     */
    boolean changed;

    @Override
    protected final int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_network_wifi;
    }

    @Override
    protected final boolean supportsStatusBarTint() {
        return false;
    }

    /**
     * Dispatches on the clicked view's id. For the two toggles only 0 is tested, so a server value
     * such as 2 becomes 0 on the next click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tg_hide_wifi) {
            if (hideState == 0) {
                hideState = 1;
                hideWifiToggle.setToggleOn();
            } else {
                hideState = 0;
                hideWifiToggle.setToggleOff();
            }

        } else if (v.getId() == R.id.tg_close_wifi) {
            if (enableState == 0) {
                enableState = 1;
                closeWifiToggle.setToggleOn();
            } else {
                enableState = 0;
                closeWifiToggle.setToggleOff();
            }

        } else if (v.getId() == R.id.tv_more_set) {
            if (moreSetHidden) {
                moreSetLayout.setVisibility(View.GONE);
            } else {
                moreSetLayout.setVisibility(View.VISIBLE);
            }
            moreSetHidden = !moreSetHidden;

        } else if (v.getId() == R.id.iv_eye) {
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                // Shows the password characters plainly; PasswordTransformationMethod in the else
                // branch masks them again.
                pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                eyeIcon.setBackgroundResource(R.mipmap.eye_open);
            } else {
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                eyeIcon.setBackgroundResource(R.mipmap.eye_close);
            }
        }
    }

    /**
     * The views and the three item lists are set up before the presenter request at the end. This
     * gives showDetail and showFaceInfo bound widgets and entries for their index searches.
     */
    @Override
    protected final void loadData() {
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

        moreSetLayout = findViewById(R.id.ll_more_wifi_set);

        // All four clickable views route to onClick, which tells them apart by id.
        findViewById(R.id.tg_hide_wifi).setOnClickListener(this);
        findViewById(R.id.tg_close_wifi).setOnClickListener(this);
        findViewById(R.id.tv_more_set).setOnClickListener(this);
        findViewById(R.id.iv_eye).setOnClickListener(this);

        limitLabels[0] = getString(R.string.no_limit);
        limitLabels[1] = getString(R.string.limit_str);

        // The back arrow picks the result from changed, the same way onKeyDown does for the
        // hardware back key.
        getLeftLayout().setOnClickListener(v ->  {
            if (changed) {
                setResult(Activity.RESULT_OK);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        });
        setCenterTitle(getString(R.string.g24));
        setRightTextRes(R.string.save);
        getRightLayout().setOnClickListener(v -> saveWifiSettings());

        // Builds limitItems with ids 0 and 1 from limitLabels and hands the spinner the same
        // strings in the same order, so the position equals the id.
        List<String> limitStrs = new ArrayList<>();
        for (int i = 0; i < limitLabels.length; i ++) {
            DropItemData dropItemData = new DropItemData();
            dropItemData.setId(i);
            dropItemData.setName(limitLabels[i]);
            limitItems.add(dropItemData);
            limitStrs .add(limitLabels[i]);
        }

        com.google.zxing.view.SpinnerHelper.setupSpinner(this, limitSpinner, limitStrs, index -> {
            limitId = limitItems.get(index).getId();
        });

        // The labels for 1 and 3 match the htMode values that the callback below stores for
        // positions 0 and 1.
        List<String> bandwidthStrs = new ArrayList<>();
        if (radioMode == 12) {
            bandwidthStrs.add(SignalLabels.getSignalLabel(this, 1));
            bandwidthStrs.add(SignalLabels.getSignalLabel(this, 3));
        }

        // Position 0 maps to htMode 1 and any other position to 3. showDetail and showFaceInfo
        // apply the inverse, with 1 going to position 0 and anything else to position 1.
        com.google.zxing.view.SpinnerHelper.setupSpinner(this, bandwidthSpinner, bandwidthStrs, index -> {
            if (index == 0) {
                htMode = 1;
            } else {
                htMode = 3;
            }
        });

        // 14 entries in all: position 0 is auto with id 0, then ids 1 to 13, each labelled with
        // its number followed by the channel string. For example, position 6 stores channel 6.
        List<String> channelStrs = new ArrayList<>();
        DropItemData dropItemData = new DropItemData();
        dropItemData.setId(0);
        dropItemData.setName(getString(R.string.auto));
        channelItems.add(dropItemData);
        channelStrs.add(getString(R.string.auto));
        for (int i = 1; i < 14; i ++) {
            dropItemData = new DropItemData();
            dropItemData.setId(i);
            dropItemData.setName(i + getString(R.string.channel));
            channelItems.add(dropItemData);
            channelStrs.add(i + getString(R.string.channel));
        }
        com.google.zxing.view.SpinnerHelper.setupSpinner(this, signalSpinner, channelStrs, index -> {
            channel = channelItems.get(index).getId();
        });

        // i runs 0, 10, ..., 100, giving 11 entries, so position 3 stores txPower 30. A server
        // txPower that matches none of these ids makes the show methods fall back to position 0.
        List<String> powerStrs = new ArrayList<>();
        for (int i = 0; i <= 100; i += 10) {
            dropItemData = new DropItemData();
            dropItemData.setId(i);
            dropItemData.setName(SignalLabels.getSignalPercentLabel(this, i));
            powerItems.add(dropItemData);
            powerStrs .add(SignalLabels.getSignalPercentLabel(this, i));
        }

        com.google.zxing.view.SpinnerHelper.setupSpinner(this, sendPowerSpinner, powerStrs, index -> {
            txPower = powerItems.get(index).getId();
        });

        // 0 uses the wireless detail interface, any other value the face info interface
        if (ErrorMessages.lastCode == 0) {
            // The stored "sn" value is passed to loadWirelessDetail. The cast holds because
            // createPresenter returns a WirelessPresenter.
            String sn = UserPrefs.getString("sn", "");
            ((WirelessPresenter) presenter).loadWirelessDetail(sn);
        } else {
            ((WirelessPresenter) presenter).loadFaceInfo();
        }
    }

    /**
     * Each failed check shows one toast and returns, so only the first problem is reported. Only
     * when every check passes are the fields copied into the cached object and sent.
     */
    public final void saveWifiSettings() {
        String ssid = ssidEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        boolean ssidOK = false;
        // The text has already been trimmed, so a name or password made only of whitespace counts
        // as empty here.
        if (ssid == null || ssid.length() == 0) {
            DialogUtils.showShortToast(this, getString(R.string.wifi_name_is_null));
            return;
        }
        if (pwd == null || pwd.length() == 0) {
            DialogUtils.showShortToast(this, getString(R.string.wifi_pwd_is_null));
            return;
        }

        // The first forbidden character found decides the message, checked in this order: space,
        // backslash, dollar, double quote. Spaces inside the name are rejected, since trim only
        // removed those at the ends.
        if (ssid.contains(" ")) {
            DialogUtils.showShortToast(context,
                    context.getString(R.string.wireless_input_wrong) + context.getString(R.string.space));
        } else if (ssid.contains("\\")) {
            DialogUtils.showShortToast(context,
                    context.getString(R.string.wireless_input_wrong) + "\\");
        } else if (ssid.contains("$")) {
            DialogUtils.showShortToast(context,
                    context.getString(R.string.wireless_input_wrong) + "$");
        } else if (ssid.contains("\"")) {
            DialogUtils.showShortToast(context,
                    context.getString(R.string.wireless_input_wrong) + "\"");
        } else {
            // The value from InputValidator.getDisplayWidth must be 1 to 32; for example, 33 gives
            // the wireless_input_length message followed by 32.
            int length = InputValidator.getDisplayWidth(ssid);
            if (length > 32) {
                DialogUtils.showShortToast(context,
                        context.getString(R.string.wireless_input_length) + "32");
            } else if (length == 0) {
                DialogUtils.showShortToast(context,
                        context.getString(R.string.input_wireless_username));
            } else {
                ssidOK = true;
            }
        }

        if (!ssidOK) return;

        // The password must be 8 to 64 chars by String.length, inclusive. For example, 7 chars or
        // 65 chars both show errorTip.
        boolean passwordOk = false;
        if (pwd == null) {
            DialogUtils.showShortToast(context, context.getString(R.string.input_wireless_pwd));
        } else {
            String errorTip = AppConfig2.getPasswordHint(context, encryptType);
            int length = pwd.length();
            if (length == 0) {
                DialogUtils.showShortToast(context, context.getString(R.string.input_wireless_pwd));
            } else if (length < 8) {
                DialogUtils.showShortToast(context, errorTip);
            } else if (length > 64) {
                DialogUtils.showShortToast(context, errorTip);
            } else {
                // The backslash is checked first. If both a backtick and an apostrophe are
                // present, the message names the backtick.
                if (pwd.contains("\\")) {
                    DialogUtils.showShortToast(context,
                            context.getString(R.string.wireless_pwd_input_wrong) + "\\");
                } else if (pwd.contains("`") || pwd.contains("'")) {
                    DialogUtils.showShortToast(context,
                            context.getString(R.string.wireless_pwd_input_wrong) + (pwd.contains("`") ? "`" : "'"));
                } else {
                    passwordOk = true;
                }
            }
        }
        if (!passwordOk) {
            return;
        }

        // Branches on the same lastCode as loadData, so the cache written here is the one that
        // load filled.
        if (ErrorMessages.lastCode == 0) {
            // Every entry of type 1 is overwritten in place with the same values; entries of other
            // types and null entries are left as they were.
            if (wirelessDetail != null) {
                List<WirelessDetailFullData.DataBean.WrielessBean> wriellessBeans = wirelessDetail.getWrieless();
                if (wriellessBeans != null) {
                    for (int i = 0; i < wriellessBeans.size(); i ++) {
                        WirelessDetailFullData.DataBean.WrielessBean wrielessBean = wriellessBeans.get(i);
                        if (wrielessBean != null) {
                            int type = wrielessBean.getType();
                            if (type == 1) {
                                wirelessDetail.getWrieless().get(i).setSsidName(ssid);
                                wirelessDetail.getWrieless().get(i).setSsidPwd(pwd);
                                wirelessDetail.getWrieless().get(i).setHide(hideState);
                                wirelessDetail.getWrieless().get(i).setEnable(enableState);
                                wirelessDetail.getWrieless().get(i).setEncryptType(encryptType);
                            }
                        }
                    }
                }
                List<WirelessDetailFullData.DataBean.RodioBean> rodioBeans = wirelessDetail.getRodio();
                if (rodioBeans != null) {
                    for (int i = 0; i < rodioBeans.size(); i++) {
                        WirelessDetailFullData.DataBean.RodioBean rodioBean = rodioBeans.get(i);
                        if (rodioBean != null) {
                            int type = rodioBean.getType();
                            if (type == 1) {
                                // enableState goes into both the radio entry and the network
                                // entry, so the one toggle drives both.
                                wirelessDetail.getRodio().get(i).setChannel(channel);
                                wirelessDetail.getRodio().get(i).setEnable(enableState);
                                wirelessDetail.getRodio().get(i).setTxpower(txPower);
                                wirelessDetail.getRodio().get(i).setHtmode(htMode);
                            }
                        }
                    }
                }

                // The body carries the edited lists under the keys "Rodio" and "Wireless".
                // showConfigSuccess or showConfigError are the view callbacks for this submit.
                Map<String, Object> bodyMap = new HashMap<>();
                bodyMap.put("Rodio", wirelessDetail.getRodio());
                bodyMap.put("Wireless", wirelessDetail.getWrieless());
                ((WirelessPresenter) presenter).submitWirelessConfig(bodyMap);
            } else {
                DialogUtils.showShortToast(this, getString(R.string.wireless_info_is_null));
            }
        } else {
            // Mirrors the branch above with getRadioType and the SSID, pwd and hidden setters, and
            // sends the whole edited facetcpInfo object.
            if (facetcpInfo != null) {
                List<FacetcpBaseInfo.ConfigurationsBean> configurations = facetcpInfo.getConfigurations();
                if (configurations != null) {
                    for (int i = 0; i < configurations.size(); i++) {
                        FacetcpBaseInfo.ConfigurationsBean configbean = configurations.get(i);
                        if (configbean != null) {
                            int type = configbean.getRadioType();
                            if (type == 1) {
                                facetcpInfo.getConfigurations().get(i).setSSID(ssid);
                                facetcpInfo.getConfigurations().get(i).setPwd(pwd);
                                facetcpInfo.getConfigurations().get(i).setHidden(hideState);
                                facetcpInfo.getConfigurations().get(i).setEnable(enableState);
                                facetcpInfo.getConfigurations().get(i).setEncryptType(encryptType);
                            }
                        }
                    }
                }
                List<FacetcpBaseInfo.RadiosBean> radios = facetcpInfo.getRadios();
                if (radios != null) {
                    for (int i = 0; i < radios.size(); i++) {
                        FacetcpBaseInfo.RadiosBean radiosbean = radios.get(i);
                        if (radiosbean != null) {
                            int type = radiosbean.getRadioType();
                            if (type == 1) {
                                facetcpInfo.getRadios().get(i).setChannel(channel);
                                facetcpInfo.getRadios().get(i).setEnable(enableState);
                                facetcpInfo.getRadios().get(i).setTxpower(txPower);
                                facetcpInfo.getRadios().get(i).setHtmode(htMode);
                            }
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
     * A null data is ignored and the earlier cache is kept. Radio entries are applied before
     * network entries, and if several entries have type 1, the last one sets the fields and
     * widgets.
     */
    @Override
    public final void showDetail(WirelessDetailFullData.DataBean data) {
        if (data != null) {
            wirelessDetail = data;
            List<WirelessDetailFullData.DataBean.WrielessBean> wriellessBeans = data.getWrieless();
            List<WirelessDetailFullData.DataBean.RodioBean> rodioBeans = data.getRodio();

            if (rodioBeans != null) {
                for (WirelessDetailFullData.DataBean.RodioBean rodio : rodioBeans) {
                    if (rodio != null && rodio.getType() == 1) {
                        channel = rodio.getChannel();
                        txPower = rodio.getTxpower();
                        enableState = rodio.getEnable();
                        htMode = rodio.getHtmode();
                        if (htMode == 1) {
                            bandwidthSpinner.setSelection(0);
                        } else {
                            bandwidthSpinner.setSelection(1);
                        }

                        if (enableState == 0) {
                            closeWifiToggle.setToggleOff();
                        } else {
                            closeWifiToggle.setToggleOn();
                        }
                    }
                }
            }

            if (wriellessBeans != null) {
                for (WirelessDetailFullData.DataBean.WrielessBean wrieless : wriellessBeans) {
                    if (wrieless != null && wrieless.getType() == 1) {
                        String ssid = wrieless.getSsidName();
                        String pwd = wrieless.getSsidPwd();
                        ssidEdit.setText(ssid);
                        pwdEdit.setText(pwd);

                        hideState = wrieless.getHide();
                        if (hideState == 0) {
                            hideWifiToggle.setToggleOff();
                        } else{
                            hideWifiToggle.setToggleOn();
                        }
                        // Each search keeps the last matching position and stays at 0 when nothing
                        // matches. For example, txPower 35 selects position 0, the 0 entry.
                        int index = 0;
                        for (int i = 0; i < limitItems.size(); i++){
                            if (limitItems.get(i).getId() == limitId) {
                                index = i;
                            }
                        }
                        limitSpinner.setSelection(index);

                        // Looks up txPower, then channel below, in the lists built in loadData.
                        // This relies on loadData having filled them first.
                        index = 0;
                        for (int i = 0; i < powerItems.size(); i++){
                            if (powerItems.get(i).getId() == txPower) {
                                index = i;
                            }
                        }
                        sendPowerSpinner.setSelection(index);

                        index = 0;
                        for (int i = 0; i < channelItems.size(); i++){
                            if (channelItems.get(i).getId() == channel) {
                                index = i;
                            }
                        }
                        signalSpinner.setSelection(index);
                    }
                }
            }
        }
    }

    /**
     * Only shows the message; fields and widgets keep their current values.
     */
    @Override
    public final void showDetailError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    /**
     * Marks that a save went through, so leaving afterwards returns RESULT_OK.
     */
    @Override
    public final void showConfigSuccess() {
        changed = true;
        DialogUtils.showShortToast(this, getString(R.string.operation_success));
    }

    @Override
    public final void showConfigError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    /**
     * The casts to WirelessPresenter in loadData and saveWifiSettings depend on this type.
     */
    @Override
    protected final BasePresenter createPresenter() {
        return new WirelessPresenter();
    }

    /**
     * Left empty; the views are bound and set up in loadData instead.
     */
    @Override
    protected final void initViews() {

    }

    /**
     * Unlike showDetail, it assigns before the null check. A null response clears the cache, and a
     * later save shows wireless_info_is_null.
     */
    @Override
    public final void showFaceInfo(FacetcpBaseInfo data) {
        facetcpInfo = data;
        if (facetcpInfo != null) {
            List<FacetcpBaseInfo.ConfigurationsBean> configurations = facetcpInfo.getConfigurations();
            List<FacetcpBaseInfo.RadiosBean> radios = facetcpInfo.getRadios();

            if (radios != null) {
                for (FacetcpBaseInfo.RadiosBean rodio : radios) {
                    // Same steps as showDetail, reading getRadioType, getHidden and getSSID from
                    // the face info beans.
                    if (rodio != null && rodio.getRadioType() == 1) {
                        channel = rodio.getChannel();
                        txPower = rodio.getTxpower();
                        enableState = rodio.getEnable();
                        htMode = rodio.getHtmode();
                        if (htMode == 1) {
                            bandwidthSpinner.setSelection(0);
                        } else {
                            bandwidthSpinner.setSelection(1);
                        }

                        if (enableState == 0) {
                            closeWifiToggle.setToggleOff();
                        } else {
                            closeWifiToggle.setToggleOn();
                        }
                    }
                }
            }

            if (configurations != null) {
                for (FacetcpBaseInfo.ConfigurationsBean wrieless : configurations) {
                    if (wrieless != null && wrieless.getRadioType() == 1) {
                        String ssid = wrieless.getSSID();
                        String pwd = wrieless.getPwd();
                        ssidEdit.setText(ssid);
                        pwdEdit.setText(pwd);

                        hideState = wrieless.getHidden();
                        if (hideState == 0) {
                            hideWifiToggle.setToggleOff();
                        } else{
                            hideWifiToggle.setToggleOn();
                        }
                        int index = 0;
                        for (int i = 0; i < limitItems.size(); i++){
                            if (limitItems.get(i).getId() == limitId) {
                                index = i;
                            }
                        }
                        limitSpinner.setSelection(index);

                        index = 0;
                        for (int i = 0; i < powerItems.size(); i++){
                            if (powerItems.get(i).getId() == txPower) {
                                index = i;
                            }
                        }
                        sendPowerSpinner.setSelection(index);

                        index = 0;
                        for (int i = 0; i < channelItems.size(); i++){
                            if (channelItems.get(i).getId() == channel) {
                                index = i;
                            }
                        }
                        signalSpinner.setSelection(index);
                    }
                }
            }
        }
    }

    /**
     * Shows the load error message and leaves the form as it is.
     */
    @Override
    public final void showFaceInfoError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    @Override
    public final void showFaceSaveError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    /**
     * Sets changed the same way as showConfigSuccess does for the other save path.
     */
    @Override
    public final void showFaceSaved() {
        changed = true;
        DialogUtils.showShortToast(this, getString(R.string.operation_success));
    }

    /**
     * Shows the device_unconnect string whenever this callback runs.
     */
    @Override
    public final void onRequestFinished() {
        DialogUtils.showShortToast(this, getString(R.string.device_unconnect));
    }

    @Override
    public final void showNetworkError(String msg) {
        DialogUtils.showShortToast(this, msg);
    }

    /**
     * Handles back only on ACTION_DOWN: it sets the result from changed, finishes and consumes the
     * event. Other keys and actions go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            if (changed) {
                setResult(Activity.RESULT_OK);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
