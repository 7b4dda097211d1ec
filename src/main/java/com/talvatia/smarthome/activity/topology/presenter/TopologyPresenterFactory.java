/*
 * Presenter for the topology screen whose only behavior is supplying a new TopologyPresenterImpl
 * as its model through createModel.
 */
package com.talvatia.smarthome.activity.topology.presenter;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;

public final class TopologyPresenterFactory extends BasePresenter {

    @Override
    protected final BaseModel createModel() {
        return new TopologyPresenterImpl();
    }

}
