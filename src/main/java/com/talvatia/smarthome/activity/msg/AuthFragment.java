/*
 * Shows the current user's authorization notices as a paged list with pull-to-refresh, and lets
 * the user answer or acknowledge them. The presenter from createPresenter fetches pages through
 * loadNotices and reports back to onLoadSuccess or onLoadFailed. Those callbacks append rows to
 * the notices list that the adapter binds. Each row is drawn by comparing the sender id with the
 * stored user id, then switching on the notice's auth code, with English or Chinese texts picked
 * by the device locale. Replies go out through updateNotice from showAuthDialog, and
 * acknowledgements through markRead; the success callbacks of both reload the list from page 1 and
 * set the static dataChanged flag.
 */
package com.talvatia.smarthome.activity.msg;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.home.HomeActivity;
import com.talvatia.smarthome.activity.msg.notice.NoticeContract;
import com.talvatia.smarthome.activity.msg.notice.NoticePresenter;
import com.talvatia.smarthome.base.wss.common.base.BaseLazyFragment;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.utils.ActivityLauncher;
import com.talvatia.smarthome.base.wss.common.utils.DialogUtils;
import com.talvatia.smarthome.base.wss.common.widget.ISwipeRefreshLayout;
import com.talvatia.smarthome.base.wss.common.widget.dialog.remind.RemindDialog;
import com.talvatia.smarthome.model.NoticeData;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class AuthFragment extends BaseLazyFragment implements
        SwipeRefreshLayout.OnRefreshListener, NoticeContract.NoticeView {

    /**
     * Static, so it is shared by every instance and outlives this fragment; NoticeActivity reads
     * it when the screen closes to decide whether to return RESULT_OK. It is set to true after
     * mark-read and update callbacks, including update failures and network errors.
     */
    public static boolean dataChanged = false;
    ISwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Notice type sent with every loadNotices call in this fragment.
     */
    int noticeType = 2;
    /**
     * Number of the last requested page, starting at 1. loadMore raises it before requesting,
     * failure callbacks step it back, and the refresh and reload paths reset it to 1.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * 当前选中的 noticeId
     */
    String selectedNoticeId;
    SuperAdapter adapter;
    /**
     * True while a page request started by loadMore or a reload is in flight. loadMore returns
     * early while it is set, so repeated scroll events ask for at most one further page at a time.
     */
    boolean loading;
    /**
     * While true, loadMore stops paging; the refresh and reload paths clear it.
     */
    boolean noMore;
    /**
     * Backing list the adapter is built over. Successful loads append to it, and reloads clear
     * both it and the adapter before page 1 is fetched again.
     */
    List<NoticeData.AuthNoticeBean> notices = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return new NoticePresenter();
    }

    /**
     * First page request, made when the lazy base fragment decides to load. It uses the current
     * page (1 at start) and leaves loading unset.
     */
    @Override
    public void loadLazyData() {
        ((NoticePresenter) presenter).loadNotices(noticeType, page, pageSize);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_contain;
    }

    /**
     * Finds the views, sends pull-to-refresh to onRefresh, builds the row adapter over notices,
     * and attaches a linear layout with a scroll listener that pages in more rows near the end.
     */
    @Override
    protected void initViews() {
        // Looked up in this fragment's own view (every page inflates the same ids).
        swipeRefreshLayout = (ISwipeRefreshLayout) getView().findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new SuperAdapter<NoticeData.AuthNoticeBean>(getActivity(), notices, R.layout.layout_notice_item) {

            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, final NoticeData.AuthNoticeBean item) {
                if (item != null) {
                    TextView titleTv = (TextView) holder.findViewById(R.id.notice_title_tv);
                    TextView contentTv = (TextView) holder.findViewById(R.id.notice_content_tv);
                    TextView authTv = (TextView) holder.findViewById(R.id.tv_auth);

                    ImageView imgDealResult = (ImageView) holder.findViewById(R.id.deal_result_iv);
                    ImageView imgNotice = (ImageView) holder.findViewById(R.id.notice_iv);
                    titleTv.setText("");
                    contentTv.setText("");
                    authTv.setVisibility(View.GONE);
                    imgDealResult.setVisibility(View.GONE);
                    imgNotice.setBackgroundResource(0);

                    NoticeData.AuthNoticeBean.InfoBean infoBean = item.getInfo();
                    // Without info or a sender, the row stays blank, with no button or icon. Only
                    // the read/unread colouring further down is applied.
                    if (infoBean != null && item.getSender() != null) {
                        // The sender id decides the side. If it equals the stored user_id, the
                        // current user sent the request; otherwise the request was sent to them.
                        // getSender() has been checked for null just above.
                        String sendId = item.getSender().getId(); // 消息的发送者
                        // Codes handled below are 0 (waiting), 1 (granted), 2 (denied) and 5, a
                        // notice the user only acknowledges by tapping the button. Any other code
                        // leaves the row blank, apart from the read colouring.
                        int authCode = infoBean.getAuthCode(); // 消息的处理状态码
                        // English texts are used when the default locale's language is not "zh"
                        // and getTitleEn() is either null or non-empty. A Chinese locale, or an
                        // empty English title, selects the Chinese branches further down. Example:
                        // a device set to French with titleEn "Request" gets the English texts.
                        if (!Locale.getDefault().getLanguage().equals("zh") && (item.getTitleEn() == null || item.getTitleEn().length() != 0)) { // 英文版
                            // user_id is read from UserPrefs with an empty default, so with no
                            // stored id the sender does not match and the row is drawn as a
                            // received request.
                            if (sendId.equals(UserPrefs.getString("user_id", ""))) { // 我是主人，对外发送的
                                if (authCode == 0) { // 1.等待授权
                                    // The sender side shows the send* texts. The receiver side
                                    // below shows the plain and result* texts for the same codes.
                                    titleTv.setText(item.getSendTitleEn());
                                    contentTv.setText(item.getSendContentEn());
                                    authTv.setVisibility(View.GONE);
                                    imgDealResult.setVisibility(View.GONE);
                                    imgNotice.setBackgroundResource(R.mipmap.apply_per);
                                } else if (authCode == 1) { // 2.授权成功
                                    titleTv.setText(item.getSendResultTitleEn());
                                    contentTv.setText(item.getSendResultContentEn());
                                    authTv.setVisibility(View.GONE);
                                    imgDealResult.setVisibility(View.VISIBLE);
                                    imgDealResult.setImageResource(R.mipmap.img_finish_aggree_en);
                                    imgNotice.setBackgroundResource(R.mipmap.answer);

                                    authTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map map = new HashMap<>();
                                            map.put("pageType", 1);
                                            ActivityLauncher.launch(getActivity(), HomeActivity.class, map);
                                        }
                                    });
                                } else if (authCode == 2) { // 3.授权失败
                                    authTv.setVisibility(View.GONE);
                                    titleTv.setText(item.getSendResultTitleEn());
                                    contentTv.setText(item.getSendResultContentEn());
                                    imgDealResult.setVisibility(View.VISIBLE);
                                    imgDealResult.setImageResource(R.mipmap.img_finish_reject_en);
                                    authTv.setText(AuthFragment.this.context.getString(R.string.applay_denyied));
                                    authTv.setClickable(false);
                                    imgNotice.setBackgroundResource(R.mipmap.answer);
                                } else if (authCode == 5) {
                                    titleTv.setText(item.getTitleEn());
                                    contentTv.setText(item.getContentEn());
                                    authTv.setVisibility(View.VISIBLE);
                                    imgDealResult.setVisibility(View.GONE);
                                    authTv.setClickable(true);
                                    authTv.setText(AuthFragment.this.context.getString(R.string.i_konw_hint));
                                    authTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (item != null) {
                                                NoticeData.AuthNoticeBean.InfoBean info = item.getInfo();
                                                if (info != null) {
                                                    info.getCmei();
                                                    item.getId();
                                                    ((NoticePresenter) presenter).markRead(item.getId());
                                                }
                                            }
                                        }
                                    });
                                    imgNotice.setBackgroundResource(R.mipmap.apply_per);
                                    // Hides the button again after it was made visible above, so a
                                    // code-5 notice that has been read shows only its texts.
                                    if (item.getIsRead() == 1) {
                                        authTv.setVisibility(View.GONE);
                                    }
                                }
                            } else { // 别人授权，给我的
                                // Only a pending request sent to the current user gets the agree
                                // button. The button opens showAuthDialog, whose choice is sent
                                // with updateNotice.
                                if (authCode == 0) { // 1.等待授权
                                    titleTv.setText(item.getTitleEn());
                                    contentTv.setText(item.getContentEn());
                                    authTv.setVisibility(View.VISIBLE);
                                    authTv.setText(AuthFragment.this.context.getString(R.string.agree_message));
                                    imgDealResult.setVisibility(View.GONE);
                                    authTv.setClickable(true);
                                    authTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 弹窗，处理授权
                                            showAuthDialog(item);
                                        }
                                    });
                                    imgNotice.setBackgroundResource(R.mipmap.apply_per);
                                } else if (authCode == 1) { // 2.授权成功
                                    // A decided request received by the user shows the result
                                    // texts and a granted or denied icon. The English branches use
                                    // the _en icons.
                                    titleTv.setText(item.getResultTitleEn());
                                    contentTv.setText(item.getResultContentEn());
                                    authTv.setVisibility(View.GONE);
                                    imgDealResult.setVisibility(View.VISIBLE);
                                    imgDealResult.setImageResource(R.mipmap.img_finish_aggree_en);
                                    authTv.setClickable(false);
                                    imgNotice.setBackgroundResource(R.mipmap.apply_per);
                                } else if (authCode == 2) { // 3.授权失败
                                    titleTv.setText(item.getResultTitleEn());
                                    contentTv.setText(item.getResultContentEn());
                                    authTv.setVisibility(View.GONE);
                                    imgDealResult.setVisibility(View.VISIBLE);
                                    imgDealResult.setImageResource(R.mipmap.img_finish_reject_en);
                                    authTv.setClickable(false);
                                    imgNotice.setBackgroundResource(R.mipmap.apply_per);
                                } else if (authCode == 5) {
                                    titleTv.setText(item.getTitleEn());
                                    contentTv.setText(item.getContentEn());
                                    authTv.setVisibility(View.VISIBLE);
                                    imgDealResult.setVisibility(View.GONE);
                                    authTv.setClickable(true);
                                    authTv.setText(AuthFragment.this.context.getString(R.string.i_konw_hint));
                                    authTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((NoticePresenter) presenter).markRead(item.getId());
                                        }
                                    });
                                    imgNotice.setBackgroundResource(R.mipmap.apply_per);
                                    if (item.getIsRead() == 1) {
                                        authTv.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if (sendId.equals(UserPrefs.getString("user_id", ""))) { // 中文版，我是主人，对外发送的
                            if (authCode == 0) { // 1.等待授权
                                titleTv.setText(item.getSendTitle());
                                contentTv.setText(item.getSendContent());
                                authTv.setVisibility(View.GONE);
                                imgDealResult.setVisibility(View.GONE);
                                imgNotice.setBackgroundResource(R.mipmap.apply_per);
                            } else if (authCode == 1) { // 2.授权成功
                                titleTv.setText(item.getSendResultTitle());
                                contentTv.setText(item.getSendResultContent());
                                authTv.setVisibility(View.GONE);
                                imgDealResult.setVisibility(View.VISIBLE);
                                imgDealResult.setImageResource(R.mipmap.img_finish_aggree);
                                imgNotice.setBackgroundResource(R.mipmap.answer);

                                authTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map map = new HashMap<>();
                                        map.put("pageType", 1);
                                        ActivityLauncher.launch(getActivity(), HomeActivity.class, map);
                                    }
                                });
                            } else if (authCode == 2) { // 3.授权失败
                                authTv.setVisibility(View.GONE);
                                titleTv.setText(item.getSendResultTitle());
                                contentTv.setText(item.getSendResultContent());
                                imgDealResult.setVisibility(View.VISIBLE);
                                // The sender's denied row uses img_finish_be_deny, while the
                                // received denied row uses img_finish_deny. The English branches
                                // use img_finish_reject_en for both.
                                imgDealResult.setImageResource(R.mipmap.img_finish_be_deny);
                                authTv.setText(AuthFragment.this.context.getString(R.string.applay_denyied));
                                authTv.setClickable(false);
                                imgNotice.setBackgroundResource(R.mipmap.answer);
                            } else if (authCode == 5) {
                                titleTv.setText(item.getTitle());
                                contentTv.setText(item.getContent());
                                authTv.setVisibility(View.VISIBLE);
                                imgDealResult.setVisibility(View.GONE);
                                authTv.setClickable(true);
                                authTv.setText(AuthFragment.this.context.getString(R.string.i_konw_hint));
                                authTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((NoticePresenter) presenter).markRead(item.getId());
                                    }
                                });
                                imgNotice.setBackgroundResource(R.mipmap.apply_per);
                                if (item.getIsRead() == 1) {
                                    authTv.setVisibility(View.GONE);
                                }
                            }
                        } else { // 别人授权，给我的
                            if (authCode == 0) { // 1.等待授权
                                titleTv.setText(item.getTitle());
                                contentTv.setText(item.getContent());
                                authTv.setVisibility(View.VISIBLE);
                                authTv.setText(AuthFragment.this.context.getString(R.string.agree_message));
                                imgDealResult.setVisibility(View.GONE);
                                authTv.setClickable(true);
                                authTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Records the tapped notice's id in selectedNoticeId
                                        // before opening the dialog.
                                        selectedNoticeId = item.getId();
                                        // 弹窗，处理授权
                                        showAuthDialog(item);
                                    }
                                });
                                imgNotice.setBackgroundResource(R.mipmap.apply_per);
                            } else if (authCode == 1) { // 2.授权成功
                                titleTv.setText(item.getResultTitle());
                                contentTv.setText(item.getResultContent());
                                authTv.setVisibility(View.GONE);
                                imgDealResult.setVisibility(View.VISIBLE);
                                imgDealResult.setImageResource(R.mipmap.img_finish_aggree);
                                authTv.setClickable(false);
                                imgNotice.setBackgroundResource(R.mipmap.apply_per);
                            } else if (authCode == 2) { // 3.授权失败
                                titleTv.setText(item.getResultTitle());
                                contentTv.setText(item.getResultContent());
                                authTv.setVisibility(View.GONE);
                                imgDealResult.setVisibility(View.VISIBLE);
                                imgDealResult.setImageResource(R.mipmap.img_finish_deny);
                                authTv.setClickable(false);
                                imgNotice.setBackgroundResource(R.mipmap.apply_per);
                            } else if (authCode == 5) {
                                titleTv.setText(item.getTitle());
                                contentTv.setText(item.getContent());
                                authTv.setVisibility(View.VISIBLE);
                                imgDealResult.setVisibility(View.GONE);
                                authTv.setClickable(true);
                                authTv.setText(AuthFragment.this.context.getString(R.string.i_konw_hint));
                                authTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((NoticePresenter) presenter).markRead(item.getId());
                                    }
                                });
                                imgNotice.setBackgroundResource(R.mipmap.apply_per);
                                if (item.getIsRead() == 1) {
                                    authTv.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    // getIsRead() == 1 means read and turns the texts grey. Any other value is
                    // treated as unread and gets the darker color_gray_33.
                    if (item.getIsRead() == 1) {
                        titleTv.setTextColor(Color.GRAY);
                        contentTv.setTextColor(Color.GRAY);
                    } else {
                        titleTv.setTextColor(AuthFragment.this.context.getResources().getColor(R.color.color_gray_33));
                        contentTv.setTextColor(AuthFragment.this.context.getResources().getColor(R.color.color_gray_33));
                    }
                }
            }
        };
        // Held in a local variable so the scroll listener can ask it for the last visible position
        // and the item count.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pages in more rows when three or fewer positions remain past the last visible
                // one and the list is scrolled downward. Example: 10 rows with position 7 last
                // visible gives 10 - 7 = 3, so a scroll with dy > 0 calls loadMore. With position
                // 6 visible (difference 4), or an upward scroll, nothing is requested. Repeated
                // calls are held back by the loading flag.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if ((totalItemCount - lastVisibleItem) <= 3) {
                    if (dy > 0) { // 表示是往下滚动
                        loadMore();
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests the next page unless one is already in flight or paging has stopped. page is
     * advanced before the call, and loading stays set until a success or failure callback clears
     * it.
     */
    public void loadMore() {
        if (loading) {
            return;
        }
        if (noMore) {
            return;
        }
        page++;
        loading = true;
        ((NoticePresenter) presenter).loadNotices(noticeType, page, pageSize);
    }

    @Override
    public void onLoadSuccess(List<NoticeData.AuthNoticeBean> noticeBeans) {
        loading = false;
        if (noticeBeans != null && noticeBeans.size() > 0) {
            notices.addAll(noticeBeans);
            adapter.setData(notices);
            adapter.notifyDataSetChanged();
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadFailed(String msg) {
        // A failed later page is stepped back so it is requested again. The in-flight flag and the
        // spinner are reset too.
        if (page > 1) {
            page--;
        }
        loading = false;
        DialogUtils.showShortToast(getActivity(), msg);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * After a notice is marked read, reloads from page 1 so the row's read state and button match
     * the server. Paging state is reset, the list and adapter are emptied, and loading is set, so
     * loadMore skips until the page-1 answer arrives.
     */
    @Override
    public void onMarkReadSuccess() {
        dataChanged = true;
        loading = true;
        noMore = false;
        page = 1;
        notices.clear();
        adapter.clear();
        ((NoticePresenter) presenter).loadNotices(noticeType, page, pageSize);
    }

    @Override
    public void onMarkReadFailed(String msg) {
        // Only shows the message; the list and paging state stay as they are.
        DialogUtils.showShortToast(getActivity(), msg);
    }

    @Override
    public void onUpdateSuccess() {
        loading = true;
        noMore = false;
        page = 1;
        notices.clear();
        adapter.clear();
        ((NoticePresenter) presenter).loadNotices(noticeType, page, pageSize);
        dataChanged = true;
    }

    @Override
    public void onUpdateFailed(String msg) {
        // Flags a change even though the reply failed.
        dataChanged = true;
        DialogUtils.showShortToast(getActivity(), msg);
    }

    @Override
    public void onNetworkError(String error) {
        // Likewise flags a change on network errors. A failed later page is stepped back.
        dataChanged = true;
        // page is stepped back only while loading is set. A request made without the flag, such as
        // the first lazy load, leaves page unchanged.
        if (loading && page > 1) {
            page--;
        }
        loading = false;
        DialogUtils.showShortToast(getActivity(), error);
    }

    @Override
    public void onRefresh() {
        loading = true;
        noMore = false;
        page = 1;
        notices.clear();
        adapter.clear();
        ((NoticePresenter) presenter).loadNotices(noticeType, page, pageSize);
    }

    /**
     * Asks the user to grant or deny a request they received. Cancel sends updateNotice with -1
     * and confirm sends it with 1, each with the notice's cmei and getNoticeId(), after first
     * dismissing the dialog. getInfo() is used without a null check; onBind only wires this dialog
     * for rows whose info is non-null.
     */
    public void showAuthDialog(final NoticeData.AuthNoticeBean notice) {
        RemindDialog dialog = new RemindDialog(getActivity(), 3);
        dialog.setConfirmText(getString(R.string.sure_auth)); // 授权
        dialog.setCancelText(getString(R.string.deny_auth)); // 拒绝
        dialog.setTitle(getString(R.string.device_auth));
        dialog.setMessage(getString(R.string.device_auth_info));
        dialog.cancelListener = new RemindDialog.ButtonListener() {
            @Override
            public void onClick(RemindDialog remindDialog) {
                remindDialog.dismiss();
                String cmei = notice.getInfo().getCmei();
                notice.getUser();
                notice.getInfo().getUid();
                String id = notice.getNoticeId();
                ((NoticePresenter) presenter).updateNotice(cmei, -1, id);
            }
        };
        dialog.confirmListener = new RemindDialog.ButtonListener() {
            @Override
            public void onClick(RemindDialog remindDialog) {
                remindDialog.dismiss();
                String cmei = notice.getInfo().getCmei();
                notice.getInfo().getUid();
                String id = notice.getNoticeId();
                ((NoticePresenter) presenter).updateNotice(cmei, 1, id);
            }
        };
        dialog.show();
    }

}
