/*
 * Base MVP presenter that holds its view weakly and exposes it to subclasses through a dynamic
 * proxy. attachView stores the view, builds the proxy over the view class's interfaces, and calls
 * createModel when no model exists yet. detachView drops the model and the view reference, so a
 * later attachView creates a fresh model. Once the view is detached or collected, proxy calls are
 * no longer forwarded to it and the handler returns null instead.
 */
package com.talvatia.smarthome.base.wss.common.base.mvp;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {

    private WeakReference<V> viewRef;

    protected V proxyView;

    protected M model;


    /**
     * Call before using proxyView or getContext. The view's class must itself declare V among
     * its interfaces, or the proxy cast fails.
     */
    public final void attachView(V view) {

        viewRef = new WeakReference<>(view);
        // Calls on the proxy reach the view only while it is still attached
        proxyView = (V) Proxy
                .newProxyInstance(view.getClass().getClassLoader(), view.getClass().getInterfaces(),
                        new ViewInvocationHandler(viewRef.get()));

        if (model == null) {

            model = createModel();
        }
    }


    public final void detachView() {

        model = null;

        if (isViewAttached()) {

            viewRef.clear();
            viewRef = null;
        }
    }


    protected final boolean isViewAttached() {

        return viewRef != null && viewRef.get() != null;
    }


    protected final Context getContext() {

        return proxyView.getContext();
    }


    protected abstract M createModel();


    private final class ViewInvocationHandler implements InvocationHandler {

        private final WeakReference<BaseView> view;


        ViewInvocationHandler(BaseView view) {

            this.view = new WeakReference<>(view);
        }


        @Override
        public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

            BaseView target = view.get();
            // The view must still be held by both the presenter's reference and this handler's own
            // reference. After detachView, or once the view is collected, the call is skipped, so
            // getContext on the presenter then yields null.
            if (isViewAttached() && target != null) {

                return method.invoke(target, args);
            }

            return null;
        }

    }

}
