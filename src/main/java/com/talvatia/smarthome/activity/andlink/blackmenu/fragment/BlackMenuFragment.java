/*
 * Shows a router's MAC filter list for policy 0, and lets the user delete an entry or open a
 * screen to add one. onRenameSuccess is the single reload path: it sends request 3211264, and is
 * called by lazy loading, pull-to-refresh, a successful delete and an OK result from the add
 * screen. The server sends entries as one string of comma-separated "mac/name" items, which the
 * query callback splits into macFilterList for the adapter. A delete does the reverse: it joins
 * every row except the tapped one back into that string, sends it with request 3211273, and
 * reloads on code 200. initViews must run before any query response arrives, because the query
 * callback writes to the adapter that initViews creates.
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

/**
 * Acts as its own refresh and click listener. It supplies no presenter and sends every request
 * directly through RequestHelper with a MessageCallback.
 */
public class BlackMenuFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    RecyclerView recyclerView;
    SuperAdapter adapter;
    ISwipeRefreshLayout swipeRefreshLayout;
    /**
     * Raw entry string from the last successful query. It stays null until a query fills it, and
     * is passed unchanged to the add screen as the menu_info extra.
     */
    String macFilterEntries;
    /**
     * Filter switch value from the last query. Because it is static, every instance shares it, and
     * it stays readable after this fragment is gone.
     */
    public static int macFilterEnable;
    /**
     * Parsed rows, cleared and rebuilt by each successful query. The delete handler uses the
     * adapter position as an index into this list, so the list must keep the same order as the
     * adapter's data.
     */
    List<MacFilterData> macFilterList = new ArrayList<>();

    BlackMenuActivity.MenuCallback activityListener;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_black_menu_andlink;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only re-queries. Whichever query callback fires then stops the spinner.
        onRenameSuccess();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getActivity();
    }

    @Override
    public void onClick(View v) {
        // Only the add button is routed here. Row delete buttons get their own listeners in
        // onBind.
        if (v.getId() == R.id.tv_add_black) {
            Intent intent = new Intent(getActivity(), AddBlackMenuActivity.class);
            intent.putExtra("menu_info", macFilterEntries);
            // Policy 0 is the only policy this screen lists and writes. This matches the check in
            // the query callback and the value the delete request sends.
            intent.putExtra("MacFilterPolicy", 0);
            // The result comes back through onActivityResult, which reloads on RESULT_OK without
            // checking request code 100.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public final void initViews() {
        // Views are looked up in the host activity's view tree, not the fragment's own root, so
        // the layout must already be attached when this runs.
        recyclerView = getActivity().findViewById(R.id.rv_menu);
        swipeRefreshLayout = getActivity().findViewById(R.id.swiperefreshlayout);
        getActivity().findViewById(R.id.tv_add_black).setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter starts with no data. Rows appear only after a query calls setData.
        adapter = new SuperAdapter<MacFilterData>(getActivity(), null, R.layout.layout_menu_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int position, MacFilterData item) {
                MacFilterData macFilterData = item;
                // A null or empty device name shows the unknown-device string instead of a blank
                // label.
                if (macFilterData.getDeviceName() == null || macFilterData.getDeviceName().length() == 0) {
                    ((TextView) holder.getView(R.id.tv_device_name)).setText(getString(R.string.unknow_device_str));
                } else {
                    ((TextView) holder.getView(R.id.tv_device_name)).setText(macFilterData.getDeviceName());
                }
                ((TextView) holder.getView(R.id.tv_mac)).setText("Mac：" + macFilterData.getMac());
                // The position captured here is the row's index at bind time. The handler below
                // uses it as an index into macFilterList.
                holder.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (macFilterList == null) {
                            return;
                        }
                        // Rebuild the entry list without the deleted item
                        String entries = "";
                        // With rows A/x, B/y, C/z and position 1, the loop builds "A/x,C/z,". The
                        // trailing comma is cut below, giving "A/x,C/z".
                        for (int i = 0; i < macFilterList.size(); i++) {
                            if (position != i) {
                                entries += macFilterList.get(i).getMac() + "/" + macFilterList.get(i).getDeviceName() + ",";
                            }
                        }
                        // Deleting the only remaining row leaves entries empty. Nothing is cut,
                        // and an empty string is sent as the whole new list.
                        if (entries != null && entries.length() > 0) {
                            entries = entries.substring(0, entries.length() - 1);
                        }
                        String finalentries = entries;
                        Map<String, Object> request = new HashMap<>();
                        // Company ID and serial number come from stored preferences and default to
                        // empty strings when unset. The query sends them the same way.
                        request.put("CompanyID", UserPrefs.getString("key_company_id", ""));
                        request.put("Sn", UserPrefs.getString("sn", ""));
                        // The write always marks the filter enabled with policy 0, whatever the
                        // last query returned. It replaces the whole entry list rather than
                        // removing one item.
                        request.put("MacFilterEnable", 1);
                        request.put("MacFilterPolicy", 0);
                        request.put("MacFilterEntries", finalentries);
                        // 3211273: set MAC filter configuration
                        RequestHelper.sendRequestWithType(getActivity(),
                                getString(R.string.loading),
                                3211273, request,
                                new MessageCallback() {
                                    @Override
                                    public void onBinary(byte[] bytes) {
                                        // This is skipped once the fragment is detached, because
                                        // getActivity and getString need an attached fragment.
                                        if (bytes != null && isAdded()) {
                                            OperatorResultData info = JsonUtils.fromJson(
                                                    new String(bytes), OperatorResultData.class);
                                            if (info != null) {
                                                int code = info.getCode();
                                                // Code 200 also shows the mapped message, then
                                                // reloads so the list reflects the router's new
                                                // state. Other codes only show their message.
                                                if (code == 200) {
                                                    DialogUtils.showShortToast(getActivity(), ErrorMessages.getErrorMessage(getActivity(), code));
                                                    onRenameSuccess();
                                                } else {
                                                    DialogUtils.showShortToast(getActivity(), ErrorMessages.getErrorMessage(getActivity(), code));
                                                }
                                            }
                                        }

                                    }

                                    @Override
                                    public void onText(String message) {
                                        DialogUtils.showShortToast(getActivity(), message);
                                    }

                                    @Override
                                    public void onError(String message) {
                                        // On a transport error the stored list is left as it was,
                                        // and the user is asked to check the network.
                                        if (isAdded())
                                            DialogUtils.showShortToast(getActivity(), getString(R.string.operator_fail_check_network));
                                    }
                                });

                    }
                });
            }

        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void loadLazyData() {
        // The first lazy load fetches the list. Later loads come from refresh, delete or the add
        // screen.
        onRenameSuccess();
    }

    /**
     * Reloads the filter list for the router identified by the stored company ID and serial
     * number. The response arrives asynchronously through the MessageCallback, which updates
     * macFilterEntries, macFilterEnable, macFilterList and the adapter.
     */
    public final void onRenameSuccess() {
        Map<String, Object> request = new HashMap<>();
        request.put("CompanyID", UserPrefs.getString("key_company_id", ""));
        request.put("Sn", UserPrefs.getString("sn", ""));

        // 3211264: query MAC filter configuration
        RequestHelper.sendRequestWithType(getActivity(),
                getString(R.string.loading),
                3211264, request,
                new MessageCallback() {
                    @Override
                    public void onBinary(byte[] bytes) {
                        // Each of the three callbacks stops the pull-to-refresh spinner first, so
                        // the spinner stops however the request ends.
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (bytes != null) {
                            ApConfigInfo info = JsonUtils.fromJson(
                                    new String(bytes), ApConfigInfo.class);
                            if (info != null) {
                                int code = info.getCode();
                                if (code == 200) {
                                    // Old rows are dropped before parsing, so a reload never
                                    // appends duplicates to the previous list.
                                    macFilterList.clear();
                                    adapter.notifyDataSetChanged();
                                    ApConfigInfo.DataBeanX dataBeanX = info.getData();
                                    if (dataBeanX != null) {
                                        ApConfigInfo.DataBeanX.DataBean dataBean = dataBeanX.getData();
                                        if (dataBean != null) {
                                            macFilterEntries = dataBean.getMacFilterEntries();
                                            int macFilterPolicy = dataBean.getMacFilterPolicy();
                                            macFilterEnable = dataBean.getMacFilterEnable();
                                            // There are three outcomes. If the filter is enabled
                                            // with policy 0 and a non-empty string, the rows are
                                            // parsed. If it is enabled with another policy or no
                                            // entries, no new data is set. If it is disabled, the
                                            // adapter is given null data.
                                            if (macFilterEnable == 1) {
                                                if (macFilterPolicy == 0 && macFilterEntries != null && macFilterEntries.length() > 0) {
                                                    // Example: "AA:BB/Phone,CC:DD" splits into
                                                    // "AA:BB/Phone", which gives mac AA:BB and name
                                                    // Phone, and "CC:DD", which has no slash and becomes
                                                    // mac CC:DD with an empty name.
                                                    if (macFilterEntries.contains(",")) {
                                                        String[] macDeviceList = macFilterEntries.split(",");
                                                        if (macDeviceList != null) {
                                                            for (int i = 0; i < macDeviceList.length; i++) {
                                                                String macInfo = macDeviceList[i];
                                                                if (macInfo != null && macInfo.contains("/")) {
                                                                    // split drops trailing empty strings. So "AA:BB/"
                                                                    // yields one element and the name falls back to
                                                                    // empty, while "/Phone" yields an empty mac and the
                                                                    // name Phone.
                                                                    String[] data = macInfo.split("/");
                                                                    if (data != null && data.length > 0) {
                                                                        MacFilterData macFilterData = new MacFilterData();
                                                                        if (data.length > 1) {
                                                                            macFilterData.setDeviceName(data[1]);
                                                                        } else {
                                                                            macFilterData.setDeviceName("");
                                                                        }
                                                                        macFilterData.setMac(data[0]);
                                                                        macFilterList.add(macFilterData);
                                                                    }
                                                                } else {
                                                                    // An item without a slash is treated as a bare MAC,
                                                                    // and its whole text becomes the mac.
                                                                    MacFilterData macFilterData = new MacFilterData();
                                                                    macFilterData.setDeviceName("");
                                                                    macFilterData.setMac(macInfo);
                                                                    macFilterList.add(macFilterData);
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // A string with no comma holds a single entry and is
                                                        // parsed the same way as one comma-separated item.
                                                        if (macFilterEntries != null && macFilterEntries.contains("/")) {
                                                            String[] data = macFilterEntries.split("/");
                                                            if (data != null && data.length > 0) {
                                                                MacFilterData macFilterData = new MacFilterData();
                                                                macFilterData.setMac(data[0]);
                                                                if (data.length > 1) {
                                                                    macFilterData.setDeviceName(data[1]);
                                                                } else {
                                                                    macFilterData.setDeviceName("");
                                                                }
                                                                macFilterList.add(macFilterData);
                                                            }
                                                        } else {
                                                            MacFilterData macFilterData = new MacFilterData();
                                                            macFilterData.setDeviceName("");
                                                            macFilterData.setMac(macFilterEntries);
                                                            macFilterList.add(macFilterData);
                                                        }
                                                    }
                                                    // Data is handed to the adapter only on this
                                                    // enabled, policy-0 path, after every entry has been
                                                    // parsed.
                                                    adapter.setData(macFilterList);
                                                }
                                            } else {
                                                // A disabled filter hides the list. macFilterEntries
                                                // still holds the server's string for the add
                                                // screen.
                                                adapter.setData(null);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                } else if (isAdded()) {
                                    // Any code other than 200 leaves the current list untouched
                                    // and only shows the mapped message, while the fragment is attached.
                                    String txt = ErrorMessages.getErrorMessage(getActivity(), code);
                                    DialogUtils.showShortToast(getActivity(), txt);
                                }
                            }
                        }

                    }

                    @Override
                    public void onText(String message) {
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // The toast is skipped once the fragment is no longer attached to its activity.
                        if (isAdded())
                            DialogUtils.showShortToast(getActivity(), message);
                    }

                    @Override
                    public void onError(String message) {
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (isAdded())
                            DialogUtils.showShortToast(getActivity(), getString(R.string.check_network_setting));
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads, whatever activity or request code returned it. Other result codes
        // leave the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            onRenameSuccess();
        }
    }

}
