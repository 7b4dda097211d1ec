package com.talvatia.smarthome.tool;

import android.app.Activity;
import android.content.Intent;

import com.talvatia.smarthome.picture.PictureSelectorActivity;
import com.talvatia.smarthome.picture.model.PictureConfig;
import com.talvatia.smarthome.picture.ucrop.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's picture picker. mode 1 adds pictures to the ones already chosen (up to max),
 * mode 2 picks one picture; the listener gets the whole resulting list.
 */
public class PictureLauncher {

    public static void startPictureSelector(Activity activity, int mode, int max, List<ImageItem> selected,
                                            PictureConfig.OnPictureSelectedListener listener) {
        PictureConfig config = new PictureConfig();
        config.mode = mode;
        config.maxCount = max;
        if (selected != null) {
            config.selected = new ArrayList<>(selected);
        }
        config.listener = listener;
        PictureConfig.current = config;
        activity.startActivity(new Intent(activity, PictureSelectorActivity.class));
    }
}
