/*
 * Empty marker interface that bounds BasePresenter's model type parameter.
 */
package com.talvatia.smarthome.base.wss.common.base.mvp;

public interface BaseModel {
}
