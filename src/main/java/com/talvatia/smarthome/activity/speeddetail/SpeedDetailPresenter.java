/*
 * Model for the detail screen, adding nothing to the contract.
 */
package com.talvatia.smarthome.activity.speeddetail;

import com.talvatia.smarthome.activity.speeddetail.contract.SpeedDetailPresenterContract;

public final class SpeedDetailPresenter implements SpeedDetailPresenterContract {
}
