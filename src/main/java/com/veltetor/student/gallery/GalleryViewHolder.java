/*
 * Caches a gallery cell's three child views, kept as its tag.
 */
package com.veltetor.student.gallery;

import android.widget.ImageView;
import android.widget.TextView;

class GalleryViewHolder {
    ImageView imageView;
    ImageView checkedImageView;
    TextView checkedNumView;
}
