package com.talvatia.smarthome.base.wss.common.base;

import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;
import com.talvatia.smarthome.base.wss.common.listener.OnListItemClickListener;
import com.talvatia.smarthome.base.wss.common.widget.pulltorefresh.PullToRefreshListener;

/**
 * 实现PullToRefershList的Fragment
 * item的点击事件
 *
 * @param <P>
 */
public abstract class RefreshListFragment<P extends BasePresenter> extends BaseMvpFragment<P> implements OnListItemClickListener,
        PullToRefreshListener {

}
