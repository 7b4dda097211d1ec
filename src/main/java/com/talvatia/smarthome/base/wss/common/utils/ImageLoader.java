/*
 * Loads a URL into an ImageView with Glide, either as a cropped picture or as a circle, showing a
 * placeholder while loading and another drawable on error.
 */
package com.talvatia.smarthome.base.wss.common.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talvatia.smarthome.R;

public final class ImageLoader {

    public static void loadImage(ImageView img, String newsUrl) {
        // A null or empty URL returns early and leaves whatever the view already shows.
        if (TextUtils.isEmpty(newsUrl)) {
            return;
        }

        // Later calls replace earlier ones on these options: centerCrop overrides fitCenter, and
        // of the four disk cache strategies only RESOURCE, the last, takes effect;
        // skipMemoryCache(true) keeps results out of the memory cache.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.nodata_search)
                .error(R.drawable.nodata_search)
                .fitCenter()
                .centerCrop()
                .skipMemoryCache(true)               // Glide在处理Bitmap缓存的时候,可以选择是否跳过Memory Cache,默认false
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .diskCacheStrategy(DiskCacheStrategy.NONE)         // 不缓存任何内容
                .diskCacheStrategy(DiskCacheStrategy.DATA)         // 只会缓存原来的图片分辨率(原始分辨率的图片)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);    // 只会缓存转化过后的图片分辨率

        Glide.with(img.getContext()).load(newsUrl).apply(options).into(img);
    }

    public static void loadCircleImage(ImageView img, String newsUrl) {
        if (TextUtils.isEmpty(newsUrl)) {
            return;
        }

        // circleCropTransform already sets the circular crop, so this adds only a placeholder, a
        // white error drawable and a red fallback drawable.
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.ic_loading_image)
                .error(new ColorDrawable(Color.WHITE))
                .fallback(new ColorDrawable(Color.RED));

        Glide.with(img.getContext()).load(newsUrl).apply(options).into(img);
    }
}
