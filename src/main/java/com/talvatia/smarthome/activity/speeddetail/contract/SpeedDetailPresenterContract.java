/*
 * Model contract for the detail screen; it adds nothing to BaseModel.
 */
package com.talvatia.smarthome.activity.speeddetail.contract;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;

public interface SpeedDetailPresenterContract extends BaseModel {

}
