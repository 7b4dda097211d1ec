/*
 * Declares the house keeper screen's view contract, adding nothing to BaseView.
 */
package com.talvatia.smarthome.activity.housekeeper.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;

public interface HouseKeeperListView extends BaseView {
}
