/*
 * Turns touches on a view into gesture calls on StreamerService: one finger taps and drags, two
 * fingers tap, pan and pinch, and three fingers tap and swipe. onTouch only queues a copy of each
 * event. The TouchDispatchLoop thread started by the constructor takes the events out and calls
 * the handle methods, and cursor moves and toolbar toggles are posted to streamHandler. The handle
 * methods share per-gesture state: each one clears the others' active flags, and moved, once set
 * by a two-finger gesture, silences one-finger MOVE and UP until the next DOWN.
 */
package com.ralbera.AVStreamer;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

public final class TouchHandler implements View.OnTouchListener {
    /**
     * Direction bits that are OR-ed into gestureFlags and threeTouchGesture. A swipe in one
     * direction leaves exactly one bit set. A mix such as RIGHT|LEFT = 3 equals none of the
     * constants, and -1 marks a touch held for over 1000 ms.
     */
    private final byte FLAG_DOWN = 8;
    private final byte FLAG_LEFT = 1;
    private final byte FLAG_RIGHT = 2;
    private final byte FLAG_UP = 4;
    final ScreenActivity activity;
    /**
     * Direction bits collected during the current two-finger touch; a value still 0 at POINTER_UP
     * means a two-finger tap.
     */
    byte gestureFlags = 0;
    /**
     * Copy of the three-finger POINTER_DOWN, kept from then until POINTER_UP; TouchDispatchLoop
     * reads it to hand the gesture every later event.
     */
    MotionEvent threeTouchStart;
    byte threeTouchGesture = 0;
    /**
     * Copy of the two-finger start event; the swipe offsets and the first pan step are measured
     * from it. twoTouchPrev holds the last event that zoomed or panned.
     */
    MotionEvent twoTouchStart;
    MotionEvent twoTouchPrev;
    /**
     * Finger distance at the previous two-finger event. It is updated on every MOVE, so each pinch
     * change covers one event.
     */
    double lastPinchDistance;
    private Thread thread;
    /**
     * Set by stop() and polled by the dispatch thread.
     */
    boolean stopped;

    private MotionEvent oneTouchStart;
    private MotionEvent oneTouchPrev;
    /**
     * Set by a two-finger zoom, pan or tap and cleared by a one-finger DOWN. While it is true, the
     * one-finger MOVE branch does nothing and UP takes the plain cancel path.
     */
    private boolean moved;
    private boolean oneTouchActive;
    /**
     * Once true, one-finger MOVEs stop dragging and UP sends no tap.
     */
    boolean longPressed;
    private Timer longPressTimer;
    boolean twoTouchActive;

    public TouchHandler(ScreenActivity screenActivity) {
        this.activity = screenActivity;
        // The dispatch thread starts at once and keeps polling until stop() is called.
        this.thread = new Thread(new TouchDispatchLoop(this));
        this.thread.start();
    }

    /**
     * Posted to streamHandler so that moveCursor runs on that handler's thread, not on the
     * dispatch loop.
     */
    private void postMove(int deltaX, int deltaY) {
        this.activity.streamHandler.post(new ScrollRunnable(this, deltaX, deltaY));
    }

    public final void stop() {
        // Only sets the flag; the dispatch thread returns at its next check, after it finishes the
        // current event and its 10 ms sleep.
        this.stopped = true;
    }

    /**
     * Single-finger state machine. DOWN starts a touch and a 400 ms long-press timer. MOVE more
     * than 7 px from the start turns the touch into a drag. UP sends a tap only if there was no
     * drag, no long press and no two-finger gesture. CANCEL ends the touch as UP does but never
     * sends a tap.
     */
    public final void handleOneTouch(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        float px = motionEvent.getX(0);
        float py = motionEvent.getY(0);
        // Any one-finger event ends a two-finger gesture, and TouchDispatchLoop reads
        // twoTouchActive when it routes later two-pointer events.
        this.twoTouchActive = false;
        if (action == MotionEvent.ACTION_DOWN) {
            this.longPressed = false;
            // Each DOWN creates a fresh Timer, which runs TouchLongPressTask after 400 ms unless a
            // drag, a two-finger event or the lift cancels it first.
            this.longPressTimer = new Timer();
            this.longPressTimer.schedule(new TouchLongPressTask(this), 400);
            // Kept as a copy because its position is the reference for the 7 px threshold and its
            // time is the reference for the 1000 ms hold test.
            this.oneTouchStart = MotionEvent.obtain(motionEvent);
            this.oneTouchPrev = null;
            this.moved = false;
            this.oneTouchActive = true;
            StreamerService.touchesBegin(px, py);
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (this.oneTouchActive &&
                this.oneTouchStart != null &&
                !this.moved &&
                !this.longPressed) {

                // While the toolbar is expanded, a move from any point between the gripper's left
                // and right edges and below its top edge toggles the toolbar instead of moving the
                // cursor; the bottom edge is not tested.
                if (activity.gripper != null) {
                    Rect touchRect = new Rect();
                    activity.gripper.getGlobalVisibleRect(touchRect);
                    if (touchRect.left < px && px < touchRect.right && touchRect.top < py &&
                        activity.toolbarExpanded) {
                        Log.d(ScreenActivity.logTag, "touch toggleMenu:" + touchRect);
                        this.activity.streamHandler.post(new ToggleMenuRunnable(this));
                        if (this.longPressTimer != null) {
                            this.longPressTimer.cancel();
                            this.longPressTimer = null;
                        }
                        return;
                    }
                }

                // Already dragging: each step runs from the previous event to this one.
                // touchesMove returns the cursor offset, or null, and only a non-null offset is
                // posted.
                if (this.oneTouchPrev != null) {
                    Point result = StreamerService.touchesMove(this.oneTouchPrev.getX(0),
                            this.oneTouchPrev.getY(0), px, py);

                    if (result != null) {
                        postMove(result.x, result.y);
                    }
                    this.oneTouchPrev = MotionEvent.obtain(motionEvent);
                    if (this.longPressTimer != null) {
                        this.longPressTimer.cancel();
                        this.longPressTimer = null;
                    }
                } else {
                    // Not dragging yet, so the offset is measured from the start. For example, a
                    // start at (100,100) and a move to (105,108) give dy 8 > 7, so the drag begins
                    // with touchesMove from (100,100) to (105,108); a move to (105,106) does
                    // nothing.
                    float dx = px - this.oneTouchStart.getX(0);
                    float dy = py - this.oneTouchStart.getY(0);
                    if (Math.abs(dx) > 7.0f || Math.abs(dy) > 7.0f) {
                        Point result = StreamerService.touchesMove(this.oneTouchStart.getX(0),
                                this.oneTouchStart.getY(0), px, py);
                        if (result != null) {
                            postMove(result.x, result.y);
                        }
                        this.oneTouchPrev = MotionEvent.obtain(motionEvent);
                        if (this.longPressTimer != null) {
                            this.longPressTimer.cancel();
                            this.longPressTimer = null;
                        }
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (this.oneTouchActive &&
                    this.oneTouchStart != null &&
                    !this.moved) {

                if (this.longPressTimer != null) {
                    this.longPressTimer.cancel();
                    this.longPressTimer = null;
                }

                // A hold longer than 1000 ms with no long press yet also cancels the remote touch
                // and counts as a long press. For example, DOWN at 0 ms and UP at 1200 ms send
                // touchesCancel and no tap.
                if (motionEvent.getEventTime() - this.oneTouchStart.getEventTime() > 1000 &&
                    !this.longPressed
                        ) {
                    StreamerService.touchesCancel();
                    this.longPressed = true;
                }

                if (!this.longPressed) {
                    // A tap is sent only for an UP with no drag; the end of a drag, or a CANCEL,
                    // sends touchesCancel instead. After a long press nothing more is sent.
                    if (this.oneTouchPrev == null && action == MotionEvent.ACTION_UP) {
                        StreamerService.touchesEnd(px, py); // touch
                    } else {
                        StreamerService.touchesCancel();
                    }
                }

                this.oneTouchStart = null;
                this.oneTouchPrev = null;
                this.oneTouchActive = false;

                return;
            }
            // A lift with no active touch, or after a two-finger gesture set moved, only cancels
            // and resets; moved itself stays set until the next DOWN.
            StreamerService.touchesCancel();
            this.oneTouchStart = null;
            this.oneTouchPrev = null;
            this.oneTouchActive = false;
        } else {
            Log.i(ScreenActivity.logTag, "OneTouch :" + action);
        }
    }

    /**
     * Two-finger state machine: each MOVE is sorted into zoom, pan or neither, and POINTER_UP
     * sends a tap if the midpoint never moved 20 px from its start and the touch lasted no more
     * than 1000 ms. Both pointers are read before the action is checked, so the event must carry
     * two.
     */
    public final void handleTwoTouch(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        // Midpoint of the two fingers; for example, (0,0) and (100,40) give (50,20).
        float px = (motionEvent.getX(0) + motionEvent.getX(1)) / 2;
        float py = (motionEvent.getY(0) + motionEvent.getY(1)) / 2;
        // A second finger rules out a one-finger long press.
        if (this.longPressTimer != null) {
            this.longPressTimer.cancel();
            this.longPressTimer = null;
        }
        // Distance between the fingers; for example, (0,0) and (30,40) give 50.
        double distance = Math.sqrt(Math.pow(motionEvent.getX(0) - motionEvent.getX(1), 2) +
                Math.pow(motionEvent.getY(0) - motionEvent.getY(1), 2));
        this.oneTouchActive = false;
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            this.twoTouchActive = true;
            this.twoTouchStart = MotionEvent.obtain(motionEvent);
            this.twoTouchPrev = null;
            this.gestureFlags = 0;
            StreamerService.twoTouchBegan(px, py);
            this.lastPinchDistance = distance;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (this.twoTouchActive && this.twoTouchStart != null) {
                float refX;
                float refY;
                // Pan step reference: the midpoint of the last event that zoomed or panned, or of
                // the start event if none has yet.
                if (this.twoTouchPrev == null) {
                    refX = (this.twoTouchStart.getX(0) + this.twoTouchStart.getX(1)) / 2;
                    refY = (this.twoTouchStart.getY(0) + this.twoTouchStart.getY(1)) / 2;
                } else {
                    refX = (this.twoTouchPrev.getX(0) + this.twoTouchPrev.getX(1)) / 2;
                    refY = (this.twoTouchPrev.getY(0) + this.twoTouchPrev.getY(1)) / 2;
                }

                float dx = px - refX;
                float dy = py - refY;
                // A swipe needs more than 20 px along the dominant axis, counted from the start, so
                // a slow pan is no tap. Example: sx=25, sy=10 gives RIGHT. Bits accumulate, so
                // right-then-left leaves both set.
                float sx = px - (this.twoTouchStart.getX(0) + this.twoTouchStart.getX(1)) / 2;
                float sy = py - (this.twoTouchStart.getY(0) + this.twoTouchStart.getY(1)) / 2;
                if (Math.abs(sx) > 20.0f && Math.abs(sx) > Math.abs(sy)) {
                    if (sx > 0.0f) {
                        this.gestureFlags = (byte) (this.gestureFlags | this.FLAG_RIGHT);
                    } else {
                        this.gestureFlags = (byte) (this.gestureFlags | this.FLAG_LEFT);
                    }
                } else if (Math.abs(sy) > 20.0f) {
                    if (sy > 0.0f) {
                        this.gestureFlags = (byte) (this.gestureFlags | this.FLAG_DOWN);
                    } else {
                        this.gestureFlags = (byte) (this.gestureFlags | this.FLAG_UP);
                    }
                }

                boolean zoom = false;
                boolean pan = false;
                // Distance change since the previous MOVE; a positive value means the fingers
                // moved apart.
                double pinchChange = distance - this.lastPinchDistance;

                // Each finger's own step, measured since the same reference event that the pan
                // uses.
                MotionEvent dxdyRef = this.twoTouchPrev == null ? this.twoTouchStart : this.twoTouchPrev;
                float rdx0 = motionEvent.getX(0) - dxdyRef.getX(0);
                float rdy0 = motionEvent.getY(0) - dxdyRef.getY(0);
                float rdx1 = motionEvent.getX(1) - dxdyRef.getX(1);
                float rdy1 = motionEvent.getY(1) - dxdyRef.getY(1);

                // If one finger has not moved, only a pinch is possible, and only when the
                // distance changed by more than 10 times dpScale since the last event. Otherwise
                // the event is neither, and the reference event is kept.
                if ((rdx0 == 0 && rdy0 == 0) ||
                        (rdx1 == 0 && rdy1 == 0)) {
                    // stay
                    if (pinchChange > 10 * ScreenActivity.dpScale ||
                            pinchChange < -10 * ScreenActivity.dpScale) {
                        zoom = true;
                    }
                } else {
                    // Direction of each finger's step in whole degrees, with y negated so that up
                    // is positive. A difference inside (-90, 90) or beyond ±270 means the fingers
                    // move the same way, which is a pan. Any other value except exactly ±90 is a
                    // pinch; for example, one finger moving right (0) and one moving left (180)
                    // give -180, a zoom.
                    int angleDiff = (int) ((Math.atan2(-rdy0, rdx0) / Math.PI) * 180) - (int) ((Math.atan2(-rdy1, rdx1) / Math.PI) * 180);
                    if (angleDiff < 90 && angleDiff > -90) {
                        // pan
                        pan = true;
                    } else if (angleDiff > 270 || angleDiff < -270) {
                        // pan
                        pan = true;
                    } else {
                        // check for radial relation
                        if (angleDiff > 90 || angleDiff < -90) {
                            zoom = true;
                        } else {
                            // right angle, decide by the change of distance
                            if (pinchChange > 10 * ScreenActivity.dpScale ||
                                    pinchChange < -10 * ScreenActivity.dpScale) {
                                zoom = true;
                            } else {
                                pan = true;
                            }
                        }
                    }
                }

                // A zoom sends the raw distance change; a pan sends the midpoint step scaled by
                // 1.25, so dx 8 becomes 10.
                if (zoom) {
                    StreamerService.scaleScreen((float)pinchChange);
                    this.moved = true;
                } else if (pan) {
                    dx *= 1.25f;
                    dy *= 1.25f;
                    StreamerService.twoTouchMove(dx, dy);
                    this.moved = true;
                }

                // Updated after every MOVE, even one that did neither, unlike the reference event
                // below.
                this.lastPinchDistance = distance;
                // The next pan is measured from the last event that zoomed or panned.
                if (zoom || pan) {
                    this.twoTouchPrev = MotionEvent.obtain(motionEvent);
                }
            }
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // Only an active gesture ends here; a POINTER_UP that arrives after twoTouchActive was
            // cleared is ignored.
            if (this.twoTouchActive) {
                // Held for over 1000 ms: -1 rules out the tap whatever the fingers did.
                if (motionEvent.getEventTime() - this.twoTouchStart.getEventTime() > 1000) {
                    this.gestureFlags = (byte)-1;
                }
                if (this.gestureFlags == 0) {
                    // Tap
                    StreamerService.do2Tap();
                    // moved stays set until the next one-finger DOWN, so the remaining finger's
                    // MOVE and UP send no drag or tap.
                    this.moved = true;
                }

                // Sent at every end of an active gesture, whether it was a tap or not.
                StreamerService.twoTouchEnd();
                this.twoTouchStart = null;
                this.twoTouchPrev = null;
                this.twoTouchActive = false;
            }
        } else {
            Log.e(ScreenActivity.logTag, "twoTouch action:" + action);
        }
    }

    /**
     * Three-finger tap and swipe: only POINTER_UP sends anything, chosen from the direction bits
     * collected since POINTER_DOWN. Three pointers are read before the action is checked, and MOVE
     * or POINTER_UP needs threeTouchStart from an earlier POINTER_DOWN.
     */
    public final void handleThreeTouch(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        // Centroid of the three fingers.
        float px = (motionEvent.getX(0) + motionEvent.getX(1) + motionEvent.getX(2)) / 3;
        float py = (motionEvent.getY(0) + motionEvent.getY(1) + motionEvent.getY(2)) / 3;
        this.twoTouchActive = false;
        this.oneTouchActive = false;
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            this.threeTouchStart = MotionEvent.obtain(motionEvent);
            this.threeTouchGesture = 0;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dx;
            float dy;
            // Offset of the centroid from its start position, not from the previous event, so a
            // slow swipe still passes 20 px; the dominant axis picks the bit. For example, dx -30
            // and dy 5 set LEFT.
            dx = px - ((this.threeTouchStart.getX(0) + this.threeTouchStart.getX(1) + this.threeTouchStart.getX(2)) / 3);
            dy = py - ((this.threeTouchStart.getY(0) + this.threeTouchStart.getY(1) + this.threeTouchStart.getY(2)) / 3);
            if (Math.abs(dx) > 20.0f && Math.abs(dx) > Math.abs(dy)) {
                if (dx > 0.0f) {
                    this.threeTouchGesture = (byte) (this.threeTouchGesture | this.FLAG_RIGHT);
                } else {
                    this.threeTouchGesture = (byte) (this.threeTouchGesture | this.FLAG_LEFT);
                }
            } else if (Math.abs(dy) > 20.0f) {
                if (dy > 0.0f) {
                    this.threeTouchGesture = (byte) (this.threeTouchGesture | this.FLAG_DOWN);
                } else {
                    this.threeTouchGesture = (byte) (this.threeTouchGesture | this.FLAG_UP);
                }
            }
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // Held for over 1000 ms: -1 matches no branch below, so nothing is sent.
            if (motionEvent.getEventTime() - this.threeTouchStart.getEventTime() > 1000) {
                this.threeTouchGesture = (byte)-1;
            }
            // 0 is a tap and exactly one bit is a swipe; a mix such as UP|RIGHT (6) sends nothing.
            if (this.threeTouchGesture == 0) {
                Log.i(ScreenActivity.logTag, "StreamerService.do3Tap");
                StreamerService.do3Tap();
            } else if (this.threeTouchGesture == this.FLAG_LEFT) {
                Log.i(ScreenActivity.logTag, "StreamerService.do3SwipeLeft");
                StreamerService.do3SwipeLeft();
            } else if (this.threeTouchGesture == this.FLAG_RIGHT) {
                Log.i(ScreenActivity.logTag, "StreamerService.do3SwipeRight");
                StreamerService.do3SwipeRight();
            } else if (this.threeTouchGesture == this.FLAG_UP) {
                Log.i(ScreenActivity.logTag, "StreamerService.do3SwipeUp");
                StreamerService.do3SwipeUp();
            } else if (this.threeTouchGesture == this.FLAG_DOWN) {
                Log.i(ScreenActivity.logTag, "StreamerService.do3SwipeDown");
                StreamerService.do3SwipeDown();
            }
            // Two-finger state is cleared as well, so the fingers left on screen start no pan or
            // pinch without a new POINTER_DOWN.
            this.threeTouchStart = null;
            this.twoTouchStart = null;
            this.twoTouchActive = false;
        } else {
            Log.i(ScreenActivity.logTag, "threeTouch other:" + action);
        }
    }

    /**
     * Only queues a copy for the dispatch thread, because the framework reuses the event after
     * this call returns. Returning false leaves the event unconsumed, so the view's own touch
     * handling still runs.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        synchronized (this.activity.pendingMouseEvents) {
            this.activity.pendingMouseEvents.add(MotionEvent.obtain(motionEvent));
        }
        return false;
    }
}
