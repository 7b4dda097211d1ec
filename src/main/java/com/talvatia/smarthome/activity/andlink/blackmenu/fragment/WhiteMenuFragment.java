/*
 * Shows the router's MAC filter entries for MacFilterPolicy 1 as a list and lets the user delete
 * or add them. The list comes from request type 3211264, which returns a single MacFilterEntries
 * string of comma-separated "mac/name" entries; that string is parsed into macFilterList. Deleting
 * a row rebuilds the whole string without that row and sends it with request type 3211273, then
 * reloads. Adding opens AddBlackMenuActivity with the raw string, and a RESULT_OK return reloads.
 * Every reload goes through onRenameSuccess, so adapter positions line up with macFilterList
 * indices only after a reload has finished.
 */
package com.talvatia.smarthome.activity.andlink.blackmenu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.andlink.blackmenu.AddBlackMenuActivity;
import com.talvatia.smarthome.activity.andlink.blackmenu.BlackMenuActivity;
import com.talvatia.smarthome.base.wss.common.base.BaseLazyFragment;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.listener.MessageCallback;
import com.talvatia.smarthome.base.wss.common.messages.ErrorMessages;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.utils.JsonUtils;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.model.andlink.ApConfigInfo;
import com.talvatia.smarthome.model.andlink.MacFilterData;
import com.talvatia.smarthome.model.andlink.OperatorResultData;
import com.talvatia.smarthome.tool.RequestHelper;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class WhiteMenuFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    RecyclerView recyclerView;
    ISwipeRefreshLayout refreshLayout;
    SuperAdapter adapter;

    /**
     * Parsed entries in the order they appear in the server string; the delete handler skips an
     * entry by adapter position, so this list's indices must match the rows shown.
     */
    List<MacFilterData> macFilterList = new ArrayList<>();

    BlackMenuActivity.MenuCallback menuListener;

    /**
     * Raw entry string from the last successful fetch that carried data; null until then, and
     * handed unchanged to the add screen.
     */
    String macFilterEntries;


    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_white_menu_andlink;
    }

    @Override
    protected final BasePresenter createPresenter() {
        // No presenter; requests are sent directly through RequestHelper from this fragment.
        return null;
    }

    @Override
    public final void loadLazyData() {
        // The first lazy load runs the same fetch used by refresh and by the delete and add flows.
        onRenameSuccess();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_white) {
            // Passes the current raw entries and policy 1 so the add screen can send a full list
            // back; request code 100 is not checked in onActivityResult, where any RESULT_OK
            // reloads.
            Intent checkIntent = new Intent(getActivity(), AddBlackMenuActivity.class);
            checkIntent.putExtra("menu_info",macFilterEntries);
            checkIntent.putExtra("MacFilterPolicy",1);
            startActivityForResult(checkIntent, 100);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getActivity();
    }

    @Override
    public final void initViews() {

        // Views are looked up on the host activity rather than on this fragment's root, so these
        // ids must resolve within the activity's view hierarchy.
        recyclerView = getActivity().findViewById(R.id.rv_menu);
        refreshLayout = getActivity().findViewById(R.id.swiperefreshlayout);
        getActivity().findViewById(R.id.tv_add_white).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);

        // Starts with no data; rows appear once onRenameSuccess calls setData.
        adapter = new SuperAdapter(getActivity(), null, R.layout.layout_menu_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int position, Object item) {
                MacFilterData data = (MacFilterData) item;
                // A null or empty name shows the generic unknown-device string instead of a blank.
                if (data.getDeviceName() == null || data.getDeviceName().length() == 0) {
                    ((TextView) holder.getView(R.id.tv_device_name)).setText(getString(R.string.unknow_device_str));
                } else {
                    ((TextView) holder.getView(R.id.tv_device_name)).setText(data.getDeviceName());
                }
                ((TextView) holder.getView(R.id.tv_mac)).setText("Mac：" + data.getMac());
                // A new listener is set on every bind and captures that bind's position, which is
                // used as an index into macFilterList.
                holder.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (macFilterList == null) {
                            return;
                        }
                        // Rebuilds the full entry string without the tapped row, because the
                        // update request replaces the whole list rather than removing one entry.
                        String macResultEntries = "";
                        for (int i = 0; i < macFilterList.size(); i++) {
                            //跳过要删除的条目，其余的拼接到结果中
                            if (position != i) {
                                // For example, entries A/x, B/y and C with an empty name, deleting
                                // position 1, give "A/x,C/," here.
                                macResultEntries = macResultEntries + macFilterList.get(i).getMac() + "/" + macFilterList.get(i).getDeviceName() + ",";
                            }
                        }
                        // Drops the trailing comma, so the example above becomes "A/x,C/";
                        // deleting the only entry leaves "" and skips this step.
                        if (macResultEntries != null && macResultEntries.length() > 0) {
                            macResultEntries = macResultEntries.substring(0, macResultEntries.length() - 1);
                        }

                        Map<String, Object> map = new HashMap<>();
                        map.put("CompanyID", UserPrefs.getString("key_company_id", ""));
                        map.put("Sn", UserPrefs.getString("sn", ""));
                        // Filtering stays enabled with policy 1 while the reduced list is sent.
                        map.put("MacFilterEnable", 1);
                        map.put("MacFilterPolicy", 1);
                        map.put("MacFilterEntries", macResultEntries);

                        RequestHelper.sendRequestWithType(getActivity(), getString(R.string.loading), 3211273, map, new MessageCallback() {

                            @Override
                            public void onBinary(byte[] binary) {
                                // The response can arrive after the fragment is detached, when
                                // getActivity() would be null, so it is ignored then.
                                if (binary != null && isAdded()) {
                                    OperatorResultData result = JsonUtils.fromJson(new String(binary), OperatorResultData.class);
                                    if (result != null) {
                                        int resultCode = result.getCode();
                                        // On 200 the list is reloaded from the server so the rows
                                        // and their positions match the stored entries.
                                        if (resultCode == 200) {
                                            DialogUtils.showShortToast(getActivity(), ErrorMessages.getErrorMessage(getActivity(), resultCode));
                                            onRenameSuccess();
                                        } else {
                                            DialogUtils.showShortToast(getActivity(),  ErrorMessages.getErrorMessage(getActivity(), resultCode));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onText(String text) {
                                DialogUtils.showShortToast(getActivity(), text);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // Only shown while attached, for the same reason as in onBinary.
                                if (isAdded())
                                    DialogUtils.showShortToast(getActivity(), getString(R.string.operator_fail_check_network));
                            }
                        });
                    }
                });
            }
        };
        // The adapter needs a layout manager before it can lay out any rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

    }


    /**
     * Fetches the AP configuration and rebuilds macFilterList from its MacFilterEntries string.
     */
    public final void onRenameSuccess() {
        Map<String, Object> map = new HashMap<>();
        map.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        map.put("Sn", UserPrefs.getString("sn",""));
        RequestHelper.sendRequestWithType(getActivity(), getString(R.string.loading),3211264, map, new MessageCallback() {
            @Override
            public void onBinary(byte[] binary) {
                // Every callback stops the pull-to-refresh spinner, whether the request succeeded
                // or failed.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                if (binary != null) {
                    ApConfigInfo result = JsonUtils.fromJson(new String(binary), ApConfigInfo.class);
                    if (result != null) {
                        int code = result.getCode();
                        if (code == 200) {
                            // Stale rows are cleared and the adapter is notified before parsing,
                            // so old entries are gone even if the response carries no data.
                            macFilterList.clear();
                            adapter.notifyDataSetChanged();
                            ApConfigInfo.DataBeanX beanX = result.getData();
                            if (beanX != null) {
                                ApConfigInfo.DataBeanX.DataBean data = beanX.getData();
                                if (data != null) {
                                    macFilterEntries = data.getMacFilterEntries();
                                    int MacFilterPolicy = data.getMacFilterPolicy();
                                    int MacFilterEnable = data.getMacFilterEnable();
                                    BlackMenuActivity.MenuCallback listener = menuListener;
                                    // Any enable value other than 1 clears the adapter. When it is
                                    // 1 but the policy is not 1 or the string is empty, setData is
                                    // not called, and the adapter is left as it was after the
                                    // clear above.
                                    if (MacFilterEnable == 1) {
                                        if (MacFilterPolicy == 1 && macFilterEntries != null && macFilterEntries.length() > 0) {
                                            // Several entries: for example "AA:BB/phone,CC:DD"
                                            // becomes two items, mac AA:BB with name phone and mac
                                            // CC:DD with an empty name.
                                            if (macFilterEntries.contains(",")) {
                                                String[] macInfos = macFilterEntries.split(",");
                                                if (macInfos != null) {
                                                    for (int i = 0; i < macInfos.length; i++) {
                                                        String macEntry = macInfos[i];
                                                        // An entry without "/" is kept whole as the mac with
                                                        // an empty name.
                                                        if (macEntry != null && macEntry.contains("/")) {
                                                            String[] info = macEntry.split("/");
                                                            // String.split drops trailing empty parts, so "AA/"
                                                            // yields only ["AA"] and falls to the empty-name
                                                            // branch.
                                                            if (info != null && info.length > 0) {
                                                                MacFilterData item = new MacFilterData();
                                                                if (info.length > 1) {
                                                                    item.setDeviceName(info[1]);
                                                                } else {
                                                                    item.setDeviceName("");
                                                                }
                                                                item.setMac(info[0]);
                                                                macFilterList.add(item);
                                                            }
                                                        } else {
                                                            MacFilterData item = new MacFilterData();
                                                            item.setDeviceName("");
                                                            item.setMac(macEntry);
                                                            macFilterList.add(item);
                                                        }
                                                    }
                                                }

                                            } else {
                                                // A single entry with no comma is parsed the same
                                                // way as one element of the list.
                                                if (macFilterEntries != null && macFilterEntries.contains("/")) {
                                                    String[] info = macFilterEntries.split("/");
                                                    if (info != null && info.length > 0) {
                                                        MacFilterData item = new MacFilterData();
                                                        item.setMac(info[0]);
                                                        if (info.length > 1) {
                                                            item.setDeviceName(info[1]);
                                                        } else {
                                                            item.setDeviceName("");
                                                        }
                                                        macFilterList.add(item);
                                                    }
                                                } else {
                                                    MacFilterData item = new MacFilterData();
                                                    item.setDeviceName("");
                                                    item.setMac(macFilterEntries);
                                                    macFilterList.add(item);
                                                }
                                            }
                                            // The adapter is filled from macFilterList only after
                                            // parsing has finished.
                                            adapter.setData(macFilterList);
                                        }
                                    } else {
                                        adapter.setData(null);
                                        adapter.notifyDataSetChanged();
                                    }

                                }
                            }

                        } else if (isAdded()) {
                            String error = ErrorMessages.getErrorMessage(getActivity(), code);
                            DialogUtils.showShortToast(getActivity(), error);
                        }
                    }
                }
            }

            @Override
            public void onText(String text) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                DialogUtils.showShortToast(getActivity(), text);
            }

            @Override
            public void onError(String errorMessage) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (isAdded())
                    DialogUtils.showShortToast(getActivity(), getString(R.string.check_network_setting));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful return from the add screen reloads the list so that new entries appear.
        if (resultCode == Activity.RESULT_OK) {
            onRenameSuccess();
        }
    }

    @Override
    public void onRefresh() {
        // The rows are cleared right away; the spinner is stopped by whichever callback of the
        // fetch runs.
        adapter.clear();
        onRenameSuccess();
    }
}
