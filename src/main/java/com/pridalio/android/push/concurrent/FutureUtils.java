/*
 * Wraps a value in an already completed Future, so get returns it at once.
 */
package com.pridalio.android.push.concurrent;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class FutureUtils {

    private FutureUtils() {
    }

    public static <T> Future<T> completedFuture(T value) {
        return CompletableFuture.completedFuture(value);
    }
}
