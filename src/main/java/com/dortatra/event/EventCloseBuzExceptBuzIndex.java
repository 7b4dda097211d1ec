/*
 * Event posted on EventBus by MultiBundleHelperModule.closeBuzExceptBuzIndex, carrying the page
 * index.
 */
package com.dortatra.event;

public class EventCloseBuzExceptBuzIndex {
    public int buzIndex = 0;

    public EventCloseBuzExceptBuzIndex(int buzIndex) {
        this.buzIndex = buzIndex;
    }
}
