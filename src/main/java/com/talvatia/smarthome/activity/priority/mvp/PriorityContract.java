/*
 * View contract for the priority screen that adds nothing to BaseView.
 */
package com.talvatia.smarthome.activity.priority.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;

public interface PriorityContract extends BaseView {
}
