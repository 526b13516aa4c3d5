/*
 * Turns horizontal touch drags into slider moves, bracketed by StreamerService.sliderMoveBegin and
 * sliderMoveEnd.
 */
package com.ralbera.AVStreamer;

import android.view.MotionEvent;
import android.view.View;

final class SliderTouchListener implements View.OnTouchListener {
    final Slider slider;
    private float lastX;

    SliderTouchListener(Slider slider) {
        this.slider = slider;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        int action = motionevent.getAction();
        // Raw screen X is used, so the delta is unaffected by the view's own position.
        float rawX = motionevent.getRawX();
        if (action == MotionEvent.ACTION_DOWN) {
            StreamerService.sliderMoveBegin();
            lastX = rawX;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Moves by the change since the previous event: raw X going from 100 to 112 moves the
            // slider by 12.
            float dx = rawX - lastX;
            this.slider.movePosition(dx);
            lastX = rawX;
        } else if (action == MotionEvent.ACTION_UP) {
            StreamerService.sliderMoveEnd();
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
