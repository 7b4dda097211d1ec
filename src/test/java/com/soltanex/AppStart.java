package com.soltanex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.talvatia.smarthome.base.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric, as the launcher would: MainApplication, then ModuleInit. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void applicationStartsWithTheTalvatiaModule() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getContext());
        // Options keeps the first Application of the process (statics outlive one Robolectric test).
        assertTrue(Options.getInstance() instanceof MainApplication);
        assertNotNull(app.getReactNativeHost());
    }
}
