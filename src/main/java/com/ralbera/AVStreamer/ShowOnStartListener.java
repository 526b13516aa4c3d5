/*
 * Makes the panel's topBar visible as soon as the watched animation starts, so the bar shows for
 * the whole animation; end and repeat do nothing.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.view.animation.Animation;

final class ShowOnStartListener implements Animation.AnimationListener {
        final CapturePanel view;

        ShowOnStartListener(CapturePanel view) {
            this.view = view;
        }

        public final void onAnimationStart(Animation animation) {
            this.view.topBar.setVisibility(View.VISIBLE);
        }

        public final void onAnimationEnd(Animation animation) {
        }

        public final void onAnimationRepeat(Animation animation) {
        }
    }
