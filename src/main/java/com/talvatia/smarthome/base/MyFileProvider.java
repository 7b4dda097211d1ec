/*
 * Subclass of the AndroidX FileProvider that adds no behavior of its own.
 */
package com.talvatia.smarthome.base;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
    public MyFileProvider() {
    }
}
