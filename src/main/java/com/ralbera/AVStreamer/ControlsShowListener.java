package com.ralbera.AVStreamer;

import android.view.View;
import android.view.animation.Animation;

final class ControlsShowListener implements Animation.AnimationListener
{
    final CapturePanel activity;

    ControlsShowListener(CapturePanel activity)
    {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation)
    {
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    /**
     * The keyboard is made visible at the start, so it is drawn while it animates in.
     */
    public final void onAnimationStart(Animation animation)
    {
        activity.keyboardView.setVisibility(View.VISIBLE);
    }
}
