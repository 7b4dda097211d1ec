/*
 * Shows a MAC filter list in a swipe-refreshable RecyclerView, loads it through
 * BlackMenuPresenter, and lets the user remove entries or add new ones. Each load picks a source
 * from ErrorMessages.lastCode: 0 calls queryBlackMenu with the stored "sn" and "key_company_id",
 * and any other value calls loadFaceBlackList. Results come back through showBlackMenu or
 * showFaceBlackList, which refill macList and the adapter. macList mirrors the MACs on screen and
 * is what the delete button, the manual input dialog and the add activity work with.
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
 * Acts as the presenter's View2 callback target, as the refresh listener for pull-to-refresh and
 * as the click listener for the add button.
 */
public class WhiteMenuNodelinkFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BlackMenuContract.View2 {
    SuperAdapter adapter;
    ISwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    /**
     * 当前名单中的mac
     */
    List<String> macList;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_white_menu_nodelink;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getActivity();
    }


    @Override
    public final void initViews() {
        macList = new ArrayList<>();
        // Views are found on the host activity rather than on the fragment's own view, so the
        // activity's layout must contain rv_menu, swiperefreshlayout and tv_add_white.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rv_menu);
        swipeRefreshLayout = getActivity().findViewById(R.id.swiperefreshlayout);
        getActivity().findViewById(R.id.tv_add_white).setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter starts with no data; rows appear only after showBlackMenu or
        // showFaceBlackList calls setData.
        adapter = new SuperAdapter<BlacMenuData.MacBean>(getActivity(), null, R.layout.layout_menu_item) {
            @Override
            public void onBind(final SuperViewHolder viewHolder, final int viewType, final int layoutPosition, BlacMenuData.MacBean item) {
                final BlacMenuData.MacBean bean = item;
                // A null or empty host name falls back to the unknown-device string, so every row
                // shows a name.
                if (bean.getHostName() == null || bean.getHostName().length() == 0) {
                    ((TextView) viewHolder.getView(R.id.tv_device_name)).setText(getString(R.string.unknow_device_str));
                } else {
                    ((TextView) viewHolder.getView(R.id.tv_device_name)).setText(bean.getHostName());
                }

                ((TextView) viewHolder.getView(R.id.tv_mac)).setText("Mac：" + bean.getMac());
                viewHolder.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the first matching MAC from macList and sends the whole
                        // remaining list with policy 1; if the MAC is not in the list, the
                        // unchanged list is still sent. The adapter is not touched here, so the
                        // row stays until a reload replaces the data.
                        macList.remove(bean.getMac());
                        ((BlackMenuPresenter) presenter).updateMacFilter(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""), 1, macList);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void loadLazyData() {
        // The same lastCode test appears in every reload path, so the list source always follows
        // the current error code.
        if (ErrorMessages.lastCode == 0) {
            ((BlackMenuPresenter) presenter).queryBlackMenu(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
        } else {
            UserPrefs.getString("sn", "");
            UserPrefs.getString("key_company_id", "");
            ((BlackMenuPresenter) presenter).loadFaceBlackList();
        }
    }


    @Override
    protected final BasePresenter createPresenter() {
        return new BlackMenuPresenter();
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; clicks on other views do nothing.
        if (v.getId() == R.id.tv_add_white) {
            final RemindDialog remindDialog = new RemindDialog(getActivity());
            remindDialog.setCancelText(getString(R.string.input_add_filter));
            remindDialog.setConfirmText(getString(R.string.auto_add_filter));
            remindDialog.setMessage(getString(R.string.add_mac_filter_content));
            remindDialog.setTitle(getString(R.string.add_mac_filter_title));
            // The cancel button, labelled for manual input, opens MacInputDialog with policy 1 and
            // the live macList; the confirm button, labelled for automatic adding, opens the add
            // activity.
            remindDialog.cancelListener = new RemindDialog.ButtonListener() {
                @Override
                public void onClick(RemindDialog dialog) {
                    dialog.dismiss();
                    MacInputDialog macInputDialog = new MacInputDialog(getActivity(), 1, macList) {
                        @Override
                        public void onMacAdded() {
                            // After a manual add, the list and adapter are emptied before
                            // reloading, so no stale rows remain while the request is pending.
                            macList.clear();
                            adapter.clear();
                            if (ErrorMessages.lastCode == 0) {
                                ((BlackMenuPresenter) presenter).queryBlackMenu(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
                            } else {
                                UserPrefs.getString("sn", "");
                                UserPrefs.getString("key_company_id", "");
                                ((BlackMenuPresenter) presenter).loadFaceBlackList();
                            }
                        }
                    };
                    macInputDialog.show();

                }
            };
            remindDialog.confirmListener = new RemindDialog.ButtonListener() {
                @Override
                public void onClick(RemindDialog dialog) {
                    Intent intent = new Intent(getActivity(), AddNodelinkBlackMenuActivity.class);
                    // The cast works because macList is the ArrayList created in initViews, which
                    // is Serializable; the activity receives the current MACs and policy 1.
                    intent.putExtra("menu_info", (Serializable) macList);
                    intent.putExtra("MacFilterPolicy", 1);
                    // Request code 100 is not checked on return; onActivityResult reloads on any
                    // RESULT_OK.
                    startActivityForResult(intent, 100);
                    dialog.dismiss();
                }
            };
            remindDialog.show();
        }
    }

    /**
     * 显示名单
     */
    @Override
    public final void showBlackMenu(BlacMenuData data) {
        // Stops the pull-to-refresh spinner before the result is shown, so the gesture always ends
        // when data arrives.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // macList is cleared on every result, even when the data is then rejected.
        if (macList != null && macList.size() > 0) {
            macList.clear();
        }
        if (data != null) {
            data.getMacFilterSwitch();
        }
        // Only a filter switch of 1 fills the list. For null data or another value such as 0,
        // macList stays empty but the adapter keeps whatever data it had, so the screen and
        // macList can differ.
        if (data != null && data.getMacFilterSwitch() == 1) {
            for (BlacMenuData.MacBean mac : data.getMac()) {
                this.macList.add(mac.getMac());
            }

            adapter.setData(data.getMac());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 操作提示
     */
    @Override
    public final void showMessage(String msg) {
        // Any message from the presenter also ends a pending refresh, so an operation that returns
        // only a message does not leave the spinner running.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(getActivity(), msg);
    }

    /**
     * 重新加载名单
     */
    @Override
    public final void onMacUpdated() {
        // Reloads through the loader chosen by ErrorMessages.lastCode, like the other reload paths.
        macList.clear();
        // Clearing the adapter first empties the screen, so a failed reload leaves an empty list
        // rather than stale entries.
        adapter.clear();
        if (ErrorMessages.lastCode == 0) {
            ((BlackMenuPresenter) presenter).queryBlackMenu(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
        } else {
            ((BlackMenuPresenter) presenter).loadFaceBlackList();
        }
    }

    @Override
    public final void showAddError(String macs) {
        DialogUtils.showShortToast(getActivity(), macs);
    }

    /**
     * 显示名单
     */
    @Override
    public final void showFaceBlackList(FaceBlackList faceBlackList) {
        // Mirrors showBlackMenu for the face blacklist source.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (macList != null && macList.size() > 0) {
            macList.clear();
        }
        if (faceBlackList != null) {
            faceBlackList.getMacFilterSwitch();
        }
        // This source needs a filter switch of 2, not 1; with any other value the adapter keeps
        // its old rows.
        if (faceBlackList != null && faceBlackList.getMacFilterSwitch() == 2) {
            for (FaceBlackList.MacBean mac : faceBlackList.getMac()) {
                this.macList.add(mac.getMac());
            }

            adapter.setData(faceBlackList.getMac());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void showFaceError(String msg) {
        // Unlike showRequestError, this only shows the message and leaves a running refresh
        // spinner alone.
        DialogUtils.showShortToast(getActivity(), msg);
    }

    /**
     * 停止刷新并提示错误
     */
    @Override
    public final void showRequestError(String code) {
        // Stops the spinner so a failed request does not leave the pull-to-refresh running.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(getActivity(), code);
    }

    @Override
    public final void showFaceEmpty() {
        // Shows the device-unconnected string instead of any server message; the list and spinner
        // are left as they are.
        DialogUtils.showShortToast(getActivity(), getString(R.string.device_unconnect));
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh clears the list and reloads from the source chosen by lastCode; the
        // spinner stops when a show callback or showRequestError arrives.
        macList.clear();
        adapter.clear();
        if (ErrorMessages.lastCode == 0) {
            ((BlackMenuPresenter) presenter).queryBlackMenu(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
        } else {
            UserPrefs.getString("sn", "");
            UserPrefs.getString("key_company_id", "");
            ((BlackMenuPresenter) presenter).loadFaceBlackList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any child activity returns RESULT_OK, whatever the request code; a
        // cancelled result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {// OK
            macList.clear();
            adapter.clear();
            if (ErrorMessages.lastCode == 0) {
                ((BlackMenuPresenter) presenter).queryBlackMenu(UserPrefs.getString("sn", ""), UserPrefs.getString("key_company_id", ""));
            } else {
                UserPrefs.getString("sn", "");
                UserPrefs.getString("key_company_id", "");
                ((BlackMenuPresenter) presenter).loadFaceBlackList();
            }
        }
    }
}
