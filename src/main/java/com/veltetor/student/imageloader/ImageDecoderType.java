/*
 * Lists the decoding kinds the image loader distinguishes: normal, GIF, WebP and SVG.
 */
package com.veltetor.student.imageloader;

/**
 * ImageLoader中的解码类型
 */
public enum ImageDecoderType {
    NORMAL,
    GIF,
    WEBP,
    SVG
}
