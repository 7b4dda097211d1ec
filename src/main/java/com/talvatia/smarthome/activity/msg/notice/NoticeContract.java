/*
 * Defines the notice contract between the view and the model. NoticeView receives the outcome of
 * loading, updating and marking notices read, with onNetworkError shared by all three for failures
 * that have no reply code. NoticeModel starts each request and reports back through the
 * CallbackRequest it is given.
 */
package com.talvatia.smarthome.activity.msg.notice;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.model.NoticeData;

import java.util.List;

public interface NoticeContract {

    interface NoticeView extends BaseView {

        void onUpdateSuccess();

        void onUpdateFailed(String msg);

        void onLoadSuccess(List<NoticeData.AuthNoticeBean> array);

        void onLoadFailed(String msg);

        void onMarkReadSuccess();

        void onMarkReadFailed(String msg);

        void onNetworkError(String msg);
    }

    interface NoticeModel extends BaseModel {

        /**
         * Page number and page size are passed through unchanged, so the caller decides where
         * paging starts.
         */
        void loadNotices(Context context, int type, int pageNum, int pageSize, CallbackRequest request);

        void updateNotice(Context context, String sn, int access, String id, CallbackRequest request);

        void markRead(Context context, String id, CallbackRequest request);
    }
}
