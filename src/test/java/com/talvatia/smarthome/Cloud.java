package com.talvatia.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.talvatia.cloudstub.CloudServer;
import com.talvatia.smarthome.tool.UserPrefs;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/** Test support: the cloud stand-in on 127.0.0.1, with the app's server settings pointed at it. */
public final class Cloud {

    public static CloudServer start(String... options) throws Exception {
        forgetFileProviderRoots();
        // The settings outlive one Robolectric test (UserPrefs keeps the process's first
        // Application): each test starts from a fresh install's settings.
        UserPrefs.getUserPrefs().edit().clear().commit();
        CloudServer server = new CloudServer(options);
        server.log = false;
        server.start(0);
        UserPrefs.putString("server_ip", "127.0.0.1");
        UserPrefs.putInt("tcp_port_num", server.getPort());
        UserPrefs.putInt("port_num", server.getHttpPort());
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive from a background thread). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** All the texts shown under a view. */
    public static String texts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * FileProvider keeps each authority's roots in a static map, while every Robolectric test has
     * its own data folder: a new test starts as a new process would.
     */
    public static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private Cloud() {
    }
}
