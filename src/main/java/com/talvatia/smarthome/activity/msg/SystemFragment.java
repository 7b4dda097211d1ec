/*
 * Shows one notice type as a paged list inside a swipe-to-refresh RecyclerView, with pages fetched
 * through NoticePresenter. The first page loads lazily through loadLazyData. Scrolling down near
 * the end of the list calls onRenameSuccess to fetch the next page. A pull to refresh or
 * onMarkReadSuccess resets paging to page 1. The loading, noMoreData and pageNum fields are shared
 * by these paths, and onLoadFailed rolls pageNum back so that a failed page can be asked for
 * again.
 */
package com.talvatia.smarthome.activity.msg;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.msg.notice.NoticeContract;
import com.talvatia.smarthome.activity.msg.notice.NoticePresenter;
import com.talvatia.smarthome.base.wss.common.base.BaseLazyFragment;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.model.NoticeData;

import java.util.ArrayList;
import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class SystemFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, NoticeContract.NoticeView {

    ISwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    SuperAdapter adapter;

    /**
     * Set before every paged or reset request so onRenameSuccess cannot start a second request
     * while one is pending; only onLoadFailed clears it.
     */
    boolean loading;
    /**
     * While true, onRenameSuccess asks for no further pages; refresh and mark-read clear it.
     */
    boolean noMoreData;

    int type = 1;
    /**
     * Page numbers start at 1 and go up by one for each page requested by scrolling.
     */
    int pageNum = 1;
    int pageSize = 10;
    List<NoticeData.AuthNoticeBean> notices = new ArrayList<>();

    @Override
    public final void loadLazyData() {
        ((NoticePresenter) presenter).loadNotices(type, pageNum, pageSize);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_recycleview_contain;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new NoticePresenter();
    }

    @Override
    protected final void initViews() {
        // The views are looked up in the host activity's layout rather than the fragment's own
        // view, so the activity must contain these ids.
        swipeRefreshLayout = getActivity().findViewById(R.id.swipeRefreshLayout);
        recyclerView = getActivity().findViewById(R.id.recyclerView);
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new SuperAdapter<NoticeData.AuthNoticeBean>(getActivity(), notices, R.layout.layout_notice_item) {

            @Override
            public final void onBind(SuperViewHolder holder, int viewType, int layoutPosition, NoticeData.AuthNoticeBean item) {
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Triggers when three or fewer items lie past the last visible one, e.g. 20 items
                // with position 17 visible gives 3 and loads, while position 16 gives 4 and does
                // not.
                if (layoutManager.getItemCount() - lastVisibleItem <= 3) {
                    //调用接口
                    if (dy > 0)
                        onRenameSuccess();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public final void onRenameSuccess() {
        if (loading) return;
        if (noMoreData) return;
        // Incremented before the request so it asks for the next page; onLoadFailed undoes this if
        // the request fails.
        pageNum++;
        loading = true;
        ((NoticePresenter) presenter).loadNotices(type, pageNum, pageSize);
    }

    @Override
    public final void onLoadSuccess(List<NoticeData.AuthNoticeBean> notices) {
    }

    @Override
    public final void onLoadFailed(String msg) {
        // If page 3 fails, pageNum drops back to 2 so the next scroll asks for page 3 again; page
        // 1 is never decremented.
        if (loading && pageNum > 1) pageNum--;
        loading = false;
        DialogUtils.showShortToast(getActivity(), msg);
    }

    @Override
    public final void onMarkReadSuccess() {
        // Reloads from the first page with paging reset, the same as a pull to refresh.
        loading = true;
        noMoreData = false;
        pageNum = 1;
        ((NoticePresenter) presenter).loadNotices(type, pageNum, pageSize);
    }

    @Override
    public final void onMarkReadFailed(String msg) {
        DialogUtils.showShortToast(getActivity(), msg);
    }

    @Override
    public final void onNetworkError(String msg) {
        DialogUtils.showShortToast(getActivity(), msg);
    }

    @Override
    public void onRefresh() {
        loading = true;
        noMoreData = false;
        pageNum = 1;
        ((NoticePresenter) presenter).loadNotices(type, pageNum, pageSize);
    }

    @Override
    public final void onUpdateSuccess() {

    }

    @Override
    public final void onUpdateFailed(String msg) {

    }
}
