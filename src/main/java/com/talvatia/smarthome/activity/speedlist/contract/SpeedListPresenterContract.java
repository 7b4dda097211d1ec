package com.talvatia.smarthome.activity.speedlist.contract;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;

/**
 * Model contract for the history list screen; it adds nothing to BaseModel.
 */
public interface SpeedListPresenterContract extends BaseModel {

}
