/*
 * Shows a paged, pull-to-refresh list of new-install orders requested with status 0, and opens an
 * order's detail screen when its row is tapped. Requests go through the presenter's
 * loadNewInstallList, and the results come back through showNewInstallList or one of the two error
 * callbacks. The scroll listener, the refresh handler and those callbacks all share the fields
 * pageNum, loading, noMore and refreshPending. Together these flags stop a scroll or a refresh
 * from sending a second request while one is still loading. A refresh that arrives mid-load is
 * deferred until that load's callback runs.
 */
package com.talvatia.smarthome.activity.newintall_list.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class NewInstallOrderFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, NewInstallContract.NewInstallView {

    RecyclerView recyclerView;

    /**
     * dataList collects every page received since the last refresh and is the list the adapter is
     * built over.
     */
    List<NewInstallListData.NewOrderListBean> dataList = new ArrayList<>();
    SuperAdapter adapter;
    ISwipeRefreshLayout refreshLayout;
    LinearLayout emptyView;
    /**
     * pageNum is the page most recently asked for, starting at 1. A scroll load raises it before
     * the request, and both error callbacks step it back.
     */
    int pageNum = 1;
    String keyword = "";
    int pageSize = 10;
    /**
     * status is sent with every request and is what separates this list from the sibling fragment,
     * which sends 10.
     */
    int status = 0;
    /**
     * loading is true from the moment a request is sent until one of its callbacks runs. noMore is
     * set once a page comes back short or empty. refreshPending records a pull-to-refresh that
     * arrived during a load.
     */
    boolean loading;
    boolean noMore;
    boolean refreshPending;

    @Override
    protected int getLayoutId() {
        return R.layout.fragmetn_repair_list;
    }

    @Override
    protected void initViews() {
        // Looked up in this fragment's own view (every page inflates the same ids).
        emptyView = (LinearLayout) getView().findViewById(R.id.ll_nodata);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        refreshLayout = (ISwipeRefreshLayout) getView().findViewById(R.id.swiperefreshlayout);
        refreshLayout.setOnRefreshListener(this);
        // Binds each order bean to one row of layout_new_install_item, showing type, description,
        // order number, creation time and address.
        adapter = new SuperAdapter<NewInstallListData.NewOrderListBean>(getActivity(), dataList, R.layout.layout_new_install_item) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, NewInstallListData.NewOrderListBean bean) {
                if (bean != null) {
                    TextView typeTv = (TextView) holder.findViewById(R.id.type_tv);
                    TextView describeTv = (TextView) holder.findViewById(R.id.describe_tv);
                    TextView depposiddress_tvTv = (TextView) holder.findViewById(R.id.address_tv);
                    TextView time_tv = (TextView) holder.findViewById(R.id.time_tv);
                    LinearLayout order_layout = (LinearLayout) holder.findViewById(R.id.order_layout);
                    holder.findViewById(R.id.address_layout);
                    TextView orderno_tv = (TextView) holder.findViewById(R.id.orderno_tv);
                    holder.findViewById(R.id.order_status_tv);

                    if (bean != null) {
                        // The type name is concatenated onto "" so that whatever getTypeName
                        // returns is shown as text.
                        typeTv.setText("" + bean.getTypeName());

                        // A missing or zero-length backup falls back to the no_backup_info string,
                        // so the description line is never blank.
                        String backup = bean.getBackup();
                        if (backup != null && backup.length() > 0) {
                            describeTv.setText(backup);
                        } else {
                            describeTv.setText(context.getString(R.string.no_backup_info));
                        }

                    }
                    orderno_tv.setText(bean.getOrderNo());
                    time_tv.setText(bean.getCreateTime());
                    depposiddress_tvTv.setText(bean.getAddressInfo());
                    // The listener is set again on every bind, so a recycled row opens the bean it
                    // currently shows. The order's id is passed to the detail screen under the key
                    // "Id".
                    order_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map map = new HashMap();
                            map.put("Id", bean.getId());
                            ActivityLauncher.launch(getActivity(), NewInstallDetailActivity.class, map);
                        }
                    });
                }
            }
        };
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The next page is requested when three or fewer items remain past the last
                // visible position and the list is moving down. For example, 10 items with
                // position 7 visible gives 10 - 7 = 3, so page 2 is requested. Requiring dy > 0
                // keeps upward scrolls and zero-movement layout passes from triggering a load.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // 判断滚动到底部
                if (layoutManager.getItemCount() - lastVisibleItemPosition <=3&&dy>0 ) {
                    onRenameSuccess();
                }
            }
        }
        );
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Loads the next page for the scroll listener. It does nothing while a request is in flight or
     * after the last page. Otherwise it advances pageNum before the call so the error callbacks
     * can step it back.
     */
    public void onRenameSuccess() {
        if (loading || noMore) {
            return;
        }
        pageNum += 1;
        loading = true;
        ((NewInstallPresenter) presenter).loadNewInstallList(pageSize, pageNum, status);
    }

    @Override
    public void showNewInstallList(NewInstallListData data) {
        // A refresh requested during this load wins: the response is dropped and a fresh page-1
        // load starts instead.
        if (restartIfRefreshPending()) {
            return;
        }
        loading = false;
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (data != null) {
            List<NewInstallListData.NewOrderListBean> datas = data.getNewOrderList();
            if (datas != null && datas.size() > 0) {
                // A page shorter than pageSize is treated as the last one. For example, 6 items
                // with pageSize 10 sets noMore, and later scrolls send nothing.
                if (datas.size() < pageSize) {
                    noMore = true;
                }

                // Rows are appended, so after a refresh has cleared dataList the first page fills
                // the list from empty.
                dataList.addAll(datas);
                if (dataList.size() > 0) {
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty or missing page also ends paging. The empty view is shown only if
                // nothing was loaded earlier, so rows already on screen stay visible.
                noMore = true;
                if (dataList.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            noMore = true;
            if (dataList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showLoadError(String errorMsg) {
        if (restartIfRefreshPending()) {
            return;
        }
        // Clearing loading lets a later scroll retry. noMore is left as it is, and pageNum steps
        // back so the same page is requested again.
        loading = false;
        // The guard keeps pageNum at 1 when the very first page fails, instead of dropping it to
        // 0.
        if (pageNum > 1) {
            pageNum -= 1;
        }
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(getActivity(), errorMsg);
    }

    @Override
    public void showRequestError(String errorMsg) {
        if (restartIfRefreshPending()) {
            return;
        }
        loading = false;
        if (pageNum > 1) {
            pageNum -= 1;
        }
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        DialogUtils.showShortToast(getActivity(), errorMsg);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new NewInstallPresenter();
    }

    @Override
    public void onRefresh() {
        // A refresh during a load is only recorded here. restartIfRefreshPending starts it once
        // that load's callback arrives, so the old response is never merged into the new list.
        if (loading) {
            refreshPending = true;
            return;
        }
        // The adapter, dataList and paging flags are all reset before page 1 is requested, so the
        // next showNewInstallList starts from an empty list with paging re-enabled.
        adapter.clear();
        pageNum = 1;
        loading = true;
        noMore = false;
        dataList.clear();
        ((NewInstallPresenter) presenter).loadNewInstallList(pageSize, pageNum, status);
    }

    /**
     * Returns true when a deferred refresh was started, which tells the calling callback to skip
     * its own handling. loading is cleared first because onRefresh would otherwise still see a
     * load running and only set refreshPending again.
     */
    private boolean restartIfRefreshPending() {
        if (!refreshPending) {
            return false;
        }
        refreshPending = false;
        loading = false;
        onRefresh();
        return true;
    }

    @Override
    public void loadLazyData() {
        // The first load uses pageNum as it stands, which is 1 on a new fragment. It also sets
        // loading so that a scroll or refresh during this load does not send a second request.
        loading = true;
        ((NewInstallPresenter) presenter).loadNewInstallList(pageSize, pageNum, status);
    }
}
