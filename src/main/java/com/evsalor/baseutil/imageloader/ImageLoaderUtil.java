/*
 * Every load first makes sure the global Universal Image Loader is initialised, then turns an
 * absolute file path into a file URI and hands it to displayImage, which fills the view
 * asynchronously. The three public loaders differ only in the options they pass: none, one
 * placeholder, or rounded corners with a listener.
 */
package com.evsalor.baseutil.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads images (file paths, http and drawable:// URIs) into ImageViews off the main thread.
 */
public class ImageLoaderUtil {
    private static final int ROUNDED_CORNER_RADIUS = 10;

    /**
     * These are the callbacks of loadRoundedImageView, matching the library's listener without the
     * failure reason.
     */
    public interface MyLoadingListener {
        void onLoadingStarted(String imageUri, View view);

        void onLoadingFailed(String imageUri, View view);

        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }

    /**
     * Initialises the loader on first use with default settings and the application context, so no
     * Activity is passed to it.
     */
    private static ImageLoader getLoader(View view) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        return loader;
    }

    private static String toUri(String url) {
        return url != null && url.startsWith("/") ? "file://" + url : url;
    }

    public static void loadImageView(String url, ImageView imageView) {
        getLoader(imageView).displayImage(toUri(url), imageView);
    }

    public static void loadImageView(String url, ImageView imageView, int placeholderResId) {
        // The same image covers loading, an empty URI and a failed load.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderResId)
                .showImageForEmptyUri(placeholderResId)
                .showImageOnFail(placeholderResId)
                .build();
        getLoader(imageView).displayImage(toUri(url), imageView, options);
    }

    public static void loadRoundedImageView(String url, ImageView imageView, final MyLoadingListener listener) {
        // The corner radius is 10 px. listener must be non-null, since each callback below calls
        // it directly.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(ROUNDED_CORNER_RADIUS))
                .build();
        getLoader(imageView).displayImage(toUri(url), imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onLoadingFailed(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }
        });
    }
}
