/*
 * An on-screen joystick that turns touches into a normalised deflection and moves a thumb view to
 * follow the finger. Touch handling writes normalizedX and normalizedY. A Timer started on attach
 * reads them every 20 ms on its own thread to send mouse moves, which is why those fields are
 * volatile. On release the deflection is zeroed and the thumb recentred. The centre and radius are
 * fixed at construction from the display density for a 160 by 140 dp area.
 */
package com.ralbera.AVStreamer.keyboard;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralbera.AVStreamer.R;

import java.util.Timer;

public class JoystickView extends KeyView {

    private static final String TAG = JoystickView.class.getSimpleName();

    private View thumb;
    private float density;
    /**
     * True between a down event and an up or cancel event. Move events without a prior down are
     * ignored.
     */
    boolean pressed;

    /**
     * Each value lies in -1..1: one component of the clamped deflection divided by the radius.
     */
    volatile float normalizedX;
    volatile float normalizedY;
    private float centerX;
    private float centerY;
    private float radius = 0;
    private Timer timer;

    public JoystickView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.joystic, this, true);
        setBackgroundResource(0);
        clearNormalBackground();

        thumb = findViewById(R.id.joystick_thumb);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        density = outMetrics.density;

        // These values are in pixels. For example, at density 2 the centre is (160, 140) and the
        // radius is 128.
        centerX = 160 * density / 2;
        centerY = 140 * density / 2;
        radius = 64 * density;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        timer = new Timer();
        // Polls the deflection every 20 ms, starting 20 ms from now, while the view is attached.
        timer.schedule(new JoystickTimerTask(this), 20, 20);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops polling. A new timer is created on the next attach.
        timer.cancel();
        super.onDetachedFromWindow();
    }

    private void moveThumb(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        float dx = x - centerX;
        float dy = y - centerY;
        float magnitude = (float) Math.sqrt(dx * dx + dy * dy);
        float angle = (float) Math.atan2(dy, dx);

        // Clamp the deflection to the joystick radius
        if (magnitude > radius) {
            // Keeps the direction but shortens the vector to the radius. For example, at radius
            // 128 a touch 256 px right of centre gives dx 128 and normalizedX 1.
            dx = (float) (Math.cos(angle) * radius);
            dy = (float) (Math.sin(angle) * radius);
        }
        normalizedX = dx / radius;
        normalizedY = dy / radius;

        LayoutParams lp = (LayoutParams) thumb.getLayoutParams();
        // Centres the thumb on the touch. Past the right edge it is anchored right with a
        // negative right margin instead.
        int left = (int) x - lp.width / 2;
        if (left + lp.width > getWidth()) {
            lp.leftMargin = 0;
            lp.rightMargin = getWidth() - (left + lp.width);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        } else {
            lp.leftMargin = left;
            lp.rightMargin = 0;
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        }

        // The same rule applies vertically: past the bottom edge, the thumb is anchored to the
        // bottom with a negative bottom margin.
        int top = (int) y - lp.height / 2;
        if (top + lp.height > getHeight()) {
            lp.topMargin = 0;
            lp.bottomMargin = getHeight() - (top + lp.height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        } else {
            lp.topMargin = top;
            lp.bottomMargin = 0;
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }

        // Clears centring so the margins take effect, and resizes the thumb to 140 dp on every
        // move.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        lp.width = (int) (density * 140);
        lp.height = (int) (density * 140);
        thumb.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When the view is not clickable, the base class handles the touch and the joystick stays
        // still.
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                moveThumb(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    moveThumb(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    // Zeroing the deflection stops the timer task from sending any more moves.
                    normalizedX = 0;
                    normalizedY = 0;
                    pressed = false;
                    LayoutParams lp = (LayoutParams) thumb.getLayoutParams();
                    lp.setMargins(0, 0, 0, 0);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    lp.width = (int) (density * 140);
                    lp.height = (int) (density * 140);
                    thumb.setLayoutParams(lp);
                }
                break;
        }
        // Consumes every event while clickable so that the later move and up events keep arriving.
        return true;
    }
}
