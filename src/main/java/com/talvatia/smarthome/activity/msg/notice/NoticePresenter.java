/*
 * Connects the notice view to the NoticeRemoteModel created in createModel. All three actions
 * follow the same steps: show loading, call the matching model method with an anonymous
 * CallbackRequest, and in every outcome hide loading before forwarding the result. onError, which
 * carries a reply code, goes to the failure method for that action. onFailure, which carries only
 * a message, goes to the shared onNetworkError.
 */
package com.talvatia.smarthome.activity.msg.notice;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.NoticeData;

public final class NoticePresenter extends BasePresenter {

    /**
     * The first argument is sent to the model as the notice type.
     */
    public final void loadNotices(int notice, int pageNum, int pageSize) {
        ((NoticeContract.NoticeView) proxyView).showLoading();
        ((NoticeContract.NoticeModel) model).loadNotices(getContext(), notice, pageNum, pageSize, new CallbackRequest<NoticeData>() {
            @Override
            public final void onSuccess(int code, String msg, NoticeData data) {
                // The reply is parsed as NoticeData (the CallbackRequest type argument).
                NoticeData noticeData = data;
                ((NoticeContract.NoticeView) proxyView).hideLoading();
                ((NoticeContract.NoticeView) proxyView).onLoadSuccess(noticeData.getAuthNotice());
            }

            @Override
            public final void onError(int code, String msg) {
                ((NoticeContract.NoticeView) proxyView).hideLoading();
                ((NoticeContract.NoticeView) proxyView).onLoadFailed(msg);
            }

            @Override
            public final void onFailure(String msg) {
                ((NoticeContract.NoticeView) proxyView).hideLoading();
                ((NoticeContract.NoticeView) proxyView).onNetworkError(msg);
            }
        });
    }

    /**
     * The serial, access value and notice id are passed to the model unchanged.
     */
    public final void updateNotice(String sn, int access, String id) {
        ((NoticeContract.NoticeView) proxyView).showLoading();
        ((NoticeContract.NoticeModel) model).updateNotice(getContext(), sn, access, id, new CallbackRequest<Object>() {
            @Override
            public final void onSuccess(int code, String msg, Object data) {
                ((NoticeContract.NoticeView) proxyView).hideLoading();
                ((NoticeContract.NoticeView) proxyView).onUpdateSuccess();
            }

            @Override
            public final void onError(int code, String msg) {
                ((NoticeContract.NoticeView) proxyView).hideLoading();
                ((NoticeContract.NoticeView) proxyView).onUpdateFailed(msg);
            }

            @Override
            public final void onFailure(String msg) {
                ((NoticeContract.NoticeView) proxyView).hideLoading();
                ((NoticeContract.NoticeView) proxyView).onNetworkError(msg);
            }
        });
    }

    public final void markRead(String id) {
        ((NoticeContract.NoticeView) proxyView).showLoading();
        ((NoticeContract.NoticeModel) model).markRead(getContext(), id, new CallbackRequest<Object>() {
            @Override
            public final void onSuccess(int code, String msg, Object data) {
                ((NoticeContract.NoticeView) proxyView).hideLoading();
                ((NoticeContract.NoticeView) proxyView).onMarkReadSuccess();
            }

            @Override
            public final void onError(int code, String msg) {
                ((NoticeContract.NoticeView) proxyView).hideLoading();
                ((NoticeContract.NoticeView) proxyView).onMarkReadFailed(msg);
            }

            @Override
            public final void onFailure(String msg) {
                ((NoticeContract.NoticeView) proxyView).hideLoading();
                ((NoticeContract.NoticeView) proxyView).onNetworkError(msg);
            }
        });
    }

    @Override
    protected final BaseModel createModel() {
        // The presenter always uses this remote model; it is the only place the model is chosen.
        return new NoticeRemoteModel();
    }

}
