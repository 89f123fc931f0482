package com.pridalio.android.toastappbase;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pridalio.android.toastappbase.imageloader.BaseImageLoader;
import com.pridalio.android.toastappbase.imageloader.ImageLoaderCallback;
import com.pridalio.android.toastappbase.imageloader.glide.transform.BorderedCircleTransformation;
import com.pridalio.android.toastappbase.imageloader.picasso.transform.BorderedCircleTransform;
import com.veltetor.student.AppTest;
import com.veltetor.student.StandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;
import java.util.Arrays;

public class ImageLoaderTest extends AppTest {

    /**
     * Feeds the transformation's cache key into a fresh SHA-256 digest, so two transformations
     * share a cache entry only if they write the same bytes.
     */
    private static byte[] diskCacheKey(BorderedCircleTransformation transformation) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        transformation.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void circlesWithAnotherRingAreCachedApart() throws Exception {
        byte[] thin = diskCacheKey(new BorderedCircleTransformation(2, Color.RED));
        // Changing only the width (2 to 6) or only the color must change the digest. Arrays are
        // compared through their string form because array equals checks identity.
        assertNotEquals(Arrays.toString(thin), Arrays.toString(diskCacheKey(new BorderedCircleTransformation(6, Color.RED))));
        assertNotEquals(Arrays.toString(thin), Arrays.toString(diskCacheKey(new BorderedCircleTransformation(2, Color.BLUE))));
        // The other transform's string key must likewise differ when only the width changes.
        assertNotEquals(new BorderedCircleTransform(2, Color.RED).key(), new BorderedCircleTransform(6, Color.RED).key());
    }

    @Test
    public void aFailedLoadWithNoErrorImageReachesTheCallback() {
        // One-element arrays let the anonymous callback set values that the test reads after the
        // wait.
        boolean[] failed = {false};
        Drawable[] reported = new Drawable[1];
        BaseImageLoader.with(RuntimeEnvironment.getApplication()).load(server.getUrl() + "/files/missing.png")
                .override(10).into(new ImageView(RuntimeEnvironment.getApplication()), new ImageLoaderCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        failed[0] = true;
                        reported[0] = errorDrawable;
                    }
                });
        StandIn.await("the failure", () -> failed[0]);
        // With no error image configured, the drawable passed to onLoadFailed is null.
        assertNull(reported[0]);
    }
}
