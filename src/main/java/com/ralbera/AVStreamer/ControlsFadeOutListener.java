/*
 * Animation listener that makes the panel's bottom bar INVISIBLE when a fade-out ends. The other
 * callbacks are empty.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.view.animation.Animation;

final class ControlsFadeOutListener implements Animation.AnimationListener
{
    final CapturePanel panel;

    ControlsFadeOutListener(CapturePanel panel)
    {
        this.panel = panel;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // If bottomBarShown is false, the bar is left as it is.
        if (panel.bottomBarShown)
        {
            panel.bottomBar.setVisibility(View.INVISIBLE);
        }
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
