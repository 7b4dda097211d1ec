/*
 * Model for the history list screen, adding nothing to the contract.
 */
package com.talvatia.smarthome.activity.speedlist;

import com.talvatia.smarthome.activity.speedlist.contract.SpeedListPresenterContract;

public final class SpeedListPresenter implements SpeedListPresenterContract {
}
