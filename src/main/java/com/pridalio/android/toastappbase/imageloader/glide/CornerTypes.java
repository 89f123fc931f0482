/*
 * Maps the app's CornerType onto the rounded-corner library's enum for
 * GlideImageLoaderBuilder.roundedCorner.
 */
package com.pridalio.android.toastappbase.imageloader.glide;

import com.pridalio.android.toastappbase.imageloader.CornerType;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

class CornerTypes {

    // matches by enum name ignoring case, falls back to ALL
    static RoundedCornersTransformation.CornerType toRoundedCornerType(CornerType cornerType) {
        RoundedCornersTransformation.CornerType[] cornerTypes = RoundedCornersTransformation.CornerType.values();
        for (RoundedCornersTransformation.CornerType c : cornerTypes) {
            // The first library constant whose name matches wins; for example, a CornerType named
            // TOP_LEFT returns the library's TOP_LEFT.
            if (c.name().toLowerCase().equals(cornerType.name().toLowerCase())) {
                return c;
            }
        }
        return RoundedCornersTransformation.CornerType.ALL;
    }
}
