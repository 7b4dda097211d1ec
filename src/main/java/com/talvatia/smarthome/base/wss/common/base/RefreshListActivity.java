package com.talvatia.smarthome.base.wss.common.base;

import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.listener.OnListItemClickListener;
import com.talvatia.smarthome.base.wss.common.widget.pulltorefresh.PullToRefreshListener;

/**
 * 实现下拉刷新的基类
 *
 * Activity
 *
 * @param <P>
 */
public abstract class RefreshListActivity<P extends BasePresenter> extends ActionBarActivity<P>
        implements OnListItemClickListener, PullToRefreshListener {

}
