/*
 * Runs one picking session handed over through the static PictureConfig.current. onCreate asks for
 * the camera permission when needed, then openPicker starts a chooser over the system content
 * picker, adding camera capture when the permission is held. onActivityResult clears the session,
 * copies each picked picture into a cache folder (or takes the camera file), merges the paths with
 * the pictures already chosen up to maxCount, passes the list to the listener and finishes.
 * cameraFile is the only state kept between these calls, and it survives recreation through the
 * saved instance state.
 */
package com.talvatia.smarthome.picture;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.talvatia.smarthome.R;
import com.talvatia.smarthome.picture.model.PictureConfig;
import com.talvatia.smarthome.picture.ucrop.model.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's picture picker: offers the system's image picker and the camera, copies what was
 * picked into the app's cache and hands the pictures to the session's listener (PictureConfig.current).
 */
public class PictureSelectorActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;

    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance had already started its chooser, so only cameraFile is restored;
        // starting another picker here would open a second one.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("cameraFile");
            cameraFile = path != null ? new File(path) : null;
            return;
        }
        // With no session to serve there is nowhere to send a result, so the screen closes without
        // a picker.
        if (PictureConfig.current == null) {
            finish();
            return;
        }
        // Runtime permissions exist only from API 23; below that, or once granted, the camera is
        // offered at once.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else {
            openPicker(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // A denied or cancelled request (empty grantResults) still opens the picker, only
            // without the camera choice.
            openPicker(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void openPicker(boolean withCamera) {
        PictureConfig config = PictureConfig.current;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // Multi-select is requested only when more than one slot is left: maxCount 9 with 8
        // selected leaves 1, so a single pick is asked for.
        if (config.mode == PictureConfig.MODE_MULTIPLE && config.maxCount - config.selected.size() > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(pick, getString(R.string.picture_select_title));
        if (withCamera) {
            // The capture target is shared through FileProvider under the authority package name +
            // ".fileProvider", which has to match the declared provider; the write and read grants
            // let the camera app fill the file.
            cameraFile = new File(pictureDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", cameraFile);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, output);
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        try {
            startActivityForResult(chooser, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        PictureConfig config = PictureConfig.current;
        // The session is cleared before the result is checked, so a cancelled pick also ends it.
        PictureConfig.current = null;
        if (resultCode != RESULT_OK || config == null) {
            finish();
            return;
        }
        List<String> paths = new ArrayList<>();
        // Several picks arrive as ClipData and a single pick through getData(); when neither is
        // present, the result is taken as a camera capture and used only if cameraFile is
        // non-empty.
        ClipData clip = data != null ? data.getClipData() : null;
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                String path = copyToCache(clip.getItemAt(i).getUri());
                if (path != null) {
                    paths.add(path);
                }
            }
        } else if (data != null && data.getData() != null) {
            String path = copyToCache(data.getData());
            if (path != null) {
                paths.add(path);
            }
        } else if (cameraFile != null && cameraFile.length() > 0) {
            paths.add(cameraFile.getAbsolutePath());
        }
        List<ImageItem> result = new ArrayList<>();
        // In multiple mode the earlier pictures come first and new ones fill the remaining slots:
        // maxCount 9, 7 selected and 4 picked give 9, with the last 2 picks dropped. Single mode
        // returns only new pictures.
        if (config.mode == PictureConfig.MODE_MULTIPLE && config.selected != null) {
            result.addAll(config.selected);
        }
        for (String path : paths) {
            if (result.size() >= config.maxCount) {
                break;
            }
            ImageItem item = new ImageItem();
            item.setPath(path);
            result.add(item);
        }
        // When nothing could be read or copied, the listener is not called, so callers keep their
        // old list.
        if (!paths.isEmpty() && config.listener != null) {
            config.listener.onPictureSelected(result);
        }
        finish();
    }

    private File pictureDir() {
        // The result of mkdirs is not checked; it is also false when the folder already exists.
        File dir = new File(getCacheDir(), "picture");
        dir.mkdirs();
        return dir;
    }

    /** copies one picked picture into the cache so the callers get a file path */
    private String copyToCache(Uri uri) {
        if (uri == null) {
            return null;
        }
        // nanoTime keeps the names distinct for pictures copied in one loop; the .jpg suffix is
        // fixed whatever the source type.
        File file = new File(pictureDir(), "pick_" + System.nanoTime() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
