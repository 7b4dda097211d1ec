/*
 * Holds activities in a public HashSet, which keeps no order and ignores duplicates.
 */
package com.talvatia.smarthome.base.wss.common.support;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class ActivityStack {

    public Set<Activity> activities;


    public ActivityStack() {

        this.activities = new HashSet<>();
    }

}
