package com.bumptech.glide.request.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * Produces a cross fade transition for drawables. Resources coming from the memory cache get no
 * transition.
 */
public class a_2 implements h<Drawable> {

  /**
   * Duration passed through unchanged to TransitionDrawable.startTransition.
   */
  private final int a;
  private final boolean b;

  private c c;

  protected a_2(int duration, boolean crossFadeEnabled) {
    this.a = duration;
    this.b = crossFadeEnabled;
  }

  /**
   * Memory-cache hits get the shared no-op transition, so cached images appear at once without
   * fading in.
   */
  @Override
  public f<Drawable> a(DataSource source, boolean isFirstResource) {
    return source == DataSource.MEMORY_CACHE ? d.<Drawable>b()
        : a();
  }

  // The cross fade transition is created once and reused.
  private f<Drawable> a() {
    // Built on first use and then reused for every later load.
    if (c == null) {
      c = new c(a, b);
    }
    return c;
  }
}
