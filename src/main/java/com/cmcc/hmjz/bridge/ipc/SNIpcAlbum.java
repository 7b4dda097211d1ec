package com.cmcc.hmjz.bridge.ipc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cmcc.hmjz.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where a camera's recordings and snapshots are kept: <files>/album/<connectId>/<channel>/, videos
 * under video/, each video's cover next to it as .jpg, and small thumbnails under thumb/.
 */
public class SNIpcAlbum {
    private static final int THUMBNAIL_WIDTH = 320;

    /** Directory (ending in a separator) for the videos of one camera channel. */
    public String getVideoPath(String connectId, String password, String channel) {
        File dir = new File(AppContext.getContext().getFilesDir(),
                "album" + File.separator + connectId + File.separator + channel + File.separator + "video");
        return dir.getAbsolutePath() + File.separator;
    }

    /** Cover image path of a video: the same path with ".jpg" for its extension. */
    public String getVideoThumbnailByVideoPath(String videoPath) {
        int dot = videoPath.lastIndexOf('.');
        int slash = videoPath.lastIndexOf(File.separatorChar);
        String base = dot > slash ? videoPath.substring(0, dot) : videoPath;
        return base + ".jpg";
    }

    /** Thumbnail path of an image: thumb/<name> in the image's directory. */
    public String getImageThumbnailPath(String imagePath) {
        File image = new File(imagePath);
        return new File(new File(image.getParentFile(), "thumb"), image.getName()).getAbsolutePath();
    }

    /** Writes a copy of the image at imagePath scaled to 320 px wide, as JPEG, to thumbnailPath. */
    public void getImgThumbnail(String imagePath, String thumbnailPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return;
        }
        int height = Math.max(1, bitmap.getHeight() * THUMBNAIL_WIDTH / bitmap.getWidth());
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, THUMBNAIL_WIDTH, height, true);
        File file = new File(thumbnailPath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
