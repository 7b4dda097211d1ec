package com.talvatia.smarthome.base.wss.common.widget.pulltorefresh;

/**
 * Marks a screen whose list can be pulled to refresh (RefreshListActivity, RefreshListFragment).
 */
public interface PullToRefreshListener {
}
