/*
 * Holds the empty Placeholder class that Request2 uses as its cache-entry type.
 */
package com.talvatia.smarthome.base.android.volley;

public interface VolleyConstants {
    final class Placeholder {
    }
}
