package com.ralbera.AVStreamer;

import android.view.View;
import android.view.animation.Animation;

final class ControlsFadeOutHideListener implements Animation.AnimationListener
{
    final CapturePanel activity;

    ControlsFadeOutHideListener(CapturePanel activity)
    {
        this.activity = activity;
    }

    /**
     * INVISIBLE, not GONE, so keyboardView keeps its layout space after fading out.
     */
    public final void onAnimationEnd(Animation animation)
    {
        activity.keyboardView.setVisibility(View.INVISIBLE);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
