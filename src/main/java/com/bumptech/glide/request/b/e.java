package com.bumptech.glide.request.b;

import com.bumptech.glide.load.DataSource;

/**
 * A factory that always returns the shared no-op transition.
 *
 * @param <R> The type of resource that may be transitioned.
 */
public class e<R> implements h<R> {

  @SuppressWarnings("unchecked")
  @Override
  public f<R> a(DataSource source, boolean isFirstResource) {
    // Ignores both arguments; every call returns the same shared instance.
    return (f<R>) d.a;
  }
}
