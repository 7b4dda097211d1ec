/*
 * Shows the same paged, pull-to-refresh repair order list as its sibling, but asks
 * RepairListPresenter for status 0 with ten rows per page. loadLazyData requests page one. A
 * downward scroll near the end requests the next page through onRenameSuccess, and a swipe resets
 * to page one through onRefresh. Replies and failures come back through showRepairOrders,
 * showLoadError and showRefreshError, which all clear the shared loading flag. Rows open
 * OrderDetailActivity only when the order has an address.
 */
package com.talvatia.smarthome.activity.repairlist.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.repairlist.load.RepairListContract;
import com.talvatia.smarthome.activity.repairlist.load.RepairListPresenter;
import com.talvatia.smarthome.activity.repairorderdetail.OrderDetailActivity;
import com.talvatia.smarthome.base.wss.common.base.BaseLazyFragment;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.DateTimeUtils;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.model.repair.RepairListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class WaitTakeOrderFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, RepairListContract.RepairListView {

    LinearLayout emptyView;
    RecyclerView recyclerView;
    ISwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shares the orders list; rows are added to that list and then announced with
     * notifyDataSetChanged.
     */
    SuperAdapter<RepairListData.RepairOrderListBean> adapter;

    List<RepairListData.RepairOrderListBean> orders = new ArrayList<>();
    /**
     * The 1-based page most recently requested; error callbacks move it back after a failed
     * next-page request.
     */
    int page = 1;
    /**
     * Sent with every load call from this fragment.
     */
    int status = 0;
    String keyword = "";
    /**
     * Both the request size and the short-page test that ends paging.
     */
    int pageSize = 10;

    /**
     * True from each load call until its reply or error arrives; it guards onRenameSuccess and
     * onRefresh.
     */
    boolean loading;
    /**
     * Raised by short, empty or null replies, and reset only in onRefresh.
     */
    boolean noMoreData;

    @Override
    public final void loadLazyData() {
        // Flagging the first request as pending keeps scroll paging and refresh from firing before
        // it returns.
        loading = true;
        ((RepairListPresenter) presenter).load(pageSize, page, status);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragmetn_repair_list;
    }

    @Override
    protected final void initViews() {
        // Looked up in this fragment's own view (every page inflates the same ids).
        emptyView = (LinearLayout) getView().findViewById(R.id.ll_nodata);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        swipeRefreshLayout = (ISwipeRefreshLayout) getView().findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new SuperAdapter<RepairListData.RepairOrderListBean>(getActivity(), orders, R.layout.layout_repair_order_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, RepairListData.RepairOrderListBean bean) {

                // Null beans are skipped and keep whatever the recycled row last showed.
                if (bean != null) {
                    holder.setText(R.id.tv_repair_device, bean.getSn());
                    holder.setText(R.id.tv_repair_name, bean.getNickName());
                    if (bean.getAddress() != null) {
                        String address = bean.getAddress().getInfo();
                        holder.setText(R.id.tv_repair_address, address);
                        // The click listener is installed only for orders with an address,
                        // capturing this bean so the detail screen gets its Id and CompanyId.
                        holder.setOnClickListener(R.id.ll_order, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map map = new HashMap();
                                map.put("Id", bean.getId());
                                map.put("CompanyId", bean.getCompanyId());
                                ActivityLauncher.launch(getActivity(), OrderDetailActivity.class, map);

                            }
                        });
                    } else {
                        holder.setText(R.id.tv_repair_address, "");
                        // Clearing the listener removes one left by an earlier bind of this
                        // recycled row, so rows without an address do nothing when tapped.
                        holder.setOnClickListener(R.id.ll_order, null);
                    }
                    // The creation time is shifted right by 32 bits before formatting, so only its
                    // upper half is used.
                    holder.setText(R.id.tv_time, DateTimeUtils.formatUnixTime(bean.getCreateTime() >> 32, "yyyy-MM-dd HH:mm:ss"));
                }
            }
        };
        // Declared final for use inside the scroll listener; the same instance is attached to the
        // list below.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastItem = layoutManager.findLastVisibleItemPosition();
                // load the next page when scrolling down near the end of the list
                if ((layoutManager.getItemCount() - lastItem <= 3) && (dy > 0)) {
                    onRenameSuccess();
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called on many scroll events; the guard turns extra calls into no-ops while loading or once
     * the last page has arrived.
     */
    public final void onRenameSuccess() {
        if (loading || noMoreData) {
            return;
        }
        page++;

        loading = true;
        ((RepairListPresenter) presenter).load(pageSize, page, status);
    }

    @Override
    public void onRefresh() {
        // A swipe during a pending request only stops the spinner, so the reply is not appended to
        // a cleared list.
        if (loading) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Both the adapter and the orders list are emptied, and page and noMoreData are reset,
        // before page 1 is requested again.
        adapter.clear();
        page = 1;
        noMoreData = false;
        loading = true;
        orders.clear();
        ((RepairListPresenter) presenter).load(pageSize, page, status);
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new RepairListPresenter();
    }

    @Override
    public final void showRepairOrders(RepairListData data) {
        // Reset before any branch, so a new request is possible whatever this reply holds.
        loading = false;
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (data != null) {
            List<RepairListData.RepairOrderListBean> repairOrderListBeans = data.getRepairOrderList();
            if (repairOrderListBeans != null && repairOrderListBeans.size() > 0) {
                // A page of 4 rows with pageSize 10 ends paging. A full page of 10 allows one more
                // request, which may come back empty.
                if (repairOrderListBeans.size() < pageSize) {
                    noMoreData = true;
                }
                orders.addAll(repairOrderListBeans);
                if (orders.size() > 0) {
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                noMoreData = true;
                // The empty view is used only when no rows were loaded before this reply.
                if (orders.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Null data is treated as the end of the list until a refresh.
            noMoreData = true;
        }
    }

    @Override
    public final void showLoadError(String error) {
        loading = false;
        // Undoes the page increment, so that page 4 failing leaves page at 3 and the next scroll
        // retries 4. Page 1 stays at 1.
        if (page > 1) {
            page--;
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The error message is shown as a short toast.
        DialogUtils.showShortToast(getActivity(), error);
    }

    @Override
    public final void showRefreshError(String error) {
        // Handled the same way as showLoadError.
        loading = false;
        // Same rollback as above: a failed page is retried by the next qualifying scroll.
        if (page > 1) {
            page--;
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(getActivity(), error);
    }
}
