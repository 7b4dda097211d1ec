/*
 * Base fragment that wraps the subclass layout from getLayoutId inside a shared fragment_base
 * frame. initViews runs from onViewCreated, once the view tree exists. onCreate stores the host
 * activity as context and creates the LoadingDialogHelper before any view is built. setTabTitle
 * stores a HorizontalTabTitle for subclasses, and onEventBus is an empty main-thread hook to
 * override.
 */
package com.talvatia.smarthome.base.wss.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.base.wss.common.bean.Event;
import com.talvatia.smarthome.base.wss.common.bean.HorizontalTabTitle;
import com.talvatia.smarthome.base.wss.common.widget.dialog.LoadingDialogHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment的基类
 *
 */
public abstract class BaseFragment extends Fragment {

    public Context context;
    private View rootView;
    protected HorizontalTabTitle tabTitle;
    protected LoadingDialogHelper loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        loadingDialog = new LoadingDialogHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_base, container, false);
        ViewGroup frameLayout = rootView.findViewById(R.id.fl_content);
        // With a null parent the root element's layout_ attributes are ignored inside fl_content.
        frameLayout.addView(getLayoutInflater().inflate(getLayoutId(), null));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化资源，比如findviewById以及设置监听，一定要在此方法中写
     */
    abstract protected void initViews();
    /**
     * 获取要加载的布局
     */
    abstract protected int getLayoutId();

    public final void setTabTitle(HorizontalTabTitle tabTitle) {
        this.tabTitle = tabTitle;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Event event) {

    }
}
