/*
 * Shows and edits a list of MAC addresses filtered under policy 2 for the device and company ids
 * read from UserPrefs. Every load goes through the presenter: when ErrorMessages.lastCode is 0 it
 * calls queryBlackMenu, which answers through showBlackMenu, and otherwise loadFaceBlackList,
 * which answers through showFaceBlackList. Both callbacks rebuild macList and refill the adapter,
 * and macList is the shared state that delete, manual add and the add activity all read. initViews
 * must run before any load or click handler, because it creates macList and the adapter.
 */
package com.talvatia.smarthome.activity.balckmenu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.balckmenu.AddNodelinkBlackMenuActivity;
import com.talvatia.smarthome.activity.balckmenu.mvp2.BlackMenuContract;
import com.talvatia.smarthome.activity.balckmenu.mvp2.BlackMenuPresenter;
import com.talvatia.smarthome.activity.balckmenu.dialog.MacInputDialog;
import com.talvatia.smarthome.base.wss.common.base.BaseLazyFragment;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
import com.talvatia.smarthome.model.BlacMenuData;
import com.talvatia.smarthome.model.face.FaceBlackList;
import com.talvatia.smarthome.tool.UserPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 *  黑白名单节点链接型
 *
 */

public class BlackMenuNodelinkFragment extends BaseLazyFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BlackMenuContract.View2 {
    RecyclerView recyclerView;
    ISwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created with no data in initViews; it holds either BlacMenuData.MacBean or
     * FaceBlackList.MacBean items, depending on which load path filled it last.
     */
    SuperAdapter adapter;
    //MAC 地址列表
    List<String> macList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getActivity();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_black_menu_nodelink;
    }

    @Override
    public final void initViews() {
        // Views are looked up on the hosting activity, so the layout must already be attached
        // there when this runs.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv_menu);
        swipeRefreshLayout = (ISwipeRefreshLayout) getActivity().findViewById(R.id.swiperefreshlayout);
        getActivity().findViewById(R.id.tv_add_black).setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        macList = new ArrayList<>();
        // onBind picks the host name and address by item type, so one adapter serves both response
        // models.
        adapter = new SuperAdapter(getActivity(), null, R.layout.layout_menu_item) {
            @Override
            public void onBind(Object holderObject, int viewType, int layoutPosition, Object item) {
                SuperViewHolder holder = (SuperViewHolder) holderObject;
                final String hostName;
                final String mac;
                // Face list entries have no host name, so their rows always fall through to the
                // unknown-device label below.
                if (item instanceof FaceBlackList.MacBean) {
                    hostName = null;
                    mac = ((FaceBlackList.MacBean) item).getMac();
                } else {
                    final BlacMenuData.MacBean bean = (BlacMenuData.MacBean) item;
                    hostName = bean.getHostName();
                    mac = bean.getMac();
                }
                // A null or empty host name both show the unknown-device string, e.g. "" and null
                // render the same.
                if (hostName!=null&&hostName.length()!=0){
                    ((TextView)holder.getView(R.id.tv_device_name)).setText(hostName);
                }else {
                    ((TextView)holder.getView(R.id.tv_device_name)).setText(getString(R.string.unknow_device_str));
                }
                ((TextView)holder.getView(R.id.tv_mac)).setText("Mac："+mac);
                // The listener is set again on every bind, so the captured mac always matches the
                // row as last bound.
                holder.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A copy of the list without the address is sent, because the whole
                        // remaining list is sent as the new filter with policy 2, not just the
                        // deleted entry. Only the first matching entry is removed if an address
                        // appears twice.
                        List<String> newMacList = new ArrayList<>(macList);
                        newMacList.remove(mac);
                        ((BlackMenuPresenter) presenter).updateMacFilter(UserPrefs.getString("sn",""),UserPrefs.getString("key_company_id",""),2,newMacList);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Same branch as every reload in this class: lastCode 0 queries the filter list, and any other
     * value, for example -1, loads the face black list instead.
     */
    @Override
    public final void loadLazyData() {
        if (ErrorMessages.lastCode==0){
            ((BlackMenuPresenter) presenter).queryBlackMenu(UserPrefs.getString("sn",""),UserPrefs.getString("key_company_id",""));
        }else {
            BlackMenuPresenter blackMenuPresenter = (BlackMenuPresenter) presenter;
            UserPrefs.getString("sn","");
            UserPrefs.getString("key_company_id","");
            blackMenuPresenter.loadFaceBlackList();
        }
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new BlackMenuPresenter();
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; clicks from any other view fall through the switch
        // unchanged.
        switch (v.getId()) {
            case R.id.tv_add_black:
                RemindDialog addDialog = new RemindDialog(getActivity());
                addDialog.setCancelText(getString(R.string.input_add_filter));
                addDialog.setConfirmText(getString(R.string.auto_add_filter));
                addDialog.setMessage(getString(R.string.add_mac_filter_content));
                addDialog.setTitle(getString(R.string.add_mac_filter_title));
                // The cancel-side button opens manual entry, handing MacInputDialog policy 2 and
                // the current macList.
                addDialog.cancelListener = new RemindDialog.ButtonListener() {
                    @Override
                    public void onClick(RemindDialog dialog) {
                        dialog.dismiss();
                        MacInputDialog macInputDialog = new MacInputDialog(getActivity(), 2, macList) {
                            @Override
                            public void onMacAdded() {
                                // Both lists are emptied before the reload so the screen is
                                // rebuilt only from the new response and not appended to old rows.
                                macList.clear();
                                adapter.clear();
                                if (ErrorMessages.lastCode==0){
                                    ((BlackMenuPresenter) presenter).queryBlackMenu(UserPrefs.getString("sn",""),UserPrefs.getString("key_company_id",""));
                                }else {
                                    BlackMenuPresenter blackMenuPresenter = (BlackMenuPresenter) presenter;
                                    UserPrefs.getString("sn","");
                                    UserPrefs.getString("key_company_id","");
                                    blackMenuPresenter.loadFaceBlackList();
                                }
                            }
                        };
                        macInputDialog.show();
                    }
                };
                // The confirm-side button opens AddNodelinkBlackMenuActivity with the current
                // addresses and policy 2, and its result comes back in onActivityResult.
                addDialog.confirmListener = new RemindDialog.ButtonListener() {
                    @Override
                    public void onClick(RemindDialog dialog) {
                        Intent intent = new Intent(getActivity(), AddNodelinkBlackMenuActivity.class);
                        // The cast works because macList is the ArrayList built in initViews, and
                        // ArrayList is Serializable.
                        intent.putExtra("menu_info", (Serializable) macList);
                        intent.putExtra("MacFilterPolicy",2);
                        // Request code 100 is sent, but onActivityResult reloads on any RESULT_OK
                        // without checking this code.
                        startActivityForResult(intent, 100);
                        dialog.dismiss();
                    }
                };
                addDialog.show();
                break;
        }

    }

    @Override
    public void onRefresh() {
        // Clearing first means a failed or non-policy-2 response leaves the list empty rather than
        // stale.
        macList.clear();
        adapter.clear();
        if (ErrorMessages.lastCode==0){
            ((BlackMenuPresenter) presenter).queryBlackMenu(UserPrefs.getString("sn",""),UserPrefs.getString("key_company_id",""));
        }else {
            BlackMenuPresenter blackMenuPresenter = (BlackMenuPresenter) presenter;
            UserPrefs.getString("sn","");
            UserPrefs.getString("key_company_id","");
            blackMenuPresenter.loadFaceBlackList();
        }
    }

    @Override
    public final void showRequestError(String error) {
        // The spinner is stopped before the toast so a failed request does not leave the refresh
        // indicator running.
        if (swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(getActivity(),error);
    }

    @Override
    public final void showBlackMenu(BlacMenuData data) {
        if (swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
        // macList is rebuilt from scratch on each response, so delete and add always start from
        // the server's latest list.
        if (macList!=null&&macList.size()>0)macList.clear();
        if (data!=null){
            data.getMacFilterSwitch();
        }
        // Entries are shown only when the filter switch is 2. With any other value macList stays
        // empty and the adapter is left as it was. The refresh paths clear the adapter before
        // loading, so there the screen ends empty.
        if (data!=null&&data.getMacFilterSwitch()==2){
            for (BlacMenuData.MacBean macBean:data.getMac()){
                macList.add(macBean.getMac());
            }
            // The adapter gets the bean objects while macList gets their address strings in the
            // same order, so index i in each refers to the same entry.
            adapter.setData(data.getMac());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showMessage(String message) {
        if (swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(getActivity(),message);
    }

    @Override
    public final void onMacUpdated() {
        // Reload after a filter change, such as the delete sent from a row. The lists are cleared
        // first for the same reason as in onRefresh.
        macList.clear();
        adapter.clear();
        if (ErrorMessages.lastCode==0){
            ((BlackMenuPresenter) presenter).queryBlackMenu(UserPrefs.getString("sn",""),UserPrefs.getString("key_company_id",""));
        }else {
            ((BlackMenuPresenter) presenter).loadFaceBlackList();
        }
    }

    @Override
    public final void showAddError(String message) {
        // Unlike showRequestError, this toast leaves the refresh indicator as it is.
        DialogUtils.showShortToast(getActivity(),message);
    }

    @Override
    public final void showFaceBlackList(FaceBlackList data) {
        // Mirrors showBlackMenu for the face-list model: it keeps the same policy-2 check and
        // rebuilds macList and the adapter the same way.
        if (swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
        if (macList!=null&&macList.size()>0)macList.clear();
        if (data!=null){
            data.getMacFilterSwitch();
        }
        // With a switch other than 2, only macList is emptied and any rows already in the adapter
        // remain.
        if (data!=null&&data.getMacFilterSwitch()==2){
            for (FaceBlackList.MacBean macBean:data.getMac()){
                macList.add(macBean.getMac());
            }
            adapter.setData(data.getMac());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showFaceError(String message) {
        DialogUtils.showShortToast(getActivity(),message);
    }

    @Override
    public final void showFaceEmpty() {
        // An empty face list response is reported with the device-unconnected message rather than
        // as an empty list.
        DialogUtils.showShortToast(getActivity(),getString(R.string.device_unconnect));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return triggers a reload, so backing out of the add screen keeps the
        // current rows.
        if (resultCode==Activity.RESULT_OK){
            macList.clear();
            adapter.clear();
            if (ErrorMessages.lastCode==0){
                ((BlackMenuPresenter) presenter).queryBlackMenu(UserPrefs.getString("sn",""),UserPrefs.getString("key_company_id",""));
            }else {
                BlackMenuPresenter blackMenuPresenter = (BlackMenuPresenter) presenter;
                UserPrefs.getString("sn","");
                UserPrefs.getString("key_company_id","");
                blackMenuPresenter.loadFaceBlackList();
            }
        }
    }
}
