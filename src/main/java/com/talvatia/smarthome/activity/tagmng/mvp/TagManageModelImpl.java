/*
 * Empty implementation of TagManageModel, returned by TagManagePresenter.createModel; it declares
 * no members.
 */
package com.talvatia.smarthome.activity.tagmng.mvp;

public final class TagManageModelImpl implements TagManageModel {

}
