/*
 * Shows devices page by page in a picker screen and returns the tapped one to the caller as an
 * activity result. loadData reads the current serial from the intent, binds the adapter to the
 * shared devices list and requests page 1. Scrolling near the end calls loadNextPage. The
 * presenter answers through showDeviceList, which appends the page and detects the last one, or
 * through showListError and showToast, which roll page back when a next-page load was in flight.
 */
package com.talvatia.smarthome.activity.exchange;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.device.manage.DeviceContract;
import com.talvatia.smarthome.activity.device.manage.DevicePresenter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.model.DeviceData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class DeviceExchangeDialog extends ActionBarActivity implements DeviceContract.DeviceView {

    RecyclerView recyclerView;
    SuperAdapter<DeviceData.DeviceItem> adapter;
    /**
     * Shared backing list: pages are appended here and the adapter is reset to it after each load.
     */
    List<DeviceData.DeviceItem> devices=new ArrayList<>();

    String sn;
    /**
     * page is the last page requested; pageSize also decides when a short page marks the end.
     */
    int page=1,pageSize=10;
    /**
     * isLoading blocks overlapping next-page requests; isLastPage stops paging once a short or
     * empty page arrives.
     */
    boolean isLastPage,isLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_exchange_device;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        recyclerView=findViewById(R.id.recyclerView);
        // Serial of the currently selected device, used only to highlight its row.
        sn=this.getIntent().getStringExtra("Sn");
        hideActionBar();
        adapter=new SuperAdapter<DeviceData.DeviceItem>(DeviceExchangeDialog.this,devices,R.layout.layout_exchange_device_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, DeviceData.DeviceItem item) {

                TextView tv_device_name = holder.findViewById(R.id.tv_device_name);
                // A null or empty nickname falls back to the generic device name string.
                if (item.getNickName() == null || item.getNickName().length() == 0) {
                    tv_device_name.setText(getString(R.string.device_name));
                } else {
                    tv_device_name.setText(item.getNickName());
                }
                holder.setText(R.id.tv_device_sn, item.getSn());

                // Any language code containing zh shows the model name, every other locale the
                // English one.
                if (Locale.getDefault().getLanguage().contains("zh")) {
                    holder.setText(R.id.tv_device_type_name, item.getDeviceModelName());
                } else {
                    holder.setText(R.id.tv_device_type_name, item.getDeviceModelNameEn());
                }

                ImageView imageView = holder.findViewById(R.id.iv_device);
                ImageView imageView1 = holder.findViewById(R.id.iv_router);

                // Online value 1 gives a green dot; any other value gray.
                if (item.getOnline() == 1) {
                    imageView1.setBackgroundResource(R.drawable.green_circle);
                } else {
                    imageView1.setBackgroundResource(R.drawable.gray_circle);
                }

                // Only the row whose serial equals the Sn extra gets the blue icon; a null Sn
                // extra matches no row.
                if (item.getSn().equals(sn)) {
                    imageView.setBackgroundResource(R.mipmap.router_icon_blue);
                } else {
                    imageView.setBackgroundResource(R.mipmap.router_icon_false);
                }
                holder.setOnClickListener(R.id.rl_device_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped device's details go back to the caller as the RESULT_OK data
                        // and this screen closes.
                        Intent intent=new Intent();
                        intent.putExtra("Sn",item.getSn());
                        intent.putExtra("CompanyId",item.getCompanyId());
                        intent.putExtra("Pic",item.getPic());
                        intent.putExtra("DeviceType",item.getDeviceModelName());
                        intent.putExtra("DeviceTypeEn",item.getDeviceModelNameEn());
                        intent.putExtra("DeviceName",item.getNickName());
                        intent.putExtra("Mac",item.getMac());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
            }
        };
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Despite its name this counts items after the last visible one: with 10 items and
                // position 7 visible last it is 3, so a downward scroll loads the next page.
                int visibleItemCount = linearLayoutManager.getItemCount() - lastVisibleItemPosition;
                if (visibleItemCount <= 3 && dy > 0) {
                    loadNextPage();
                }
            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        ((DevicePresenter)presenter).loadDeviceList(page,pageSize);
    }
    public void loadNextPage() {
        // Guarded by both flags, so repeated scroll events trigger at most one request until
        // showDeviceList or an error clears isLoading.
        if (!isLoading && !isLastPage) {
            isLoading = true;
            page++;
            ((DevicePresenter)presenter).loadDeviceList( page, pageSize);
        }
    }
    @Override
    protected BasePresenter createPresenter() {
        return new DevicePresenter();
    }

    @Override
    public void showDeviceList(DeviceData deviceList) {
        // Cleared first, even for a null result, so later scrolls can request again.
        isLoading=false;
        if (deviceList!=null) {
            List<DeviceData.DeviceItem> deviceLists = deviceList.getDeviceList();
            if (deviceLists!=null&&deviceLists.size()>0){
                devices.addAll(deviceLists);
                // With pageSize 10, a page of 7 items sets isLastPage; a full page of 10 leaves
                // paging open.
                if (deviceLists.size()<pageSize){
                    isLastPage=true;
                }
            }else{
                isLastPage=true;
            }
            adapter.setData(devices);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyList() {

    }

    @Override
    public void showListError(String msg) {
        // Only a failed next-page request rolls page back, so the next scroll retries the same
        // page; the first load never sets isLoading, so page stays 1.
        if (isLoading) {
            page--;
        }
        isLoading=false;
        DialogUtils.showShortToast(DeviceExchangeDialog.this,getString(R.string.device_list)+msg);
    }

    @Override
    public void showToast(String msg) {
        // Same rollback as showListError, for messages the presenter sends as plain toasts.
        if (isLoading) {
            page--;
        }
        isLoading=false;
        DialogUtils.showShortToast(DeviceExchangeDialog.this,msg);
    }

    @Override
    public void showNoticeCount(int count) {

    }

    @Override
    public void showRenameError(String msg) {

    }

    @Override
    public void showDeleteError(String msg) {

    }

    @Override
    public void onRenameSuccess() {

    }

    @Override
    public void onDeleteSuccess() {

    }
}
