package com.bumptech.glide.request.b;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * Crossfades between drawables
 */
public class c implements f<Drawable> {
  private final int a;
  private final boolean b;

  public c(int duration, boolean crossFadeEnabled) {
    this.a = duration;
    this.b = crossFadeEnabled;
  }

  @Override
  public boolean a(Drawable result, g target) {
    Drawable drawable = target.b();
    // With no current drawable, fade from transparent so the TransitionDrawable still has two
    // layers.
    if (drawable == null) {
      drawable = new ColorDrawable(Color.TRANSPARENT);
    }
    TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { drawable, result });

    // When disabled, the old layer stays drawn beneath the incoming one instead of fading out.
    transitionDrawable.setCrossFadeEnabled(b);
    transitionDrawable.startTransition(a);

    target.e(transitionDrawable);
    // True because the target now holds the new drawable itself.
    return true;
  }
}
