/*
 * View contract for the tag screen; it adds nothing to BaseView.
 */
package com.talvatia.smarthome.activity.tagmng.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseView;

public interface TagManageView extends BaseView {
}
