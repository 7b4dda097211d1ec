/*
 * Shows the blocked MAC list for the device whose serial is stored in UserPrefs under "sn",
 * loading it through BlackMenuPresenter as either BlacMenuData or FaceBlackList depending on
 * whether ErrorMessages.lastCode is 0. Each load result rebuilds macList, fills the adapter and
 * switches between the list and the empty view. Pull-to-refresh, the filter dialog and a
 * successful update all clear macList and reload through that same choice. Deleting a row sends
 * the remaining MACs with switch value 2, and macFilterSwitch carries the current switch value
 * into the next MacSwitchDialog.
 */
package com.talvatia.smarthome.activity.balckmenu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.balckmenu.mvp2.BlackMenuContract;
import com.talvatia.smarthome.activity.balckmenu.mvp2.BlackMenuPresenter;
import com.talvatia.smarthome.activity.balckmenu.dialog.MacSwitchDialog;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.model.BlacMenuData;
import com.talvatia.smarthome.model.face.FaceBlackList;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class BlackMenuNodelinkActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, BlackMenuContract.View2  {
    ISwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    LinearLayout emptyView;
    SuperAdapter adapter;
    /**
     * Plain MAC strings of the rows last loaded, rebuilt on each successful load; delete clicks
     * copy it to build the list sent, so it has to match what the adapter shows.
     */
    List<String> macList = new ArrayList<>();
    /**
     * The switch value of the list last loaded, or the dialog's last change. It seeds the next dialog.
     */
    int macFilterSwitch;
    /**
     * Held in a field so the dialog's own callback can dismiss it; a new dialog is built on every
     * click of the title-bar button.
     */
    MacSwitchDialog filterDialog;
    @Override
    protected int getStatusBarColor() {
        return R.color.app_common_color;
    }

    @Override
    protected boolean supportsStatusBarTint() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_menu_nodelink;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void loadData() {
        setCenterTitleRes(R.string.black_menu);
        swipeRefreshLayout = findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.rv_menu);
        emptyView = findViewById(R.id.ll_nodata);
        setRightTextRes(R.string.mac_filter);
        getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on macFilterSwitch; a chosen value is stored, the list is
                // reloaded and the dialog closed.
                filterDialog = new MacSwitchDialog(BlackMenuNodelinkActivity.this,macFilterSwitch){
                    @Override
                    public void onSwitchChanged(int switchValue) {
                        macFilterSwitch = switchValue;
                        onRefresh();
                        filterDialog.dismiss();
                    }
                };
                filterDialog.show();
            }
        });
        // Starts with no data and binds raw row objects of either model type, supplied later by
        // setData in showBlackMenu or showFaceBlackList.
        adapter = new SuperAdapter<Object>(this, null, R.layout.layout_menu_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, final int position, final Object data) {
                // Any row that is not a BlacMenuData.MacBean is cast to FaceBlackList.MacBean, so
                // item is null for face rows and they always get the unknown-device label.
                final BlacMenuData.MacBean item = data instanceof BlacMenuData.MacBean ? (BlacMenuData.MacBean) data : null;
                final String mac = item != null ? item.getMac() : ((FaceBlackList.MacBean) data).getMac();
                // A null or empty host name also falls back to the unknown-device string.
                if (item != null && item.getHostName() != null && (item.getHostName().length() != 0)){
                    ((TextView) holder.findViewById(R.id.tv_device_name)).setText(item.getHostName());


                } else {
                    ((TextView) holder.findViewById(R.id.tv_device_name)).setText(getString(R.string.unknow_device_str));

                }
                ((TextView) holder.findViewById(R.id.tv_mac)).setText("Mac："+mac);
                holder.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A copy of the list without this MAC is sent with switch value 2, so a
                        // failed request leaves macList as shown.
                        List<String> newMacList = new ArrayList<>(macList);
                        // remove(Object) drops only the first equal entry, so with macList [A, B,
                        // A] deleting A sends [B, A].
                        newMacList.remove(mac);
                        ((BlackMenuPresenter)presenter).updateMacFilter(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""),
                                2, newMacList);
                    }
                });

            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // lastCode 0 queries the black menu with the stored serial and company id; any other value
        // loads the face black list instead.
        if (ErrorMessages.lastCode == 0){
            ((BlackMenuPresenter)presenter).queryBlackMenu(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));

        } else {
            ((BlackMenuPresenter)presenter).loadFaceBlackList();

        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BlackMenuPresenter();
    }

    @Override
    public void onRefresh() {
        // Only macList is emptied here; the adapter keeps showing the old rows until a load result
        // replaces them.
        macList.clear();
        if (ErrorMessages.lastCode == 0){
            ((BlackMenuPresenter)presenter).queryBlackMenu(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));

        } else {
            ((BlackMenuPresenter)presenter).loadFaceBlackList();

        }
    }

    @Override
    public void showBlackMenu(BlacMenuData blacMenuData) {
        if (swipeRefreshLayout!=null &&swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // macList is rebuilt from scratch so it mirrors the new rows exactly.
        if (macList != null && macList.size()>0) {
            macList.clear();
        }
        // The switch value is kept even when it is not 2, so the next dialog opens on the server's
        // value.
        if (blacMenuData != null) macFilterSwitch = blacMenuData.getMacFilterSwitch();
        // Rows appear only when the switch is 2 and the MAC list is non-null; otherwise the empty
        // view is shown and the adapter keeps its previous data, hidden.
        if (blacMenuData != null && blacMenuData.getMacFilterSwitch() == 2) {
            if (blacMenuData.getMac() != null) {
                for (BlacMenuData.MacBean macBean :blacMenuData.getMac()){
                    macList.add(macBean.getMac());
                }
                adapter.setData(blacMenuData.getMac());
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showMessage(String msg) {
        // An error hides the list behind the empty view and toasts the message; macList is left as
        // it was.
        if (swipeRefreshLayout!=null &&swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        DialogUtils.showShortToast(BlackMenuNodelinkActivity.this, msg);
    }

    /**
     * Re-queries through the loader that ErrorMessages.lastCode chooses, as onRefresh does.
     */
    @Override
    public void onMacUpdated() {
        // Clears macList before reloading, as onRefresh does.
        macList.clear();
        DialogUtils.showShortToast(BlackMenuNodelinkActivity.this, "操作成功");
        if (ErrorMessages.lastCode == 0){
            ((BlackMenuPresenter)presenter).queryBlackMenu(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
        } else {
            ((BlackMenuPresenter)presenter).loadFaceBlackList();
        }

    }

    @Override
    public void showAddError(String message) {
        DialogUtils.showShortToast(BlackMenuNodelinkActivity.this, message);

    }

    @Override
    public void showFaceBlackList(FaceBlackList faceBlackList) {
        if (swipeRefreshLayout!=null &&swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (macList != null && macList.size()>0) {
            macList.clear();
        }
        if (faceBlackList != null && faceBlackList.getMacFilterSwitch() == 2) {
            if (faceBlackList.getMac() != null) {
                for (FaceBlackList.MacBean macBean :faceBlackList.getMac()){
                    macList.add(macBean.getMac());
                }
                adapter.setData(faceBlackList.getMac());
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();


    }

    @Override
    public void showFaceError(String message) {
        DialogUtils.showShortToast(BlackMenuNodelinkActivity.this, message);
    }

    @Override
    public void showFaceEmpty() {
        // Only toasts; the refresh spinner and the visible rows are left untouched.
        DialogUtils.showShortToast(BlackMenuNodelinkActivity.this, getString(R.string.device_unconnect));
    }

    @Override
    public void showRequestError(String msg) {
        // Same handling as showMessage: stop the spinner, show the empty view, toast the text.
        if (swipeRefreshLayout!=null &&swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        DialogUtils.showShortToast(BlackMenuNodelinkActivity.this, msg);

    }
}
