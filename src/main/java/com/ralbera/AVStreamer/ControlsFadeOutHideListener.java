/*
 * Animation listener that hides the panel's keyboardView once its fade-out animation finishes. The
 * start and repeat callbacks do nothing.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.view.animation.Animation;

final class ControlsFadeOutHideListener implements Animation.AnimationListener
{
    /**
     * Panel whose keyboardView this listener hides. The constructor sets it once.
     */
    final CapturePanel panel;

    ControlsFadeOutHideListener(CapturePanel panel)
    {
        this.panel = panel;
    }

    /**
     * INVISIBLE, not GONE, so keyboardView keeps its layout space after fading out.
     */
    public final void onAnimationEnd(Animation animation)
    {
        panel.keyboardView.setVisibility(View.INVISIBLE);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
