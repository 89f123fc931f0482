/*
 * Maps the app's corner type to the transformation library's by comparing enum names
 * case-insensitively, falling back to ALL when no name matches; cornerType must not be null.
 */
package com.pridalio.android.toastappbase.imageloader.picasso;

import com.pridalio.android.toastappbase.imageloader.CornerType;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

class CornerTypeMapper {
    static RoundedCornersTransformation.CornerType toPicassoCornerType(CornerType cornerType) {
        for (RoundedCornersTransformation.CornerType type : RoundedCornersTransformation.CornerType.values()) {
            if (type.name().toLowerCase().equals(cornerType.name().toLowerCase())) {
                return type;
            }
        }

        return RoundedCornersTransformation.CornerType.ALL;
    }
}
