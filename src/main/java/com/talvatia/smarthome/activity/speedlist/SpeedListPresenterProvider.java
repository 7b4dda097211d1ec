/*
 * Presenter for the history list screen: it holds the activity passed in and creates a
 * SpeedListPresenter as its model when the base class asks for one.
 */
package com.talvatia.smarthome.activity.speedlist;

import android.app.Activity;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;

public final class SpeedListPresenterProvider extends BasePresenter {

    Activity activity;

    public SpeedListPresenterProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected final BaseModel createModel() {
        return new SpeedListPresenter();
    }

}
