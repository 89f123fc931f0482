package com.bumptech.glide.request.b;

/**
 * A transition that does nothing.
 *
 * @param <R> The type of resource that is not transitioned.
 */
public class d<R> implements f<R> {
  /**
   * One instance serves every R because the class keeps no state of type R.
   */
  static final d<?> a = new d<>();
  private static final h<?> b = new e<>();

  /**
   * Returns the shared factory that always returns the shared no-op transition.
   */
  @SuppressWarnings("unchecked")
  public static <R> h<R> a() {
    return (h<R>) b;
  }

  /**
   * Returns the shared no-op transition instance.
   */
  @SuppressWarnings("unchecked")
  public static <R> f<R> b() {
    return (f<R>) a;
  }

  @Override
  public boolean a(R current, g target) {
    // False: the target was not given the resource, so the caller must set it itself.
    return false;
  }
}
