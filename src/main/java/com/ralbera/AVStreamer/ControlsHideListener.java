package com.ralbera.AVStreamer;

import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;

final class ControlsHideListener implements Animation.AnimationListener
{
    final CapturePanel activity;

    ControlsHideListener(CapturePanel activity)
    {
        this.activity = activity;
    }

    /**
     * After the hide animation, the top bar becomes INVISIBLE (4). On API 14 and later, devices
     * without a permanent menu key also hide the navigation bar.
     */
    public final void onAnimationEnd(Animation animation)
    {
        activity.topBar.setVisibility(4);

        int sdkInt = Build.VERSION.SDK_INT;
        boolean hasPermanentMenuKey = ViewConfiguration.get(activity.context).hasPermanentMenuKey();
        if ((sdkInt >= 14) && hasPermanentMenuKey == false)
        {
            activity.surface.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
