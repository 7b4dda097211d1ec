/*
 * Empty view contract for the topology screen, adding nothing to BaseView.
 */
package com.talvatia.smarthome.activity.topology.presenter;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;

public interface TopologyView extends BaseView {
}
