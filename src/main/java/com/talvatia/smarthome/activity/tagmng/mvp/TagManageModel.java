/*
 * Model contract for the tag screen, adding nothing to BaseModel.
 */
package com.talvatia.smarthome.activity.tagmng.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;

public interface TagManageModel extends BaseModel {

}
