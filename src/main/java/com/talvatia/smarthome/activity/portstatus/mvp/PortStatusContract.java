/*
 * Defines the port status screen's model and view roles: the model sends a port status request and
 * a face status request, and the view shows loading plus the result, an error, or, for the face
 * request only, a separate timeout state.
 */
package com.talvatia.smarthome.activity.portstatus.mvp;

import android.content.Context;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;
import com.talvatia.smarthome.base.wss.common.net.request.CallbackRequest;
import com.talvatia.smarthome.base.wss.common.net.request.NetRequest;
import com.talvatia.smarthome.model.PortStatusData;
import com.talvatia.smarthome.model.face.FacePortStatus;

public interface PortStatusContract {

    interface PortStatusView extends BaseView {
        void showPortStatus(PortStatusData data);
        void showLoadError();
        void showFacePortStatus(FacePortStatus status);
        void showFaceError();
        void showFaceTimeout();
    }

    interface PortStatusModel extends BaseModel {
        void requestPortStatus(Context context, CallbackRequest callbackRequest);
        void requestFaceStatus(Context context, NetRequest netRequest);
    }
}
