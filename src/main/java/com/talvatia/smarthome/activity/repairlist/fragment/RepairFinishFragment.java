/*
 * Shows a paged, pull-to-refresh list of repair orders requested with status 20, appending each
 * page to a single in-memory list. The lazy first load, loadMore near the bottom and onRefresh all
 * go through the presenter, which replies through showRepairOrders, showLoadError or
 * showRefreshError. The loading flag keeps requests one at a time, noMoreData ends paging after a
 * short, empty or null page, and page is the last page number sent.
 */
package com.talvatia.smarthome.activity.repairlist.fragment;

import android.view.View;
import android.widget.LinearLayout;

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

public class RepairFinishFragment extends BaseLazyFragment<RepairListPresenter> implements SwipeRefreshLayout.OnRefreshListener, RepairListContract.RepairListView {

    ISwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    SuperAdapter adapter;
    LinearLayout emptyView;

    /**
     * Adapter data; each arriving page is appended, and the list empties only on refresh.
     */
    List<RepairListData.RepairOrderListBean> orders = new ArrayList<>();

    /**
     * Raised when a request is sent and cleared by whichever result method runs, which stops
     * overlapping requests from loadMore or onRefresh.
     */
    boolean loading;
    /**
     * Becomes true on a page shorter than pageSize, on an empty page or on null data; only
     * onRefresh sets it back to false.
     */
    boolean noMoreData;

    /**
     * One-based number of the page last asked for; it goes up in loadMore and back down in the
     * error methods.
     */
    int page = 1;
    String keyword = "";
    int pageSize = 10;
    /**
     * Status value sent with every request from this fragment.
     */
    int status = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.fragmetn_repair_list;
    }

    @Override
    protected void initViews() {
        emptyView = getView().findViewById(R.id.ll_nodata);
        recyclerView = getView().findViewById(R.id.recyclerView);
        swipeRefresh = getView().findViewById(R.id.swiperefreshlayout);
        swipeRefresh.setOnRefreshListener(this);
        // Binds serial, nick name, address info and creation time; a missing address shows an
        // empty string, and a null bean sets nothing on the row.
        adapter = new SuperAdapter<RepairListData.RepairOrderListBean>(getActivity(), orders, R.layout.layout_repair_order_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, RepairListData.RepairOrderListBean bean) {
                if (bean != null) {
                    holder.setText(R.id.tv_repair_device, bean.getSn());
                    holder.setText(R.id.tv_repair_name, bean.getNickName());
                    if (bean.getAddress() != null) {
                        String address = bean.getAddress().getInfo();
                        holder.setText(R.id.tv_repair_address, address);
                    } else {
                        holder.setText(R.id.tv_repair_address, "");
                    }
                    //点击跳转详情页
                    holder.setOnClickListener(R.id.ll_order, new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            Map<String,Object> orderMap = new HashMap<>();
                            // Id and CompanyId of the tapped row are the only values handed to the
                            // detail screen.
                            orderMap.put("Id", bean.getId());
                            orderMap.put("CompanyId", bean.getCompanyId());
                            ActivityLauncher.launch(getActivity(), OrderDetailActivity.class, orderMap);
                        }
                    });

                    // Shifting right by 32 keeps the high half of createTime before formatting;
                    // for example, 0x0000000A00000001 gives 10.
                    holder.setText(R.id.tv_time, DateTimeUtils.formatUnixTime(bean.getCreateTime() >> 32, "yyyy-MM-dd HH:mm:ss"));
                }
            }
        };

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //监听滑动到底部时加载下一页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                int loadMoreSize = 3;
                // With 20 rows, a last visible index of 17 leaves 20 - 17 = 3, which is within the
                // margin, so a downward scroll loads the next page; index 16 leaves 4 and waits.
                if (totalItemCount - lastVisibleItem <= loadMoreSize) {
                    if (dy > 0) {
                        loadMore();
                    }
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadLazyData() {
        // Sends the initial page 1 and blocks loadMore until the reply comes back.
        loading = true;
        presenter.load(pageSize, page, status);
    }

    /**
     * Ignored while a request is in flight or after the last page; otherwise it advances page, so
     * after page 1 it asks for page 2.
     */
    public void loadMore() {
        if (loading) {
            return;
        }
        if (noMoreData) {
            return;
        }
        page++;
        loading = true;
        presenter.load(pageSize, page, status);
    }

    @Override
    protected RepairListPresenter createPresenter() {
        return new RepairListPresenter();
    }

    @Override
    public void onRefresh() {
        // Pulling to refresh while a request is pending just hides the spinner; that request's
        // rows are still added when they arrive.
        if (loading) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        // Empties the rows and resets page and noMoreData first, so the page 1 reply starts a new
        // list.
        adapter.clear();
        page = 1;
        noMoreData = false;
        loading = true;
        orders.clear();
        presenter.load(pageSize, page, status);
    }

    @Override
    public void showRepairOrders(RepairListData addressListData) {
        // The flag and spinner are reset before the data is checked, so a null reply does not
        // block later requests.
        loading = false;
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        if (addressListData != null) {
            List<RepairListData.RepairOrderListBean> newList = addressListData.getRepairOrderList();
            if (newList != null) {
                if (newList.size() > 0) {
                    // With pageSize 10, a reply of 4 rows marks the end of paging, but a full 10
                    // rows allows another loadMore.
                    if (newList.size() < pageSize) {
                        noMoreData = true;
                    }
                    orders.addAll(newList);
                    if (orders.size() > 0) {
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty page ends paging; with no rows at all the empty view is shown.
                    noMoreData = true;
                    if (orders.isEmpty()) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A null list ends paging and leaves the visible view unchanged.
                noMoreData = true;
            }
        } else {
            noMoreData = true;
        }
    }

    @Override
    public void showLoadError(String msg) {
        // Resets loading and steps the page back so the same page can be tried again; the error
        // text is toasted.
        loading = false;
        // For example, a failure while loading page 3 leaves page at 2, so the next loadMore
        // requests 3 again; page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        DialogUtils.showShortToast(getActivity(), msg);
    }

    @Override
    public void showRefreshError(String msg) {
        // Same recovery as showLoadError; the presenter calls this one for a failure instead of a
        // coded error.
        loading = false;
        if (page > 1) {
            page--;
        }
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        DialogUtils.showShortToast(getActivity(), msg);
    }
}
