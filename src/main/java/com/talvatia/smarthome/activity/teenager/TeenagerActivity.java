/*
 * Lists the wireless clients of a device with pull-to-refresh. A refresh clears the shown list and
 * calls ClientListPresenter.fetchClients. The outcome comes back through showClientList,
 * showMessage or showError, and each of these stops the refresh indicator. Each row shows the host
 * name or a fallback, the radio band and the raw tx and rx bit counts. An empty or null result
 * shows the no-data view instead.
 */
package com.talvatia.smarthome.activity.teenager;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.teenager.wireless.ClientListContract;
import com.talvatia.smarthome.activity.teenager.wireless.ClientListPresenter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.MessageUtils;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.model.ConnectWirelessData;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class TeenagerActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener, ClientListContract.ClientListView {

    RecyclerView clientRecycler;
    SuperAdapter adapter;
    LinearLayout emptyView;
    ISwipeRefreshLayout swipeRefresh;
    /**
     * Starts as the adapter's list; showClientList later replaces it with the received list, which
     * onRefresh then clears.
     */
    List<ConnectWirelessData.ClientListBean> clients = new ArrayList<>();

    @Override
    protected final void loadData() {
        clientRecycler = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.ll_nodata);
        swipeRefresh = findViewById(R.id.swiperefreshlayout);
        swipeRefresh.setOnRefreshListener(this);

        adapter = new SuperAdapter<ConnectWirelessData.ClientListBean>(this, clients, R.layout.layout_connect_device_item) {

            @Override
            public void onBind(SuperViewHolder superViewHolder, int i, int i1, ConnectWirelessData.ClientListBean clientListBean) {
                // A null or empty host name falls back to the unknow_device_type string.
                if (clientListBean.getHostName() != null && !clientListBean.getHostName().equals("")) {
                    superViewHolder.setText(R.id.tv_device_name, clientListBean.getHostName());
                } else {
                    superViewHolder.setText(R.id.tv_device_name, getString(R.string.unknow_device_type));
                }

                // Radio id 1 shows 2.4G; every other value, including 0, shows 5G.
                if (clientListBean.getRadioId() == 1) {
                    superViewHolder.setText(R.id.tv_connect_radio, "2.4G");
                } else {
                    superViewHolder.setText(R.id.tv_connect_radio, "5G");
                }
                // Tx bits fill the up-rate field and rx bits the down-rate field, as plain numbers
                // with no unit or scaling.
                superViewHolder.setText(R.id.tv_up_rate, "" + clientListBean.getTxBits());
                superViewHolder.setText(R.id.tv_down_rate, "" + clientListBean.getRxBits());

                superViewHolder.setOnClickListener(R.id.tv_forbidden, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                superViewHolder.setOnClickListener(R.id.tv_condition_care, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        };

        clientRecycler.setLayoutManager(new LinearLayoutManager(this));
        clientRecycler.setAdapter(adapter);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_teenagers;
    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new ClientListPresenter();
    }

    @Override
    public final void showClientList(List<ConnectWirelessData.ClientListBean> beans) {
        swipeRefresh.setRefreshing(false);
        // On null or empty input only emptyView changes; the recycler keeps its visibility, and
        // since onRefresh called adapter.clear() first it has no new rows to show.
        if (beans != null && beans.size() > 0) {
            emptyView.setVisibility(View.GONE);
            clientRecycler.setVisibility(View.VISIBLE);
            // clients now refers to beans itself, so the next clients.clear() in onRefresh empties
            // that same list.
            clients = beans;

            adapter.setData(beans);
            adapter.notifyDataSetChanged();
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showMessage(String msg) {
        // Stopping the indicator here and in showError keeps a failed fetch from leaving the
        // spinner running.
        swipeRefresh.setRefreshing(false);
        MessageUtils.show(this, msg);
    }

    @Override
    public final void showError(String err) {
        swipeRefresh.setRefreshing(false);
        MessageUtils.show(this, err);
    }

    @Override
    public void onRefresh() {
        // Both are emptied before the fetch, so the old rows disappear while new data loads.
        clients.clear();
        adapter.clear();
        // The cast relies on createPresenter returning a ClientListPresenter, which it does here.
        ClientListPresenter presenter = (ClientListPresenter) this.presenter;
        UserPrefs.getString("sn", "");
        UserPrefs.getString("key_company_id", "");
        presenter.fetchClients();
    }
}
