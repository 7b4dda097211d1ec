/*
 * Shows the gateway's black list MAC filter entries and lets the user delete them or open the
 * filter dialog. The base class drives setup through loadData, which finds the views, wires the
 * right bar button to a MacCloseDialog and calls loadMacFilter. loadMacFilter fetches the config
 * with request type 3211264 and parses the "mac/name" entries into macItems, but only when the
 * filter is enabled with policy 0. Deleting a row rebuilds the entry string from macItems without
 * that row, sends it with request type 3211273 and reloads on success. macFilterEnable is static,
 * so every instance shares the last loaded value.
 */
package com.talvatia.smarthome.activity.andlink.blackmenu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.andlink.dialog.MacCloseDialog;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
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

public class BlackMenuActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Parsed entries in server order; the delete handler relies on a row's adapter position
     * matching its index here.
     */
    List<MacFilterData> macItems = new ArrayList<>();
    ISwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    SuperAdapter adapter;

    /**
     * Static, so the value outlives a single instance of this screen; it holds the enable flag
     * from the latest parsed reply and sets the dialog's starting state.
     */
    public static int macFilterEnable;
    /**
     * Raw entry string from the last reply: entries are split by "," and each holds a MAC,
     * optionally followed by "/" and a device name.
     */
    String macEntries = "";

    LinearLayout noDataLayout;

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
        return  R.layout.activity_black_menu_andlink;
    }

    /**
     * Empty because loadData does all view lookup and wiring.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; requests go straight through RequestHelper.
        return null;
    }

    @Override
    public void loadData() {

        // View setup happens here rather than in initViews.
        setCenterTitleRes(R.string.black_menu);

        swipeRefresh = findViewById(R.id.swiperefreshlayout);
        swipeRefresh.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.rv_menu);
        noDataLayout = findViewById(R.id.ll_nodata);

        setRightTextRes(R.string.mac_filter);
        getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts from the filter's enable state of the last load. A change
                // stores the returned value, reloads the list, then dismisses the dialog.
                policyDialog = new MacCloseDialog(BlackMenuActivity.this,macFilterEnable) {
                    @Override
                    public void onMacFilterChanged(int policy) {

                        filterPolicy = policy;
                        loadMacFilter();
                        policyDialog.dismiss();
                    }
                };
                policyDialog.show();
            }
        });

        // The adapter starts with no data; loadMacFilter supplies macItems through setData.
        adapter = new SuperAdapter<MacFilterData>(this,null,R.layout.layout_menu_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, MacFilterData item) {
                MacFilterData data = item;

                // Entries saved without a name part show the unknown device string.
                if (data.getDeviceName()==null || data.getDeviceName().length()==0){
                   ((TextView)holder.findViewById(R.id.tv_device_name)).setText(getString(R.string.unknow_device_str));
                }else{
                    ((TextView)holder.findViewById(R.id.tv_device_name)).setText(data.getDeviceName());
                }
                ((TextView)holder.findViewById(R.id.tv_mac)).setText("Mac："+data.getMac());

                // layoutPosition is captured when the row is bound, so the click skips the entry
                // at that index in macItems.
                holder.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (macItems!=null){
                            // Rebuild the entry list without the deleted item
                            String menus = "";
                            // Each kept entry is written as mac, "/", name, ","; with entries (A,
                            // Phone) and (B, "") and row 0 deleted this yields "B/,".
                            for (int i=0;i<macItems.size();i++){
                                if (layoutPosition!=i) {
                                    String mac = macItems.get(i).getMac() + "/" + macItems.get(i).getDeviceName()+",";
                                    menus = menus + mac;
                                }
                            }

                            // The final comma is cut, so "B/," becomes "B/"; deleting the only
                            // entry leaves an empty string, which is sent as is.
                            if (menus!=null && menus.length()>0){
                                menus = menus.substring(0,menus.length()-1);
                            }

                            Map<String,Object> params = new HashMap<>();
                            params.put("CompanyID",UserPrefs.getString("key_company_id", ""));
                            String sn = UserPrefs.getString("sn","");
                            params.put("Sn", sn);
                            // The request keeps the filter enabled with policy 0 and sends the
                            // full remaining list, not just the removed entry.
                            params.put("MacFilterEnable",1);
                            params.put("MacFilterPolicy",0);
                            params.put("MacFilterEntries",menus);

                            RequestHelper.sendRequestWithType(BlackMenuActivity.this,getString(R.string.loading),3211273,params,new MessageCallback() {
                                @Override
                                public void onBinary(byte[] bytes) {
                                    if (bytes!=null){
                                        String result = new String(bytes);
                                        OperatorResultData data = JsonUtils.fromJson(result,OperatorResultData.class);
                                        if (data!=null) {
                                            int errorCode = data.getCode();
                                            if (errorCode == 200) {
                                                DialogUtils.showShortToast(BlackMenuActivity.this, ErrorMessages.getErrorMessage(BlackMenuActivity.this, errorCode));

                                                // After a successful delete the list is rebuilt from
                                                // a fresh server reply rather than by editing
                                                // macItems locally.
                                                loadMacFilter();
                                            } else {
                                                DialogUtils.showShortToast(BlackMenuActivity.this, ErrorMessages.getErrorMessage(BlackMenuActivity.this, errorCode));
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onText(String message) {
                                    DialogUtils.showShortToast(BlackMenuActivity.this,message);
                                }

                                @Override
                                public void onError(String error) {
                                    // Network failures show a fixed hint and leave the list as it
                                    // was.
                                    DialogUtils.showShortToast(BlackMenuActivity.this,getString(R.string.operator_fail_check_network));
                                }
                            });
                        }

                    }
                });

            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // First load runs once the views and adapter are ready.
        loadMacFilter();
    }

    MacCloseDialog policyDialog;
    int filterPolicy;

    public interface MenuCallback{
    }

    @Override
    public void onRefresh() {
        loadMacFilter();
    }

    // Requests the MAC filter configuration and shows the black list entries
    public void loadMacFilter(){
        // Company ID and serial come from saved preferences, with an empty string when unset.
        Map<String,Object> params = new HashMap<>();
        params.put("CompanyID",UserPrefs.getString("key_company_id", ""));
        String sn = UserPrefs.getString("sn","");
        params.put("Sn", sn);

        RequestHelper.sendRequestWithType(BlackMenuActivity.this,getString(R.string.loading),3211264,params,new MessageCallback() {
            @Override
            public void onBinary(byte[] bytes) {
                // Any binary reply stops the refresh spinner.
                if (swipeRefresh!=null) {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }

                // The no-data view is shown first and swapped for the list only after entries are
                // parsed, so every early return below leaves it visible.
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

                // A null reply or unparsable JSON returns before macItems is cleared, so macItems
                // keeps its old entries while the list view is hidden.
                if (bytes==null){
                    return;
                }

                String result = new String(bytes);

                ApConfigInfo info = JsonUtils.fromJson(result,ApConfigInfo.class);
                if (info==null){
                    return;
                }

                int errorCode = info.getCode();
                // A non-200 code shows a toast but does not stop processing; the list is still
                // cleared and any data present is parsed.
                if (errorCode != 200) {
                    String msg = ErrorMessages.getErrorMessage(BlackMenuActivity.this, errorCode);
                    DialogUtils.showShortToast(BlackMenuActivity.this, msg);
                }
                macItems.clear();
                adapter.notifyDataSetChanged();

                ApConfigInfo.DataBeanX dataBeanX = info.getData();
                if (dataBeanX==null){
                    return;
                }

                ApConfigInfo.DataBeanX.DataBean dataBean = dataBeanX.getData();
                if (dataBean==null){
                    return;
                }

                macEntries = dataBean.getMacFilterEntries();
                int macFilterPolicy = dataBean.getMacFilterPolicy();
                // The enable flag is stored for the dialog even when nothing is listed.
                macFilterEnable = dataBean.getMacFilterEnable();
                // Entries are listed only when the filter is enabled and the policy is 0; any
                // other combination leaves the list empty and the no-data view showing.
                if (macFilterEnable==1 && macFilterPolicy==0) {
                    if (macEntries != null && macEntries.length() > 0) {
                        // With commas, each piece becomes one item: "A/Phone,B" gives (A, Phone)
                        // and (B, ""). String.split drops trailing empty strings, so a trailing
                        // comma adds no item.
                        if (macEntries.contains(",")) {
                            String[] menus = macEntries.split(",");
                            if (menus != null) {
                                for (int i = 0; i < menus.length; i++) {
                                    String menu = menus[i];
                                    if (menu != null) {
                                        if (menu.contains("/")) {
                                            String[] mMacList = menu.split("/");
                                            if (mMacList != null && mMacList.length > 0) {
                                                MacFilterData mMacFilterData = new MacFilterData();
                                                // Splitting on "/" drops a trailing empty part, so
                                                // "B/" yields one element and an empty name.
                                                if (mMacList.length > 1) {
                                                    mMacFilterData.setDeviceName(mMacList[1]);
                                                } else {
                                                    mMacFilterData.setDeviceName("");
                                                }

                                                mMacFilterData.setMac(mMacList[0]);
                                                macItems.add(mMacFilterData);
                                            }
                                        } else {
                                            MacFilterData mMacFilterData = new MacFilterData();
                                            mMacFilterData.setDeviceName("");
                                            mMacFilterData.setMac(menu);
                                            macItems.add(mMacFilterData);
                                        }
                                    }
                                }
                            }
                        } else {
                            // A single entry without a comma is parsed the same way: "A/Phone"
                            // gives (A, Phone) and "A" gives (A, "").
                            if (macEntries != null && macEntries.contains("/")) {
                                String[] mMacList = macEntries.split("/");
                                if (mMacList != null && mMacList.length > 0) {
                                    MacFilterData mMacFilterData = new MacFilterData();
                                    mMacFilterData.setMac(mMacList[0]);
                                    if (mMacList.length > 1) {
                                        mMacFilterData.setDeviceName(mMacList[1]);
                                    } else {
                                        mMacFilterData.setDeviceName("");
                                    }
                                    macItems.add(mMacFilterData);
                                }
                            } else {
                                MacFilterData mMacFilterData = new MacFilterData();
                                mMacFilterData.setDeviceName("");
                                mMacFilterData.setMac(macEntries);
                                macItems.add(mMacFilterData);
                            }
                        }

                        // setData runs only for the enabled, policy 0 case with a non-empty
                        // string; in every other case macItems stays cleared.
                        adapter.setData(macItems);

                        noDataLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onText(String message) {
                if (swipeRefresh!=null) {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }

                // onText and onError both hide the list; onText shows the server's text and
                // onError a fixed network hint.
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

                DialogUtils.showShortToast(BlackMenuActivity.this,message);
            }

            @Override
            public void onError(String error) {
                if (swipeRefresh!=null) {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }

                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

                DialogUtils.showShortToast(BlackMenuActivity.this,getString(R.string.check_network_setting));
            }
        });
    }
}
