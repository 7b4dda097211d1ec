/*
 * Initializes the smarthome library by calling Options.init with the given Application.
 */
package com.dortatra.talvatia;

import android.app.Application;

import com.talvatia.smarthome.base.Options;

public class ModuleInit {

    public static void init(Application application) {
        new Options().init(application);
    }

}
