/*
 * Member-less implementation of TopologyPresenter, used as the topology presenter's model.
 */
package com.talvatia.smarthome.activity.topology.presenter;

public final class TopologyPresenterImpl implements TopologyPresenter {
}
