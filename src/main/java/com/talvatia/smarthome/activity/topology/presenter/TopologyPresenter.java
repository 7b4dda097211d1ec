/*
 * Empty model contract for the topology screen, adding nothing to BaseModel.
 */
package com.talvatia.smarthome.activity.topology.presenter;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;

public interface TopologyPresenter extends BaseModel {
}
