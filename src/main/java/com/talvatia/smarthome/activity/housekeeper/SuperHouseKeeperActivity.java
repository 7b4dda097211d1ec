/*
 * Opens the house keeper screen under an action bar with a HouseKeeperPresenter. In loadData it
 * finds the expandable list and attaches a HouseKeeperAdapter built with an empty click listener.
 * No group data is passed to the adapter here, so its getGroupCount returns 0 until its groups
 * field is set.
 */
package com.talvatia.smarthome.activity.housekeeper;

import android.widget.ExpandableListView;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.housekeeper.adapter.HouseKeeperAdapter;
import com.talvatia.smarthome.activity.housekeeper.mvp.HouseKeeperListView;
import com.talvatia.smarthome.activity.housekeeper.mvp.HouseKeeperPresenter;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;

public class SuperHouseKeeperActivity extends ActionBarActivity implements HouseKeeperListView {
    ExpandableListView expandableListView;  // 设备列表

    @Override
    protected final BasePresenter createPresenter() {
        return new HouseKeeperPresenter();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_house_keeper;
    }

    @Override
    protected final void loadData() {
        // The view lookup and adapter setup happen in loadData, because initViews is left empty.
        this.expandableListView = (ExpandableListView) findViewById(R.id.expandlistview);

        // The listener interface declares no methods, so an empty anonymous instance satisfies it.
        HouseKeeperAdapter adapter = new HouseKeeperAdapter(new HouseKeeperAdapter.OnItemClickListener() {
        });

        this.expandableListView.setAdapter(adapter);
    }

    @Override
    protected final void initViews() {

    }
}
