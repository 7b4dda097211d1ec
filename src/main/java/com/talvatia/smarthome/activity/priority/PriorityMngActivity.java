/*
 * Screen that shows the preview layout and implements the priority view contract, with empty data
 * loading and view setup, and no presenter because createPresenter returns null.
 */
package com.talvatia.smarthome.activity.priority;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.activity.priority.mvp.PriorityContract;
import com.talvatia.smarthome.base.wss.common.base.ActionBarActivity;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;

public class PriorityMngActivity extends ActionBarActivity implements PriorityContract {
    @Override
    protected final int getLayoutId() {
        return R.layout.picture_activity_external_preview;
    }

    @Override
    protected final void loadData() {

    }

    @Override
    protected final void initViews() {

    }

    @Override
    protected final BasePresenter createPresenter() {
        return null;
    }
}
