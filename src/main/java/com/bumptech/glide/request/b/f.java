package com.bumptech.glide.request.b;

/**
 * Animates a newly loaded resource onto a target.
 *
 * @param <R> The type of resource that will be transitioned.
 */
public interface f<R> {
  /**
   * Runs the transition on the given resource.
   *
   * @param result The newly loaded resource that should be displayed.
   * @return true if the transition set the resource on the target
   */
  boolean a(R result, g target);
}
