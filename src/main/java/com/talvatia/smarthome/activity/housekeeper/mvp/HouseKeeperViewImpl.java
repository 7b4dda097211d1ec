/*
 * Provides the empty HouseKeeperView that HouseKeeperPresenter uses as its model.
 */
package com.talvatia.smarthome.activity.housekeeper.mvp;

public final class HouseKeeperViewImpl implements HouseKeeperView {

}
