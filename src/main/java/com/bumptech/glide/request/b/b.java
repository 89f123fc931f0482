package com.bumptech.glide.request.b;

/** Builds {@link a_2} instances. */
public class b {
  private final int a;
  private boolean b;

  public b() {
    // Default duration of 300 ms, as read by TransitionDrawable.startTransition.
    this(300);
  }

  public b(int duration) {
    this.a = duration;
  }

  public a_2 a() {
    return new a_2(a, b);
  }
}
