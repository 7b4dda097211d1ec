/*
 * Presenter for the blacklist screen. Each public method shows loading, calls the model returned
 * by createModel, and in every callback hides loading before passing the outcome to a View2
 * method. It handles three flows: the blacklist query, the MAC filter update and the face black
 * list. Only loadFaceBlackList checks isViewAttached first; the other two cast proxyView directly.
 */
package com.talvatia.smarthome.activity.balckmenu.mvp2;

import android.app.Activity;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.BlacMenuData;
import com.talvatia.smarthome.model.face.FaceBlackList;

import java.util.List;

public final class BlackMenuPresenter extends BasePresenter {
    public final void queryBlackMenu(String sn, String companyId) {
        ((BlackMenuContract.View2) proxyView).showLoading();

        ((BlackMenuContract.Model) model).loadBlackMenu(getContext(),
                sn,
                companyId,
                new CallbackRequest<BlacMenuData>() {
                    @Override
                    public final void onSuccess(int code, String error, BlacMenuData res) {
                        ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).hideLoading();
                        // A success with a null result hides loading but shows nothing.
                        if (res != null)
                            ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).showBlackMenu(res);
                    }
                    // Server-reported errors go to showMessage, while transport failures go to
                    // showRequestError.
                    @Override
                    public final void onError(int code, String error) {
                        ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).hideLoading();
                        ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).showMessage(error);
                    }
                    @Override
                    public final void onFailure(String error) {
                        ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).hideLoading();
                        ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).showRequestError(error);
                    }
                });
    }

    public final void updateMacFilter(String sn, String companyId, int macFilterSwitch, List<String> macList) {
        ((BlackMenuContract.View2) proxyView).showLoading();

        ((BlackMenuContract.Model) model).updateMacFilter(getContext(),
                sn,
                companyId,
                macFilterSwitch,
                macList,
                new CallbackRequest<Object>() {
                    @Override
                    public final void onSuccess(int code, String error, Object params) {
                        ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).hideLoading();
                        // Any code other than 200 is treated as an add error, with the same view
                        // call as onError.
                        if (200 == code) {
                            ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).onMacUpdated();
                        } else ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).showAddError(error);
                    }
                    @Override
                    public final void onError(int code, String error) {
                        ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).hideLoading();
                        ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).showAddError(error);
                    }
                    @Override
                    public final void onFailure(String error) {
                        ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).hideLoading();
                        ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).showRequestError(error);
                    }
                });
    }

    /**
     * The casts to BlackMenuContract.Model in this class depend on this type; a model of any other
     * type would fail them with ClassCastException.
     */
    @Override
    protected final BaseModel createModel() {
        return new BlackMenuPresenterImpl();
    }

    public final void loadFaceBlackList() {
        if (isViewAttached()) {
            ((BlackMenuContract.View2) proxyView).showLoading();
            ((BlackMenuContract.Model) model).loadFaceBlackList((Activity) getContext(), new NetRequest<FaceBlackList>() {

                @Override
                public final void onSuccess(int code, String msg, FaceBlackList res, int type) {
                    final FaceBlackList faceBlackList = res;
                    ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).hideLoading();
                    // A null result hides loading but shows neither the list nor an error.
                    if (faceBlackList != null) {
                        // 8208 is the response type of the black list request
                        switch (type) {
                            case 8208:
                                // Only code 36865 shows the list; any other code passes msg to
                                // showFaceError. Response types other than 8208 only hide loading.
                                if (code == 36865) {
                                    ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).showFaceBlackList(faceBlackList);
                                } else {
                                    ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).showFaceError(msg);
                                }
                                break;
                        }
                    }
                }

                @Override
                public final void onFailure(String error) {
                    ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).hideLoading();
                    ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).showFaceError(error);
                }

                // A connection failure shows the empty state instead of an error message.
                @Override
                public final void onConnectFailed() {
                    ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).hideLoading();
                    ((BlackMenuContract.View2) BlackMenuPresenter.this.proxyView).showFaceEmpty();
                }
            });
        }
    }
}
