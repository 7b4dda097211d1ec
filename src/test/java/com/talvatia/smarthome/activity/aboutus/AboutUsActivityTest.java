/*
 * Checks that the about-us screen, built with no extras, loads into its web view the about address
 * of the local CloudServer, and that this address really serves the page. A fresh server is
 * started before each test and stopped after it.
 */
package com.talvatia.smarthome.activity.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.Cloud;
import com.talvatia.smarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** About us (opened from the personal page with no extras): the page the cloud names, in the web view. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    private CloudServer server;

    @Before
    public void start() throws Exception {
        // Cloud.start binds port 0, so the HTTP port is read back from the server instead of being
        // fixed.
        server = Cloud.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loadsThePageFromTheReply() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        WebView web = about.findViewById(R.id.webView);
        // The URL is set after a reply from a background thread, so the main looper is idled until
        // one is loaded, failing after ten seconds.
        Cloud.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + server.getHttpPort() + "/about", url);
        // Fetches the page over real HTTP, so the test fails if the URL is well formed but nothing
        // serves it.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("About us"));
        }
    }
}
