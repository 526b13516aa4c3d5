/*
 * Animation listener that makes the panel's keyboardView VISIBLE as soon as a show animation
 * starts, so the view is drawn while it animates in. End and repeat do nothing.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.view.animation.Animation;

final class ControlsShowListener implements Animation.AnimationListener
{
    final CapturePanel panel;

    ControlsShowListener(CapturePanel panel)
    {
        this.panel = panel;
    }

    public final void onAnimationEnd(Animation animation)
    {
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
        panel.keyboardView.setVisibility(View.VISIBLE);
    }
}
