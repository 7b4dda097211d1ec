/*
 * Shows the user's devices in a two-column grid that ends with an "add device" card, and loads
 * more devices from the presenter one page at a time as the user scrolls down. Pull-to-refresh, a
 * rename, an unbind, or a return from a device screen each reset paging to page 1. Each of these
 * clears the list, puts back the placeholder item that draws the add card, and asks the presenter
 * for page 1 again. The presenter answers through the view callbacks: showDeviceList,
 * showListError, showToast, showNoticeCount and the rename and delete callbacks. Those callbacks
 * and the scroll listener share the page, loading, noMore and deviceList fields. Each page of
 * devices is inserted before the placeholder, so the placeholder must be the last item in the
 * list.
 */
package com.talvatia.smarthome.activity.device;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.andlink.AndLinkHomeActivity;
import com.talvatia.smarthome.activity.capture.CaptureActivity;
import com.talvatia.smarthome.activity.device.inputdialog.InputNameDialog;
import com.talvatia.smarthome.activity.device.manage.DeviceContract;
import com.talvatia.smarthome.activity.device.manage.DevicePresenter;
import com.talvatia.smarthome.activity.faceinit.FaceInitActivity;
import com.talvatia.smarthome.activity.msg.NoticeActivity;
import com.talvatia.smarthome.activity.roaming.DeviceRoamingActivity;
import com.talvatia.smarthome.activity.speed.SpeedTestActivity;
import com.talvatia.smarthome.base.wss.common.base.BaseLazyFragment;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.ImageLoader;
import com.talvatia.smarthome.base.wss.common.utils.PermissionUtils;
import com.talvatia.smarthome.base.wss.common.utils.WifiHelper;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
import com.talvatia.smarthome.model.DeviceData;
import com.talvatia.smarthome.tool.UrlUtils;
import com.talvatia.smarthome.tool.UserPrefs;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * Implements the presenter's view contract, and also acts as the refresh listener and the click
 * listener for the header buttons.
 */
public class DeviceListFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener, DeviceContract.DeviceView {
    RecyclerView recyclerView;
    TextView onlineDeviceNum;
    TextView totalDeviceNum;
    ISwipeRefreshLayout swipeRefreshLayout;

    TextView wifiText;
    TextView signalText;
    TextView msgText;
    RelativeLayout msgLayout;

    /**
     * Device items, always followed by one empty DeviceItem that has no serial. onBind draws that
     * empty item as the add card, so insertions in showDeviceList place new devices in front of
     * it.
     */
    List<DeviceData.DeviceItem> deviceList = new ArrayList<>();

    /**
     * The last page number requested, counted from 1. loadNextPage raises it before sending a
     * request, and the error callbacks lower it again.
     */
    int page = 1;
    /**
     * The number of devices asked for in every loadDeviceList call.
     */
    int pageSize = 10;
    SuperAdapter adapter;
    /**
     * True while a list request is pending. loadNextPage checks it to skip scroll-triggered
     * requests, and every list callback clears it.
     */
    boolean loading;
    /**
     * Checked by loadNextPage to stop paging. Each reset of the list sets it back to false.
     */
    boolean noMore;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_exchange;
    }

    /**
     * Read from the launching activity's intent in initViews, under the extras "pageType" (default
     * 0) and "Sn".
     */
    int pageType;
    String sn;

    @Override
    public void initViews() {
        // The views are looked up on the host activity instead of the fragment's own inflated
        // view, so these ids must exist in the activity's layout.
        recyclerView=getActivity().findViewById(R.id.recyclerView);
        onlineDeviceNum=getActivity().findViewById(R.id.tv_onlin_device_num);
        totalDeviceNum=getActivity().findViewById(R.id.tv_total_device_num);
        swipeRefreshLayout=getActivity().findViewById(R.id.swiperefreshlayout);
        wifiText=getActivity().findViewById(R.id.tv_wifi);
        signalText=getActivity().findViewById(R.id.tv_singal_info);
        msgText=getActivity().findViewById(R.id.tv_msg);
        msgLayout=getActivity().findViewById(R.id.rl_msg);
        getActivity().findViewById(R.id.rk_msg).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_speed_test).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_zw_ask).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_tool).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_control).setOnClickListener(this);


        swipeRefreshLayout.setOnRefreshListener(this);
        // The SSID and signal are read once, when the views are set up. They are not updated if
        // the connection changes later.
        WifiHelper wifiHelper = new WifiHelper(getActivity());
        String wifiName = wifiHelper.getCurrentSsid();
        wifiText.setText(wifiName);
        // The RSSI is a dBm reading, usually negative, and is appended to the label as it is. For
        // example, a reading of -55 shows as the label followed by "-55".
        int singalInfo = wifiHelper.getWifiInfo().getRssi();
        signalText.setText(getString(R.string.singal_strong) + singalInfo);

        pageType =getActivity().getIntent().getIntExtra("pageType",0);
        sn=getActivity().getIntent().getStringExtra("Sn");


        // The list starts with only the placeholder, so the grid shows just the add card until
        // page 1 arrives and is inserted at index 0 in front of it.
        DeviceData.DeviceItem deviceItem = new DeviceData.DeviceItem();
        deviceList.add(deviceItem);
        // Draws each item as either the add card or a device card. The same recycled holder can be
        // used for either kind, so each branch sets the visibility of all three views again.
        adapter = new SuperAdapter<DeviceData.DeviceItem>(getActivity(), deviceList, R.layout.layout_device_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, DeviceData.DeviceItem item) {
                LinearLayout deviceLayout=holder.findViewById(R.id.ll_device_item);
                LinearLayout addLayout=holder.findViewById(R.id.ll_add);
                ImageView moreIcon=holder.findViewById(R.id.ll_more);
                // A null item, or one without a serial, is treated as the placeholder and drawn as
                // the add card.
                if (item==null||item.getSn()==null){
                    addLayout.setVisibility(View.VISIBLE);
                    deviceLayout.setVisibility(View.INVISIBLE);
                    moreIcon.setVisibility(View.INVISIBLE);
                    CardView cardView=holder.findViewById(R.id.cardview_item);
                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Scanning needs the camera. The capture screen opens only after the
                            // permission is granted, and pageType 1 is passed to it. If the
                            // permission is refused, a dialog explaining why the camera is needed
                            // is shown instead.
                            PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA})
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean granted) {
                                            if (granted) {
                                                Map<String,Object> extras = new HashMap<>();
                                                extras.put("pageType", 1);
                                                ActivityLauncher.launch(getActivity(), CaptureActivity.class, extras);
                                            }else {
                                                PermissionUtils.showPermissionDialog(getActivity(),getString(R.string.camera_str));
                                            }
                                        }
                                    });

                        }
                    });


                }else {
                    addLayout.setVisibility(View.INVISIBLE);
                    deviceLayout.setVisibility(View.VISIBLE);
                    moreIcon.setVisibility(View.VISIBLE);
                    ImageView devicePic=holder.findViewById(R.id.iv_device);
                    TextView deviceName=holder.findViewById(R.id.tv_name);
                    TextView deviceSn =holder.findViewById(R.id.tv_sn);
                    ImageView statusIcon=holder.findViewById(R.id.iv_status);
                    TextView statusText=holder.findViewById(R.id.tv_status);
                    TextView deviceTpye=holder.findViewById(R.id.tv_device_type);

                    // The picture field holds an encoded URL that is decoded before loading. A
                    // null or empty picture shows a fallback drawable instead.
                    if (item.getPic()!=null &&item.getPic().length()>0){
                        ImageLoader.loadImage(devicePic,UrlUtils.safeDecode(item.getPic()));

                    }else {
                        devicePic.setImageResource(R.drawable.nodata_search);
                    }
                    if (item.getNickName()==null||item.getNickName().length()==0){
                        deviceName.setText(getString(R.string.device_name));
                    }else {
                        deviceName.setText(item.getNickName());
                    }
                    deviceSn.setText(item.getSn());
                    // Only the value 1 counts as online. Any other value uses the gray offline
                    // style for the status, serial and name.
                    if (item.getOnline()==1){
                        statusIcon.setBackgroundResource(R.drawable.green_circle);
                        statusText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color_34));
                        statusText.setText(getString(R.string.online));

                        deviceSn.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color_34));
                        deviceName.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color_34));

                    }else {
                        statusIcon.setBackgroundResource(R.drawable.gray_circle);
                        statusText.setText(getString(R.string.offline));
                        statusText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_color_99));
                        deviceSn.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_color_99));
                        deviceName.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_color_99));

                    }
                    Locale locale  = Locale.getDefault();
                    String language = locale.getLanguage();
                    // A device language that contains "zh" shows the Chinese model name. Every
                    // other language shows the English model name.
                    if (language.contains("zh")){
                        deviceTpye.setText(item.getDeviceModelName());
                    }else {
                        deviceTpye.setText(item.getDeviceModelNameEn());
                    }
                    ErrorMessages.lastCode=0;




                    // Opens the device screen with request code 102. When that screen closes,
                    // onActivityResult reloads the whole list whatever the result was.
                    holder.setOnClickListener(R.id.ll_device_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent;
                            // A link value of 0 opens the regular device screen. Any other value
                            // opens the AndLink home screen.
                            if (item.getLink()==0)
                                 intent = new Intent(getActivity(), DeviceContainActivity.class);
                            else{
                                intent=new Intent(getActivity(), AndLinkHomeActivity.class);
                            }
                            intent.putExtra("Sn", item.getSn());
                            intent.putExtra("CompanyId", item.getCompanyId());
                            intent.putExtra("Pic",item.getPic());
                            intent.putExtra("DeviceName",item.getNickName());
                            intent.putExtra("DeviceTypeEn",item.getDeviceModelNameEn());
                            intent.putExtra("DeviceType",item.getDeviceModelName());
                            intent.putExtra("Mac",item.getMac());
                            intent.putExtra("Did",item.getDid());
                            // The serial and company id are saved here so that later screens can
                            // read them. The list reloads when the device screen closes.
                            UserPrefs.putString("sn",item.getSn());
                            UserPrefs.putString("key_company_id",item.getCompanyId());
                            startActivityForResult(intent,102);

                        }
                    });

                    // Builds a new popup on every tap of the more icon, with three actions:
                    // rename, roaming and unbind. Each action dismisses the popup after it has
                    // started its dialog or screen.
                    moreIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 加载 PopupMenu 布局
                            View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_device_more_item, null);

                            // 创建 PopupWindow 对象，并设置大小和焦点策略
                            final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                            // The popup is created focusable and touchable, so it takes input
                            // while it is showing below the more icon.
                            popupWindow.setTouchable(true);
                            LinearLayout changeDeviceName=(LinearLayout)popupView.findViewById(R.id.ll_change_name);
                            LinearLayout roamingDevice=(LinearLayout)popupView.findViewById(R.id.ll_romaing);
                            LinearLayout deleteDevice=(LinearLayout)popupView.findViewById(R.id.ll_device_unbind);
                            changeDeviceName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A successful rename makes the presenter call
                                    // onRenameSuccess, which reloads the list from page 1. A
                                    // failed rename calls showRenameError.
                                    InputNameDialog dialog = new InputNameDialog(getActivity()) {
                                        @Override
                                        public final void onNameEntered(String newName) {
                                            // 用输入的新名称重命名当前设备
                                            ((DevicePresenter) presenter).renameDevice(item.getSn(),newName);
                                        }
                                    };
                                    dialog.show();
                                    popupWindow.dismiss();
                                }

                            });
                            roamingDevice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), DeviceRoamingActivity.class);
                                    intent.putExtra("sn",item.getSn());
                                    // The roaming screen receives the device's link value under
                                    // the key "Protcol" and its serial under the lowercase key
                                    // "sn".
                                    intent.putExtra("Protcol",item.getLink());
                                    intent.putExtra("CompanyId",item.getCompanyId());
                                    startActivity(intent);
                                    popupWindow.dismiss();
                                }

                            });
                            // Unbinding needs a confirmation first. Only the confirm button calls
                            // deleteDevice, and a success leads to onDeleteSuccess, which reloads
                            // the list from page 1.
                            deleteDevice.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RemindDialog remindDialog =new RemindDialog(getActivity());
                                    remindDialog.setTitle(getString(R.string.unbind_remind));
                                    remindDialog.setMessage(getString(R.string.unbind_device_str));
                                    remindDialog.setCancelText(getString(R.string.cancel));
                                    remindDialog.setConfirmText(getString(R.string.confirm));
                                    remindDialog.cancelListener = new RemindDialog.ButtonListener() {
                                        @Override
                                        public void onClick(RemindDialog dialog) {
                                            // 取消逻辑
                                            dialog.dismiss();
                                        }
                                    };
                                    remindDialog.confirmListener = new RemindDialog.ButtonListener() {
                                        @Override
                                        public void onClick(RemindDialog dialog) {
                                            // 确定逻辑
                                            dialog.dismiss();
                                            ((DevicePresenter) presenter).deleteDevice(item.getSn());
                                            // 执行删除设备的操作
                                        }
                                    };

                                    remindDialog.show();
                                    popupWindow.dismiss();
                                }

                            });
                            popupWindow.showAsDropDown(moreIcon);
                        }
                    });



                }

            }
        };

        // A grid of two columns. The scroll listener below uses this manager's positions to decide
        // when to page.
        GridLayoutManager layoutManager =new GridLayoutManager(getActivity(),2);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This holds the position of the last visible item, not a count of visible items.
                int visibleItemCount = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();

                // Asks for the next page when the user is scrolling down (dy > 0) and three or
                // fewer items lie past the last visible one. For example, with 12 items and the
                // last visible at position 9, 12 - 9 = 3, so a request is made. The loading guard
                // in loadNextPage drops the repeated calls while that request is pending.
                if ((totalItemCount-visibleItemCount) <= 3&&dy>0) {
                    loadNextPage();
                }
            }

        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // The message entry opens the notice screen with request code 101, and the notice count is
        // reloaded when it returns RESULT_OK. The entries ll_zw_ask and ll_tool do nothing when
        // tapped.
        if (v.getId() == R.id.rk_msg) {
            Intent intent = new Intent(getActivity(), NoticeActivity.class);
            startActivityForResult(intent,101);
        }else if (v.getId()==R.id.ll_speed_test){
            ActivityLauncher.launch(getActivity(), SpeedTestActivity.class);
        }else if (v.getId()==R.id.ll_zw_ask){
            // no action
        }else if (v.getId()==R.id.ll_tool){
            // no action
        }else if (v.getId()==R.id.ll_control){
            ActivityLauncher.launch(getActivity(), FaceInitActivity.class);

        }
    }



    @Override
    public void showDeviceList(DeviceData deviceData) {
        // Clears the pending flag so that scrolling can ask for the next page, and stops the
        // refresh spinner if a pull-to-refresh started this load.
        loading = false;
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (deviceData!=null){
            // The online and total counts come from the response itself, not from the number of
            // items loaded so far.
            onlineDeviceNum.setText(deviceData.getDeviceOnline()+"");
            totalDeviceNum.setText(deviceData.getDeviceTotal()+"");
            List<DeviceData.DeviceItem> deviceItemList = deviceData.getDeviceList();
            // Page 1 goes in at index 0, and later pages go in at size - 1. Both keep the
            // placeholder last. For example, [A, B, add] with the page [C, D] becomes [A, B, C, D,
            // add]. When the list holds only the placeholder, a later page is not inserted.
            if (page == 1)
                deviceList.addAll(0,deviceItemList);
            else if (deviceList.size()>=2)
                deviceList.addAll(deviceList.size()-1,deviceItemList);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showListError(String message) {
        // Undoes the page increase made by loadNextPage, so the next scroll asks for the same page
        // again. For example, page 3 fails and goes back to 2, and the next scroll requests 3
        // again. A failed page 1 stays at 1.
        if (loading && page > 1) {
            page = page - 1;
        }
        loading = false;
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(getActivity(), message);
    }


    @Override
    public void showRenameError(String message) {
        DialogUtils.showShortToast(getActivity(), message);
    }

    @Override
    public void onRenameSuccess() {
        // Resets paging, sets loading so scroll events cannot page while the reload is pending,
        // and rebuilds the list with only the placeholder before asking for page 1.
        page = 1;
        loading = true;
        noMore = false;
        if (deviceList != null && deviceList.size() > 0) {
            deviceList.clear();
        }
        adapter.clear();
        adapter.notifyDataSetChanged();
        DeviceData.DeviceItem deviceItem = new DeviceData.DeviceItem();
        deviceList.add(deviceItem);
        ((DevicePresenter) presenter).loadDeviceList(page,pageSize);
    }

    @Override
    public void showEmptyList() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Only redraws the grid and leaves the loading flag as it is.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess() {
        // The same reset as onRenameSuccess: back to page 1, with only the placeholder, then
        // reload.
        page = 1;
        loading = true;
        noMore = false;
        if (deviceList != null && deviceList.size() > 0) {
            deviceList.clear();
        }
        adapter.clear();
        adapter.notifyDataSetChanged();
        DeviceData.DeviceItem deviceItem = new DeviceData.DeviceItem();
        deviceList.add(deviceItem);
        ((DevicePresenter) presenter).loadDeviceList(page,pageSize);
    }


    @Override
    public void showDeleteError(String message) {
        DialogUtils.showShortToast(getActivity(), message);
    }

    @Override
    public void showNoticeCount(int count) {
        // A count of zero or less hides the badge completely instead of showing "0".
        if (count>0){
            msgLayout.setVisibility(View.VISIBLE);
            msgText.setText(String.valueOf(count));
        }else {
            msgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String message) {
        // Does the same rollback as showListError, so a failed next page can be requested again.
        if (loading && page > 1) {
            page = page - 1;
        }
        loading = false;
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(getActivity(), message);
    }

    /**
     * The first load uses page 1, the starting value of the field, and also fetches the notice
     * count.
     */
    @Override
    public void loadLazyData() {
        ((DevicePresenter) presenter).loadDeviceList(page,pageSize);
        ((DevicePresenter) presenter).loadNoticeCount();
    }



    /**
     * The presenter is created as a DevicePresenter, which is why the presenter is cast to
     * DevicePresenter wherever this class calls it.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new DevicePresenter();
    }

    /**
     * The loading flag stops overlapping requests while scroll events keep firing. The page number
     * advances before the request, and the error callbacks move it back if the request fails.
     */
    public void loadNextPage() {
        // When noMore is set, no more pages are requested until a reset clears it.
        if (loading || noMore) {
            return;
        }
        loading = true;
        page = page + 1;
        ((DevicePresenter) presenter).loadDeviceList(page,pageSize);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh resets paging the same way onRenameSuccess and onDeleteSuccess do, and
        // also reloads the notice count.
        loading = true;
        noMore = false;
        page = 1;
        deviceList.clear();
        adapter.clear();
        adapter.notifyDataSetChanged();
        // The placeholder is put back after clearing, so page 1 is inserted in front of it and the
        // add card stays last.
        DeviceData.DeviceItem deviceItem = new DeviceData.DeviceItem();
        deviceList.add(deviceItem);
        ((DevicePresenter) presenter).loadDeviceList(page,pageSize);
        ((DevicePresenter) presenter).loadNoticeCount();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理返回的数据
        if (requestCode == 101){
            // The notice screen can change how many unread notices there are. Only a RESULT_OK
            // return reloads the badge count.
            if (resultCode == Activity.RESULT_OK) {
                ((DevicePresenter) presenter).loadNoticeCount();
            }
        }else if (requestCode == 102){
            // back from a device screen, where it may have been renamed or unbound
            onRefresh();
        }
    }




}
