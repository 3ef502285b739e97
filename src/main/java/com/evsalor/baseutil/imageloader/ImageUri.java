package com.evsalor.baseutil.imageloader;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * Image URIs that ImageLoaderUtil loads.
 */
public enum ImageUri {
    DRAWABLE(ImageDownloader.Scheme.DRAWABLE);

    private final ImageDownloader.Scheme scheme;

    ImageUri(ImageDownloader.Scheme scheme) {
        this.scheme = scheme;
    }

    public String getUri(String path) {
        return scheme.wrap(path);
    }
}
