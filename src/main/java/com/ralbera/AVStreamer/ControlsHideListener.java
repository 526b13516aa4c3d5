package com.ralbera.AVStreamer;

import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;

final class ControlsHideListener implements Animation.AnimationListener
{
    final CapturePanel panel;

    ControlsHideListener(CapturePanel panel)
    {
        this.panel = panel;
    }

    /**
     * After the hide animation, the top bar becomes INVISIBLE. On API 14 and later, devices
     * without a permanent menu key also hide the navigation bar.
     */
    public final void onAnimationEnd(Animation animation)
    {
        panel.topBar.setVisibility(View.INVISIBLE);

        boolean hasPermanentMenuKey = ViewConfiguration.get(panel.context).hasPermanentMenuKey();
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && hasPermanentMenuKey == false)
        {
            panel.surface.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
