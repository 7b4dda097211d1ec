/*
 * Shows a dialog that cannot be cancelled, asks the server for one device's wireless rates, turns
 * the sum of the up and down rates into a score, and hands the result to a subclass. The
 * constructor binds the views, wires the retest and confirm buttons, and then starts the first
 * query straight away. Each query shows a loading animation. Its callback hides that animation,
 * shows the result area and updates the shared fields upRate, downRate, score and installName. The
 * confirm button later packs these fields into InstallDeviceData, calls onSubmit and then
 * dismisses the dialog.
 */
package com.talvatia.smarthome.activity.newinstall_select;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.WifiHelper;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.model.InstallDeviceData;
import com.talvatia.smarthome.model.WirelessDetailFullData;
import com.talvatia.smarthome.tool.RequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 新装测速结果对话框
 * 查询设备无线速率并计算评分，确认后回调安装数据
 */
public abstract class InstallResultDialog extends Dialog {


    TextView scoreText;
    LinearLayout inputLayout;
    LinearLayout resultLayout;
    LinearLayout loadingLayout;
    ImageView loadWifiImage;
    Context context;
    WifiHelper loadingDialog;
    String companyId;
    String sn;
    /**
     * Starts empty and keeps its last value when a reply has no usable first wireless entry, so a
     * retest can carry over a name from an earlier reply.
     */
    String installName = "";
    /**
     * These three are set only by a reply whose code is 200. Until then they stay 0, so confirming
     * before any such reply submits score 0 and "0Mbps" for both rates.
     */
    int upRate;
    int downRate;
    int score;
    AnimationDrawable wifiAnimation;

    public InstallResultDialog(Context context, String companyId, String sn) {
        super(context);
        this.context = context;
        this.companyId = companyId;
        this.sn = sn;
        loadingDialog = new WifiHelper(this.context);
        setContentView(R.layout.dialog_add_install);
        // Back presses and outside touches do not close the dialog; in this code it closes only
        // through the confirm button's dismiss.
        setCancelable(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        scoreText = window.findViewById(R.id.reslut_score_tv);
        TextView testAgainTv = window.findViewById(R.id.test_again_tv);
        TextView sureAddRTv = window.findViewById(R.id.sure_reslut_add_tv);
        inputLayout = window.findViewById(R.id.input_layout);
        // The input area stays hidden in this dialog, and the result area stays hidden until a
        // reply or an error arrives.
        inputLayout.setVisibility(View.GONE);
        resultLayout = window.findViewById(R.id.result_layout);
        loadingLayout = window.findViewById(R.id.load_wifi_layout);
        loadWifiImage = window.findViewById(R.id.load_wifi);
        resultLayout.setVisibility(View.GONE);
        // A retest runs the same query again and overwrites the fields only if the new reply
        // succeeds.
        testAgainTv.setOnClickListener(view -> queryWirelessDetail());

        // Packs whatever the fields hold now and appends "Mbps" to each rate, so an upRate of 300
        // becomes "300Mbps". onSubmit runs before dismiss.
        sureAddRTv.setOnClickListener(view -> {
            InstallDeviceData deviceData = new InstallDeviceData();
            deviceData.setScore(score);
            deviceData.setUpRate(upRate + "Mbps");
            deviceData.setDownRate(downRate + "Mbps");
            deviceData.setInstallName(installName);
            deviceData.setSn(sn);
            onSubmit(deviceData);
            dismiss();
        });
        queryWirelessDetail();

    }


    private void queryWirelessDetail() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The background of loadWifiImage must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        wifiAnimation = (AnimationDrawable) loadWifiImage.getBackground();
        wifiAnimation.start();
        Map<String, String> params = new HashMap<>();
        params.put("CompanyID", companyId);
        params.put("Sn", sn);
        RequestHelper.sendRequest(context, "", params, 3145730, new MessageCallback() {
            @Override
            public void onBinary(byte[] data) {
                // The result area is shown before parsing, so it appears even when parsing fails
                // or the code is not 200.
                loadingLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                // new String(byte[]) decodes with the platform's default charset.
                String json = new String(data);
                WirelessDetailFullData detailFullData = JsonUtils.fromJson(json, WirelessDetailFullData.class);
                if (detailFullData != null) {
                    int code = detailFullData.getCode();
                    // A code of 200 fills the fields, 503 shows the device-offline toast, and any
                    // other code shows the generic failure toast.
                    if (code == 200) {
                        WirelessDetailFullData.DataBean dataBean = detailFullData.getData();
                        if (dataBean != null) {
                            // The name is taken from the first wireless entry only when the list
                            // exists, is not empty and that entry is not null.
                            if (dataBean.getWrieless() != null && dataBean.getWrieless().size() > 0 && dataBean.getWrieless().get(0) != null) {
                                installName = dataBean.getWrieless().get(0).getSsidName();
                            }
                            // Tx is stored as the up rate and Rx as the down rate, and their sum
                            // picks the scoring band below.
                            upRate = dataBean.getTx();
                            downRate = dataBean.getRx();
                            if (upRate + downRate > 900 && upRate + downRate <= 1000) {
                                // Integer division: sums 901 to 999 score 98 and 1000 scores 99.
                                score = (upRate + downRate - 900) / 100 + 98;
                                if (score > 100) {
                                    score = 100;
                                }
                            } else if (upRate + downRate > 800 && upRate + downRate <= 900) {
                                // Sums 801 to 899 score 96 and 900 scores 97.
                                score = (upRate + downRate - 800) / 100 + 96;
                                if (score > 100) {
                                    score = 100;
                                }
                            } else if (upRate + downRate > 700 && upRate + downRate <= 800) {
                                // In this band, sums from 701 to 799 divide to 0 and score 90, and
                                // a sum of 800 scores 91.
                                score = (upRate + downRate - 700) / 100 + 90;
                            } else if (downRate + upRate <= 700 && downRate + upRate >= 600) {
                                // Sums from 600 to 699 score 85 and a sum of 700 scores 86.
                                score = (upRate + downRate - 600) / 100 + 85;
                            } else if (downRate + upRate >= 500 && upRate + downRate < 600) {
                                // This band and the ones below it have an upper bound that is
                                // excluded, so the division is always 0. The scores are 75 for
                                // 500–599, 70 for 400–499, 60 for 300–399, 55 for 200–299 and 50
                                // for 100–199.
                                score = (upRate + downRate - 500) / 100 + 75;
                            } else if (downRate + upRate >= 400 && upRate + downRate < 500) {
                                score = (upRate + downRate - 400) / 100 + 70;
                            } else if (downRate + upRate >= 300 && upRate + downRate < 400) {
                                score = (upRate + downRate - 300) / 100 + 60;
                            } else if (downRate + upRate >= 200 && upRate + downRate < 300) {
                                score = (upRate + downRate - 200) / 100 + 55;
                            } else if (downRate + upRate >= 100 && upRate + downRate < 200) {
                                score = (upRate + downRate - 100) / 100 + 50;
                            } else if (upRate + downRate < 100) {
                                // Any sum below 100 gives 30. Together with the over-1000 branch,
                                // the bands cover every int sum, so score is always set once
                                // dataBean is present.
                                score = (upRate + downRate) / 100 + 30;
                            } else if (upRate + downRate > 1000) {
                                score = 100;
                            }
                            scoreText.setText(score + "");
                        }
                    } else if (code == 503) {
                        DialogUtils.showShortToast(context, context.getString(R.string.device_offline));

                    } else {
                        DialogUtils.showShortToast(context, context.getString(R.string.data_get_fail));

                    }
                } else {
                    DialogUtils.showShortToast(context, context.getString(R.string.data_get_fail));

                }

            }

            @Override
            public void onText(String resultJson) {
                // A text reply counts as a failure, and the fields keep their earlier values.
                resultLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                DialogUtils.showShortToast(context, context.getString(R.string.data_get_fail));

            }

            @Override
            public void onError(String errorMsg) {
                resultLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                // The error message from the request layer is shown unchanged.
                DialogUtils.showShortToast(context, errorMsg);

            }
        });

    }

    /**
     * The subclass receives the packed install data when confirm is pressed, just before the
     * dialog closes.
     */
    public abstract void onSubmit(InstallDeviceData msg);

}
