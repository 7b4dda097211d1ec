/*
 * Presenter for the detail screen: it holds the activity passed in and creates a
 * SpeedDetailPresenter as its model when the base class asks for one.
 */
package com.talvatia.smarthome.activity.speeddetail;

import android.app.Activity;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;

public final class SpeedDetailPresenterProvider extends BasePresenter {

    Activity activity;

    public SpeedDetailPresenterProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected final BaseModel createModel() {
        return new SpeedDetailPresenter();
    }

}
