/*
 * Presenter for the house keeper screen whose only shown behaviour is supplying a
 * HouseKeeperViewImpl as its model.
 */
package com.talvatia.smarthome.activity.housekeeper.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;

public final class HouseKeeperPresenter extends BasePresenter {
    @Override
    protected final BaseModel createModel() {
        // Builds a new model instance, which BasePresenter receives through this factory method.
        return new HouseKeeperViewImpl();
    }
}
