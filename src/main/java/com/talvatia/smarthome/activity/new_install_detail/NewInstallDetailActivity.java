/*
 * Shows one installation order. loadData binds the views, sets the title and asks
 * NewInstallDetailPresenter to load the order named by the "Id" intent extra; the presenter then
 * answers through showDetail, showError or showFailure. showDetail fills in the customer, address
 * and creation time, plus a per-category device list for type "2" orders. For status 20 or 30 it
 * also shows the finish section with the finish time, serial numbers and installer details, and
 * for any other status it hides that section.
 */
package com.talvatia.smarthome.activity.new_install_detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.new_install_detail.mvp.NewInstallContract;
import com.talvatia.smarthome.activity.new_install_detail.mvp.NewInstallDetailPresenter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.DateTimeUtils;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.model.LoginData;
import com.talvatia.smarthome.model.NewInstallDetailData;

import java.util.List;

public class NewInstallDetailActivity extends ActionBarActivity implements NewInstallContract.NewInstallView {
    /**
     * All of these fields stay null until loadData binds them, so showDetail relies on loadData
     * having run first.
     */
    TextView accountNameTv;
    TextView addressTv;
    TextView deviceTypeNumTv;
    LinearLayout finishLayout;
    TextView finishTimeTv;
    TextView hardwareVersionTv;
    LinearLayout newInstallLayout;
    TextView phoneTv;
    TextView softVersionTv;
    TextView solveWayTv;
    TextView timeTv;
    TextView troubleTypeTv;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_new_install_detail;
    }

    @Override
    protected final boolean supportsStatusBarTint() {
        return true;
    }

    @Override
    protected final int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new NewInstallDetailPresenter();
    }

    @Override
    protected final void loadData() {
        this.accountNameTv = findViewById(R.id.account_name_tv);
        this.hardwareVersionTv = findViewById(R.id.hardversion_tv);
        this.softVersionTv = findViewById(R.id.soft_version_tv);
        this.addressTv = findViewById(R.id.address_tv);
        this.phoneTv = findViewById(R.id.phone_tv);
        this.troubleTypeTv = findViewById(R.id.trouble_type_tv);
        this.finishLayout = findViewById(R.id.finish_layout);
        this.solveWayTv = findViewById(R.id.slove_way_tv);
        this.timeTv = findViewById(R.id.time_tv);
        this.deviceTypeNumTv = findViewById(R.id.device_type_num_tv);
        this.newInstallLayout = findViewById(R.id.new_install_layout);
        this.finishTimeTv = findViewById(R.id.finish_time_tv);
        setCenterTitleRes(R.string.order_detail);
        // The id is passed to the presenter as read, and may be null if the extra is missing.
        String id = getIntent().getStringExtra("Id");
        getIntent().getStringExtra("CompanyId");
        ((NewInstallDetailPresenter) this.presenter).loadInstallDetail(id);
    }

    // This screen registers no extra listeners.
    @Override
    protected final void initViews() {
    }

    @Override
    public final void showDetail(NewInstallDetailData data) {
        String deviceTypeStr;
        LoginData.DataBean.AddressBean addressBean = data.getAddress();
        String roomName1 = addressBean != null && addressBean.getRegionLv1() != null ? addressBean.getRegionLv1().getName() : "";
        String roomName2 = addressBean != null && addressBean.getRegionLv2() != null ? addressBean.getRegionLv2().getName() : "";
        String roomName3 = addressBean != null && addressBean.getRegionLv3() != null ? addressBean.getRegionLv3().getName() : "";
        // The view named for the software version shows the install area here: the three region
        // names joined with no separator, so "North" and "East" with a missing third level give
        // "NorthEast".
        this.softVersionTv.setText(getString(R.string.install_area) + (roomName1 + roomName2 + roomName3));
        this.hardwareVersionTv.setText(getString(R.string.backup_str) + data.getBackup());
        String nickName = data.getNickName();
        String tel = data.getTel();
        this.phoneTv.setText(getString(R.string.contact_tel_str) + tel);
        // A missing or empty phone number shows only the "no" string, without the contact label.
        if (tel == null || tel.length() == 0) {
            this.phoneTv.setText(getString(R.string.no_str));
        } else {
            this.phoneTv.setText(getString(R.string.contact_tel_str) + tel);
        }
        // The same rule applies to the nickname: empty or null shows the "no" string alone.
        if (nickName == null || nickName.length() == 0) {
            this.accountNameTv.setText(getString(R.string.no_str));
        } else {
            this.accountNameTv.setText(getString(R.string.user_name_str) + nickName);
        }
        // Only the upper 32 bits of the creation time are kept, and formatUnixTime treats them as
        // the Unix time; the lower 32 bits are discarded by the shift.
        this.timeTv.setText(getString(R.string.create_time_str) + DateTimeUtils.formatUnixTime(data.getCreateTime() >> 32, "yyyy-MM-dd HH:mm:ss"));
        String addr = data.getAddressInfo();
        // A null address leaves whatever addressTv already showed.
        if (addr != null) {
            this.addressTv.setText(getString(R.string.address_str) + addr);
        }
        // getType() must be non-null, since equals is called on it; for any other type the device
        // line is left untouched.
        if (data.getType().equals("2")) {
            List<NewInstallDetailData.DeviceBean> deviceBeanList = data.getDevice();
            if (deviceBeanList != null && deviceBeanList.size() > 0) {
                deviceTypeStr = "";
                for (int i = 0; i < deviceBeanList.size(); i++) {
                    if (deviceBeanList.get(i) != null) {
                        // Each non-null device adds its category name, its count in full-width
                        // parentheses and a newline, and the trim below removes the final newline.
                        // For example, two devices give "Light （2）\nLock （1）".
                        deviceTypeStr = deviceTypeStr + deviceBeanList.get(i).getCategoryName() + " （" + deviceBeanList.get(i).getDeviceNum() + "）\n";
                    }
                }
                // A null or empty device list leaves deviceTypeNumTv unchanged.
                this.deviceTypeNumTv.setText(getString(R.string.device_type_str) + deviceTypeStr.trim());
            }
        }
        int status = data.getStatus();
        if (status == 20 || status == 30) {
            this.finishLayout.setVisibility(View.VISIBLE);
            // The finish time uses the same upper-32-bit conversion and pattern.
            this.finishTimeTv.setText(DateTimeUtils.formatUnixTime(data.getFinishTime() >> 32, "yyyy-MM-dd HH:mm:ss"));
            List<String> sn = data.getSn();
            deviceTypeStr = "";
            String deviceNum = "";
            if (sn != null && sn.size() > 0) {
                // Each serial is followed by a newline, and deviceTypeStr is reused to hold the
                // accumulated list.
                for (int j = 0; j < sn.size(); j++) {
                    deviceNum = deviceNum + sn.get(j) + "\n";
                    deviceTypeStr = deviceNum;
                }
            }
            // With no serial numbers the serial row is hidden; otherwise troubleTypeTv shows the
            // serials one per line, with the trailing newline trimmed.
            if (sn == null || sn.size() <= 0) {
                this.newInstallLayout.setVisibility(View.GONE);
            } else {
                this.newInstallLayout.setVisibility(View.VISIBLE);
                this.troubleTypeTv.setText(deviceTypeStr.trim());
            }
            String installInfo = "";
            addressBean = data.getAddress();
            if (addressBean != null) {
                // The region names are rebuilt here the same way as above, so installInfo starts
                // with them.
                installInfo = (addressBean.getRegionLv1() != null ? addressBean.getRegionLv1().getName() : "") + (addressBean.getRegionLv2() != null ? addressBean.getRegionLv2().getName() : "") + (addressBean.getRegionLv3() != null ? addressBean.getRegionLv3().getName() : "");
            }
            installInfo = installInfo + data.getInstallAddressInfo();
            String installUser = "";
            String installTel = "";
            // The installer name and phone each get their own line only when non-empty, followed
            // by the address text. For example, a name of "Tech" with an empty phone gives
            // "Tech\n" plus the address.
            if (data.getInstallUser() != null && data.getInstallUser().length() > 0) {
                installUser = data.getInstallUser() + "\n";
            }
            if (data.getInstallTel() != null && data.getInstallTel().length() > 0) {
                installTel = data.getInstallTel() + "\n";
            }
            this.solveWayTv.setText(installUser + installTel + installInfo);
            // Returning here keeps the finish section visible; only other statuses fall through to
            // hide it.
            return;
        }
        this.finishLayout.setVisibility(View.GONE);
    }

    @Override
    public final void showError(String message) {
        // Errors and failures are shown the same way, as a short toast with the message.
        DialogUtils.showShortToast(this, message);
    }

    @Override
    public final void showFailure(String msg) {
        DialogUtils.showShortToast(this, msg);
    }
}
