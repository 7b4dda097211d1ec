/*
 * Runs a lazily loaded router device screen that has no presenter. initViews finds the refresh
 * control, the status and traffic text views, the empty-state layout and the device list. It then
 * registers this fragment as the click listener for twelve rows and as the pull-to-refresh
 * listener. onClick tells the rows apart by view id.
 */
package com.talvatia.smarthome.activity.homedevice;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.base.BaseLazyFragment;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;

public class DeviceFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Pull-to-refresh control, cast to the project's ISwipeRefreshLayout; this fragment becomes
     * its refresh listener as the last step of initViews.
     */
    ISwipeRefreshLayout swipeRefreshLayout;
    TextView deviceNameView;        // 设备名称
    TextView deviceStatusView;      // 设备状态
    TextView deviceStatusIconView;  // 设备状态icon

    TextView cpuView;               // CPU
    TextView ramView;               // 内存
    TextView upRateView;            // 上行
    TextView downRateView ;         // 下行


    RelativeLayout noDataLayout;    // 无数据时界面
    RecyclerView deviceList;        // 设备列表


    @Override
    protected final BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_home_fragment_device;
    }

    @Override
    protected final void initViews() {
        // 刷新控件
        this.swipeRefreshLayout = (ISwipeRefreshLayout) getActivity().findViewById(R.id.swiperefreshlayout);

        // 初始化
        this.deviceNameView = (TextView) getActivity().findViewById(R.id.tv_device_name);
        this.deviceStatusView = (TextView) getActivity().findViewById(R.id.tv_device_status);
        this.deviceStatusIconView = (TextView) getActivity().findViewById(R.id.iv_device_status);

        this.cpuView = (TextView) getActivity().findViewById(R.id.tv_cpu);
        this.ramView = (TextView) getActivity().findViewById(R.id.tv_ram);
        this.upRateView = (TextView) getActivity().findViewById(R.id.tv_up_rate);
        this.downRateView = (TextView) getActivity().findViewById(R.id.tv_down_rate);

        this.noDataLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_nodata);

        this.deviceList = (RecyclerView) getActivity().findViewById(R.id.rv_device);

        // 触摸事件
        getActivity().findViewById(R.id.ll_back).setOnClickListener(this);
        getActivity().findViewById(R.id.tv_unbind).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_device_name).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_wifi_set).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_router_detil).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_protected).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_customer).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_testspeed).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_restart).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_wps).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_led).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_sat).setOnClickListener(this);

        // Needs R.id.swiperefreshlayout to exist in the window; otherwise the field is null and
        // this call throws.
        this.swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public final void loadLazyData() {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            // Finishes the whole host activity, which takes this fragment with it, rather than
            // only removing the fragment.
            getActivity().finish();
        } else if (v.getId() == R.id.tv_unbind) {
            // 解除设备绑定
        } else if (v.getId() == R.id.ll_device_name) {
            // 设备名称设置
        } else if (v.getId() == R.id.ll_wifi_set) {
            // WiFi设置
        } else if (v.getId() == R.id.ll_router_detil) {
            // 设备详情
        } else if (v.getId() == R.id.ll_protected) {
            // 宽带守护
        } else if (v.getId() == R.id.ll_customer) {
            // 客服
        } else if (v.getId() == R.id.ll_testspeed) {
            // 测速
        } else if (v.getId() == R.id.ll_restart) {
            // 重启
        } else if (v.getId() == R.id.ll_wps) {
            // wps
        } else if (v.getId() == R.id.ll_led) {
            // led指示灯
        } else if (v.getId() == R.id.ll_sat) {
            // sat
        }
    }
}
