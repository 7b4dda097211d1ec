/*
 * View contract for presenters: loading indicators and the Context that presenters read.
 */
package com.talvatia.smarthome.base.wss.common.base.mvp;

import android.content.Context;

public interface BaseView {

    void showLoading();

    void hideLoading();

    Context getContext();

}
