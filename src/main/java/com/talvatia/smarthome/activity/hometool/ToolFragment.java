/*
 * A lazily loaded fragment that supplies the tool tab's layout resource; it creates no presenter
 * and binds no views.
 */
package com.talvatia.smarthome.activity.hometool;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.base.BaseLazyFragment;
import com.talvatia.smarthome.base.wss.common.base.mvp.BasePresenter;

public class ToolFragment extends BaseLazyFragment {

    @Override
    protected final BasePresenter createPresenter() {
        // Null means no presenter is attached to this fragment.
        return null;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_home_fragment_tool;
    }

    @Override
    protected final void initViews() {

    }

    @Override
    public final void loadLazyData() {

    }
}
