/*
 * Shows the live state of a device's network ports as two lists: WAN interfaces in a one-column
 * grid and LAN interfaces in a two-column grid. loadData binds the views, builds both adapters
 * over the activity's own lists, and starts one of two presenter loads chosen by
 * ErrorMessages.lastCode. Either result callback splits the reported interfaces by type into those
 * lists and refreshes both adapters, or swaps the content for the no-data panel when nothing came
 * back. Errors are reported through the hint text or short toasts.
 */
package com.talvatia.smarthome.activity.portstatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.portstatus.mvp.PortStatusContract;
import com.talvatia.smarthome.activity.portstatus.mvp.PortStatusPresenter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.MiscUtils;
import com.talvatia.smarthome.model.PortStatusData;
import com.talvatia.smarthome.model.face.FacePortStatus;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class PortStatusActivity extends ActionBarActivity implements PortStatusContract.PortStatusView {

    /**
     * WAN rows (type 1), laid out in one column.
     */
    RecyclerView recyclerView;

    /**
     * LAN rows (type 2), laid out in two columns.
     */
    RecyclerView lanRecyclerView;

    /**
     * llContain and llNoData are shown one at a time: the port lists when data arrived, the
     * empty-state panel otherwise.
     */
    LinearLayout llContain;

    LinearLayout llNoData;

    TextView tvNoData;

    SuperAdapter  wanAdapter;
    SuperAdapter  lanAdapter;
    /**
     * Both lists are handed to the adapters when the adapters are created. The show methods then
     * clear and refill them in place, and they are never reassigned in this class.
     */
    List<PortStatusData.InterfaceStatusBean> wanList = new ArrayList<>();
    List<PortStatusData.InterfaceStatusBean> lanList = new ArrayList<>();


    /**
     * View lookup happens in loadData, so nothing is done here.
     */
    @Override
    protected void initViews() {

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
    protected int getLayoutId() {
        return R.layout.activity_port_status;
    }

    @Override
    protected void loadData() {
        // The fields must be bound before the presenter load below starts, because the result
        // callbacks touch llNoData, llContain and the adapters.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        lanRecyclerView = (RecyclerView) findViewById(R.id.rv_lan);
        llContain = (LinearLayout) findViewById(R.id.ll_contain);
        llNoData = (LinearLayout) findViewById(R.id.ll_nodata);
        tvNoData = (TextView) findViewById(R.id.tv_no_data_hint);
        setCenterTitleRes(R.string.port_status);
        wanAdapter = new SuperAdapter<PortStatusData.InterfaceStatusBean>(this , wanList ,R.layout.layout_port_status_parent_item ) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final PortStatusData.InterfaceStatusBean item) {
                TextView tvWan = holder.findViewById(R.id.tv_wan);
                ImageView ivStatus = holder.findViewById(R.id.iv_status);
                TextView tx_UpRate = holder.findViewById(R.id.tv_up_rate);
                TextView tv_DownRate = holder.findViewById(R.id.tv_down_rate);
                ImageView ivWan = holder.findViewById(R.id.iv_wan);
                // Only WAN rows set this icon; LAN rows keep whatever the item layout defines.
                ivWan.setBackgroundResource(R.mipmap.wan_status);

                // Status 0 marks a port offline; any other value, not just 1, gets the orange
                // marker.
                if ( item.getStatus() == 0 ) {
                    ivStatus.setBackgroundResource( R.drawable.offline_circle );
                } else {
                    ivStatus.setBackgroundResource( R.drawable.bg_of_orange_gradient );
                }
                String interfaceType = "WAN";
                // Items in this list always have type 1, so the label is WAN; the LAN adapter runs
                // the same test and there yields LAN.
                final String deviceName = item.getType() == 1 ? interfaceType : "LAN";

                int txBPS = item.getTxBPS();
                // Rates are integers divided by 1024 in float so fractions survive. For example,
                // txBPS 3072 gives 3.0, which is then rounded to two decimals and suffixed with
                // KB/s.
                tx_UpRate.setText(MiscUtils.roundTwoDecimals(((float) txBPS / 1024)) + "KB/s");
                int rxBPS = item.getRxBPS();
                 tv_DownRate.setText(MiscUtils.roundTwoDecimals(((float) rxBPS / 1024)) + "KB/s");

                // The label joins the type name and the id, e.g. a type 1 item with id 2 reads
                // WAN2.
                tvWan.setText(deviceName + (item.getId()));
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager( this ,1 ));
        recyclerView.setAdapter( wanAdapter );
        // Same binding as the WAN adapter, minus the WAN icon.
        lanAdapter = new SuperAdapter<PortStatusData.InterfaceStatusBean>(this , lanList ,R.layout.layout_port_status_parent_item ) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final PortStatusData.InterfaceStatusBean item) {
                TextView tvWan = holder.findViewById(R.id.tv_wan);
                ImageView ivStatus = holder.findViewById(R.id.iv_status);
                TextView tx_UpRate = holder.findViewById(R.id.tv_up_rate);
                TextView tv_DownRate = holder.findViewById(R.id.tv_down_rate);
                if ( item.getStatus() == 0 ) {
                    ivStatus.setBackgroundResource( R.drawable.offline_circle );
                } else {
                    ivStatus.setBackgroundResource( R.drawable.bg_of_orange_gradient );
                }
                String interfaceType = "WAN";
                final String deviceName = item.getType() == 1 ? interfaceType : "LAN";

                int txBPS = item.getTxBPS();
                tx_UpRate.setText(MiscUtils.roundTwoDecimals(((float) txBPS / 1024)) + "KB/s");
                int rxBPS = item.getRxBPS();
                tv_DownRate.setText(MiscUtils.roundTwoDecimals(((float) rxBPS / 1024)) + "KB/s");

                tvWan.setText(deviceName + (item.getId()));
            }
        };
        lanRecyclerView.setLayoutManager( new GridLayoutManager(this,2));
        lanRecyclerView.setAdapter( lanAdapter );
        // Only one loader runs per screen load: loadPortStatus when ErrorMessages.lastCode is 0,
        // and loadFaceStatus for any other value.
        if (  ErrorMessages.lastCode == 0 ) {
            ( ( PortStatusPresenter ) presenter ).loadPortStatus();
        }
        else{
            ( ( PortStatusPresenter ) presenter ).loadFaceStatus();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new PortStatusPresenter();
    }

    @Override
    public void showLoadError() {
        // Only the hint text changes here; which panel is visible stays as the earlier callbacks
        // left it.
        tvNoData.setText( getString( R.string.please_check_network_or_not_support ) );
    }

    @Override
    public void showPortStatus(PortStatusData interfaceStatus) {
        //无数据
        if (interfaceStatus == null) {
            // On a null or empty result the lists are not cleared, only hidden behind the no-data
            // panel.
            llNoData.setVisibility( View.VISIBLE );
            llContain.setVisibility(View.GONE);
        } else {
            List<PortStatusData.InterfaceStatusBean> interfaceStatusData = interfaceStatus.getInterfaceStatus();
            if ( interfaceStatusData == null || interfaceStatusData.size() <= 0) {
                llNoData.setVisibility(View.VISIBLE);
                llContain.setVisibility(View.GONE);
            } else {
                llContain.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                // Clearing both lists first makes each call a full replacement rather than an
                // append, so repeated results don't duplicate rows.
                wanList.clear();
                lanList.clear();
                for ( int i = 0; i < interfaceStatusData.size(); i++) {
                    PortStatusData.InterfaceStatusBean bean = interfaceStatusData.get(i);
                    if (bean == null) {
                        continue;
                    }
                    // Type 1 goes to WAN and type 2 to LAN. Null beans and any other type are
                    // dropped, so a result holding only such entries shows the container with
                    // empty lists.
                    switch (bean.getType()) {
                        case 1:
                            wanList.add(bean);
                            break;
                        case 2:
                            lanList.add(bean);
                            break;
                        default:
                            break;
                    }
                }
                // Both adapters are refreshed even if one list ended up unchanged, since both were
                // cleared above.
                wanAdapter.notifyDataSetChanged();
                lanAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showFacePortStatus(FacePortStatus facePortStatus) {
        //无数据
        if (facePortStatus == null) {
            llNoData.setVisibility(View.VISIBLE);
            llContain.setVisibility(View.GONE);
        } else {
            // Same flow as showPortStatus, except that each face bean is copied field by field
            // into a PortStatusData bean, so the same lists and adapters can render it.
            List<FacePortStatus.InterfaceStatusBean> interfaceStatusData = facePortStatus.getInterfaceStatus();
            if ( interfaceStatusData == null || interfaceStatusData.size() <= 0) {
                llNoData.setVisibility(View.VISIBLE);
                llContain.setVisibility(View.GONE);
            } else {
                llContain.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                wanList.clear();
                lanList.clear();
                for ( int i = 0; i < interfaceStatusData.size(); i++) {
                    FacePortStatus.InterfaceStatusBean bean = interfaceStatusData.get(i);
                    if (bean == null) {
                        continue;
                    }
                    switch ( bean.getType() ) {
                        case 1:
                            // Only id, type, status and the two rates are copied; these are all
                            // the fields the row binders read.
                            PortStatusData.InterfaceStatusBean bean1 = new PortStatusData.InterfaceStatusBean();
                            bean1.setId( bean.getId() );
                            bean1.setType( bean.getType() );
                            bean1.setStatus( bean.getStatus() );
                            bean1.setRxBPS( bean.getRxBPS());
                            bean1.setTxBPS( bean.getTxBPS() );
                            wanList.add( bean1 );
                            break;
                        case 2:
                            PortStatusData.InterfaceStatusBean bean2 = new PortStatusData.InterfaceStatusBean();
                            bean2.setId( bean.getId() );
                            bean2.setType( bean.getType() );
                            bean2.setStatus( bean.getStatus() );
                            bean2.setRxBPS( bean.getRxBPS());
                            bean2.setTxBPS( bean.getTxBPS() );
                            lanList.add(bean2);
                            break;
                        default:
                            break;
                    }
                }
                wanAdapter.notifyDataSetChanged();
                lanAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showFaceError() {
        // The face error and timeout toasts leave the current panels and lists untouched.
        DialogUtils.showShortToast( this ,getString( R.string.device_not_support ) );
    }

    @Override
    public void showFaceTimeout() {
        DialogUtils.showShortToast( this ,getString( R.string.device_unconnect ) );
    }



}
