/*
 * Event posted on EventBus by MultiBundleHelperModule.closeBuzByBuzIndex, carrying the page index.
 */
package com.dortatra.event;

public class EventCloseBuzByBuzIndex {

    public int buzIndex = 0;

    public EventCloseBuzByBuzIndex(int buzIndex) {
        this.buzIndex = buzIndex;
    }
}
