/*
 * Declares the house keeper screen's model contract, adding nothing to BaseModel.
 */
package com.talvatia.smarthome.activity.housekeeper.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;

public interface HouseKeeperView extends BaseModel {
}
