/*
 * Entry point of a load chain: pick a source, then configure the builder.
 */
package com.pridalio.android.toastappbase.imageloader;

import android.widget.ImageView;

public interface ImageLoader {

    ImageLoaderBuilder load(int resourceId);

    ImageLoaderBuilder load(String url);

    void clear(ImageView imageView);
}
