/*
 * Presenter for the tag screen whose only behaviour is supplying a TagManageModelImpl as its model
 * through createModel.
 */
package com.talvatia.smarthome.activity.tagmng.mvp;

import com.talvatia.smarthome.base.wss.common.base.mvp.BaseModel;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;

public final class TagManagePresenter extends BasePresenter {

    @Override
    protected final BaseModel createModel() {
        return new TagManageModelImpl();
    }
}
