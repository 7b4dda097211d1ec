package com.talvatia.smarthome.base.wss.common.base;

import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;

/**
 * 顶部带标签页的Activity
 *
 * @param <P> presenter
 */
public abstract class HorizontalTabActivity<P extends BasePresenter> extends ActionBarActivity<P> {

}
