package com.talvatia.smarthome.picture.model;

import com.talvatia.smarthome.picture.ucrop.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One picking session of the picture picker: the mode (1 = several pictures, 2 = one picture, as
 * for the avatar), the most pictures kept, the pictures already chosen and who gets the result.
 */
public class PictureConfig {

    public interface OnPictureSelectedListener {
        void onPictureSelected(List<ImageItem> images);
    }

    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    /** the session PictureSelectorActivity serves; one picker is open at a time */
    public static PictureConfig current;

    public int mode;
    public int maxCount;
    public List<ImageItem> selected = new ArrayList<>();
    public OnPictureSelectedListener listener;
}
