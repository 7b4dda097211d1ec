/*
 * View contract for the detail screen; it adds nothing to BaseView.
 */
package com.talvatia.smarthome.activity.speeddetail.contract;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;

public interface SpeedDetailViewContract extends BaseView {

}
