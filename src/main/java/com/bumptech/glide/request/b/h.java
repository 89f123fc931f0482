package com.bumptech.glide.request.b;

import com.bumptech.glide.load.DataSource;

/**
 * A factory that creates transitions for newly loaded resources.
 *
 * @param <R> The type of the resource to transition.
 */
public interface h<R> {
  /**
   * Returns the transition to run to display the given resource.
   *
   * @param dataSource The {@link DataSource} the resource was loaded from.
   * @param isFirstResource True if this is the first resource for which an animation is being run.
   */
  f<R> a(DataSource dataSource, boolean isFirstResource);
}
