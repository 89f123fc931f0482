/*
 * Names the two image libraries the loader can be backed by: Glide and Picasso.
 */
package com.veltetor.student.imageloader;

/**
 * 支持的加载类库
 */
public enum ImageLoaderType {
    Glide,
    Picasso
}
