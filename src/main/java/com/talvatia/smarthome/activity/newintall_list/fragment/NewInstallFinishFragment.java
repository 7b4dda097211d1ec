/*
 * Shows install work orders for a single fixed status, a page at a time, with pull-to-refresh and
 * scroll-triggered loading of later pages. Each request goes through NewInstallPresenter and comes
 * back through one of the three NewInstallView callbacks. Three flags work together: loading
 * allows one request at a time, noMoreData ends scroll paging after a short, empty or null page,
 * and refreshPending remembers a refresh made during a request. Every response handler checks
 * refreshPending first and discards its own response if a refresh is due. Rows open the detail
 * screen for their order Id.
 */
package com.talvatia.smarthome.activity.newintall_list.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.new_install_detail.NewInstallDetailActivity;
import com.talvatia.smarthome.activity.newintall_list.mvp.NewInstallContract;
import com.talvatia.smarthome.activity.newintall_list.mvp.NewInstallPresenter;
import com.talvatia.smarthome.base.wss.common.base.BaseLazyFragment;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.model.NewInstallListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 已完成工单
 */
public  class NewInstallFinishFragment extends BaseLazyFragment<NewInstallPresenter> implements SwipeRefreshLayout.OnRefreshListener, NewInstallContract.NewInstallView{

    RecyclerView recyclerView;
    SuperAdapter adapter;
    /**
     * Rows shown by the adapter, which receives this same list; pages are added to the end and a
     * refresh empties it.
     */
    List<NewInstallListData.NewOrderListBean> orders = new ArrayList<>();
    ISwipeRefreshLayout refreshLayout;
    /**
     * Set when a request goes out and cleared by whichever view callback answers it; blocks
     * further paging and defers refresh.
     */
    boolean loading;
    /**
     * Raised by a page shorter than pageSize, an empty page or a null response; reset only in
     * onRefresh.
     */
    boolean noMoreData;
    /**
     * Records a refresh that arrived while a request was running, so it can run once that request
     * answers.
     */
    boolean refreshPending;
    /**
     * Current page, counted from 1; raised before each further page and lowered again if that page
     * fails.
     */
    int pageNum = 1;
    String keyword = "";
    int pageSize = 10;
    LinearLayout emptyLayout;
    /**
     * Status filter passed with every list request from this fragment.
     */
    int status = 20;

    @Override
    protected NewInstallPresenter createPresenter() {
        return new NewInstallPresenter();
    }

    @Override
    public void showNewInstallList(NewInstallListData repair) {
        // If a refresh was requested mid-load, this response is thrown away and page 1 is loaded
        // afresh, so stale rows are not appended to a list about to be rebuilt.
        if (restartIfRefreshPending()) {
            return;
        }
        loading = false;
        if(refreshLayout != null && refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }

        if(repair != null ){
            List<NewInstallListData.NewOrderListBean> orderList = repair.getNewOrderList();
            if(orderList != null && orderList.size() > 0){
                // Fewer rows than pageSize marks the end: 10 requested and 4 returned sets
                // noMoreData, and scrolling down sends nothing more.
                if(orderList.size() < pageSize){ noMoreData = true;}
                orders.addAll(orderList);
                if(orders.size()>0){
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }else{
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }else{
                // An empty or missing page ends paging; the empty view shows if nothing is listed.
                noMoreData = true;
                if(orders.isEmpty()){
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

        }else{
            // A null response stops paging too, without changing what is shown.
            noMoreData = true;
        }
    }

    @Override
    public void showLoadError(String errorMsg) {
        // Handles a server-reported error (the presenter's onError) after any held refresh is
        // checked.
        if (restartIfRefreshPending()) {
            return;
        }
        loading = false;
        // A failed later page is undone, e.g. page 4 fails and pageNum returns to 3, so the next
        // scroll asks for page 4 again; page 1 stays at 1.
        if(pageNum > 1){ pageNum--; }
        if(refreshLayout != null && refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        // Loading is reset and a failed further page is stepped back; the other paging state stays as it was.
        DialogUtils.showShortToast(getActivity(), errorMsg);
    }

    @Override
    public void showRequestError(String errorMsg) {
        // Failure of the request itself (the presenter's onFailure) takes the same path as a
        // server error.
        if (restartIfRefreshPending()) {
            return;
        }
        loading = false;
        if(pageNum > 1){ pageNum--; }
        if(refreshLayout != null && refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(getActivity(), errorMsg);
    }


    @Override
    public final void loadLazyData() {
            // Sends the request for the current pageNum with loading already set, so scroll paging
            // and refresh wait for its answer.
            loading = true;
            presenter.loadNewInstallList(pageSize,pageNum,status);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmetn_repair_list;
    }

    @Override
    protected void initViews() {
        // Looked up in this fragment's own view (every page inflates the same ids).
        emptyLayout = getView().findViewById(R.id.ll_nodata);
        recyclerView = getView().findViewById(R.id.recyclerView);
        refreshLayout = getView().findViewById(R.id.swiperefreshlayout);
        refreshLayout.setOnRefreshListener(this);
        // Builds each row from the orders list that the fragment fills.
        adapter = new SuperAdapter<NewInstallListData.NewOrderListBean>(getActivity(), orders, R.layout.layout_new_install_item) {
            @Override
            public void onBind(SuperViewHolder viewHolder, int viewType, int layoutPosition, NewInstallListData.NewOrderListBean bean) {
                if (bean != null) {
                    TextView devName = viewHolder.findViewById(R.id.type_tv);
                    TextView name = viewHolder.findViewById(R.id.describe_tv);
                    TextView place = viewHolder.findViewById(R.id.address_tv);
                    TextView time = viewHolder.findViewById(R.id.time_tv);

                    LinearLayout orderLayout = viewHolder.findViewById(R.id.order_layout);
                    viewHolder.findViewById(R.id.address_layout);

                    TextView orderNoTv = viewHolder.findViewById(R.id.orderno_tv);
                    viewHolder.findViewById(R.id.order_status_tv);
                    if(bean!=null){
                        // The empty-string prefix means a null type name shows as "null" and does
                        // not throw.
                        devName.setText(""+bean.getTypeName());
                        String backup = bean.getBackup();
                        // A backup that is null or has no characters is replaced by the
                        // no_backup_info text.
                        if(backup!=null&&backup.length()>0){
                            name.setText(backup);
                        }else{
                            name.setText(context.getString(R.string.no_backup_info));
                        }

                    }
                    orderNoTv.setText(bean.getOrderNo());
                    time.setText(bean.getCreateTime());
                    place.setText(bean.getAddressInfo());
                    // Each bound row gets its own listener holding its bean, so the detail screen
                    // opens with that order's Id.
                    orderLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("Id",bean.getId());
                            ActivityLauncher.launch(getActivity(), NewInstallDetailActivity.class, params);
                        }
                    });

                }
            }

        };

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Triggers the next page when the distance from the last visible row to the item
                // count is at most 3 and the list moves down: 30 items with row 28 visible gives
                // 2, so a request is attempted.
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                if (layoutManager.getItemCount()  - lastPosition <= 3 && dy > 0) {
                    onRenameSuccess();
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Loads the following page only when no request is running and more pages may exist; pageNum
     * goes up first so a failure can step it back.
     */
    public void onRenameSuccess() {
        if (!(loading || noMoreData)) {
            pageNum ++;
            loading = true;
            presenter.loadNewInstallList(pageSize,pageNum,status);
        }
    }

    @Override
    public void onRefresh() {
        // With a request already running, the refresh is only noted and then started by
        // restartIfRefreshPending when that request answers.
        if (loading) {
            refreshPending = true;
            return;
        }
        adapter.clear();
        pageNum = 1;
        noMoreData = false;
        loading = true;
        orders.clear();
        presenter.loadNewInstallList(pageSize,pageNum,status);
    }

    /**
     * True means a noted refresh was started and the caller must skip its own response.
     */
    private boolean restartIfRefreshPending() {
        if (!refreshPending) {
            return false;
        }
        refreshPending = false;
        // Clearing loading here is needed, since onRefresh would otherwise see a running request
        // and just note the refresh again.
        loading = false;
        onRefresh();
        return true;
    }

}
