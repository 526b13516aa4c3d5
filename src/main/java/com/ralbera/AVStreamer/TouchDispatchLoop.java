/*
 * Turns queued touch events into calls on TouchHandler's gesture methods and into key presses, on
 * the thread that the TouchHandler constructor starts. TouchHandler.onTouch fills
 * pendingMouseEvents under the queue's own lock, and this loop takes events out under the same
 * lock. Key presses and releases are posted to streamHandler as SelectRunnable and
 * DeselectRunnable, so heldKeys gets keys added here and removed on that handler's thread. The
 * loop reads twoTouchStart, twoTouchActive and threeTouchStart so that a gesture already under way
 * keeps its events, and it ends only when TouchHandler.stop sets stopped.
 */
package com.ralbera.AVStreamer;

import android.view.MotionEvent;

import com.ralbera.AVStreamer.keyboard.KeyView;

/**
 * Runs on the TouchHandler thread and drains pendingMouseEvents one event per 10 ms. With no
 * on-screen keyboard, events are routed by pointer count. With a keyboard, pointers that land on
 * keys become key presses, tracked in heldKeys with the pointer id stored as the key's
 * group. The other pointers are rebuilt into smaller synthetic events for the one-, two- or
 * three-touch handlers.
 */
final class TouchDispatchLoop implements Runnable {
    /**
     * Owner of the gesture state, and the route to the activity whose queue, keyboard view,
     * heldKeys and streamHandler this loop uses.
     */
    final TouchHandler handler;

    TouchDispatchLoop(TouchHandler touchHandler) {
        this.handler = touchHandler;
    }

    public final void run() {
        // Cleared on entry; stop() sets it, and the check at the top of each pass then returns,
        // which ends the thread.
        this.handler.stopped = false;
        while (true) {
            if (!this.handler.stopped) {
                MotionEvent motionEvent = null;
                // The lock is the queue itself, the same object onTouch locks while adding, so
                // polling and adding never overlap. poll gives null when the queue is empty, and
                // the pass then only sleeps.
                synchronized (this.handler.activity.pendingMouseEvents) {
                    motionEvent = this.handler.activity.pendingMouseEvents.poll();
                }
                if (motionEvent != null) {
                    int size = motionEvent.getPointerCount();
                    // No on-screen keyboard: each event is routed by its pointer count alone, and
                    // events with four or more pointers are dropped.
                    if (this.handler.activity.keyboardView == null) {
                        if (size == 1) {
                            this.handler.handleOneTouch(motionEvent);
                        } else if (size == 2) {
                            this.handler.handleTwoTouch(motionEvent);
                        } else if (size == 3) {
                            this.handler.handleThreeTouch(motionEvent);
                        }
                    } else {
                        KeyView button;
                        int action = motionEvent.getActionMasked();
                        if (size == 1) {
                            if (action == MotionEvent.ACTION_DOWN) {
                                // The key stays in heldKeys with this pointer id as its
                                // group, so the matching UP can find it. DeselectRunnable removes
                                // it later on streamHandler's thread.
                                button = this.handler.activity.keyboardView.findKeyAt(motionEvent.getX(0), motionEvent.getY(0));
                                // A finger on a key never reaches handleOneTouch, so a key press
                                // does not also start a tap, drag or long press on the remote
                                // screen.
                                if (button != null) {
                                    this.handler.activity.streamHandler.post(new SelectRunnable(this.handler, button));
                                    this.handler.activity.heldKeys.add(button);
                                    button.setPointerId(motionEvent.getPointerId(0));
                                } else {
                                    this.handler.handleOneTouch(motionEvent);
                                }
                            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                                // Find the key this lifting pointer holds by matching pointer ids.
                                // toArray gives a snapshot array, so the scan does not walk the
                                // live collection that DeselectRunnable changes on streamHandler's
                                // thread.
                                button = null;
                                for (Object held : this.handler.activity.heldKeys.toArray()) {
                                    KeyView heldKey = (KeyView) held;
                                    if (motionEvent.getPointerId(0) == heldKey.getPointerId()) {
                                        button = heldKey;
                                        break;
                                    }
                                }
                                if (button != null) {
                                    // The key stays in heldKeys until DeselectRunnable runs, so an
                                    // event taken before then can still match it.
                                    this.handler.activity.streamHandler.post(new DeselectRunnable(this.handler, button));
                                } else {
                                    this.handler.handleOneTouch(motionEvent);
                                }
                            } else {
                                // Every other single-pointer action, MOVE included, goes to
                                // handleOneTouch even when that pointer holds a key; the one-touch
                                // flags then decide whether anything is sent.
                                this.handler.handleOneTouch(motionEvent);
                            }
                        } else if (size == 2) {
                            // A second finger lands. getActionIndex gives the index of the finger
                            // that went down, which is not always 1.
                            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                                int idx = motionEvent.getActionIndex();
                                button = this.handler.activity.keyboardView.findKeyAt(motionEvent.getX(idx), motionEvent.getY(idx));
                                if (button != null) {
                                    this.handler.activity.streamHandler.post(new SelectRunnable(this.handler, button));
                                    this.handler.activity.heldKeys.add(button);
                                    button.setPointerId(motionEvent.getPointerId(idx));
                                } else {
                                    // If a key is already held, the new finger is the only free
                                    // one, so it is replayed as a one-pointer ACTION_DOWN at its
                                    // own position. For example, a key held at index 0 and a free
                                    // finger at (300,200) give a DOWN at (300,200). With no key
                                    // held, the two fingers form a real two-finger touch.
                                    if (this.handler.activity.heldKeys.size() > 0) {
                                        MotionEvent downEvent = MotionEvent.obtain(motionEvent.getEventTime(),
                                                motionEvent.getEventTime(),
                                                MotionEvent.ACTION_DOWN,
                                                motionEvent.getX(idx), motionEvent.getY(idx), 0);
                                        this.handler.handleOneTouch(downEvent);
                                    } else {
                                        this.handler.handleTwoTouch(motionEvent);
                                    }
                                }
                            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                                // A finger lifts while two are down; the lifted pointer is matched
                                // to a held key in the same way as in the one-pointer UP case.
                                int idx = motionEvent.getActionIndex();
                                button = null;
                                for (Object held : this.handler.activity.heldKeys.toArray()) {
                                    KeyView heldKey = (KeyView) held;
                                    if (motionEvent.getPointerId(idx) == heldKey.getPointerId()) {
                                        button = heldKey;
                                        break;
                                    }
                                }
                                if (button != null) {
                                    this.handler.activity.streamHandler.post(new DeselectRunnable(this.handler, button));
                                } else {
                                    // A free finger lifts while a key is held, so its one-finger
                                    // touch ends with a synthetic ACTION_UP at its position. With
                                    // no key held, this is the end of a two-finger gesture.
                                    if (this.handler.activity.heldKeys.size() > 0) {
                                        MotionEvent upEvent = MotionEvent.obtain(motionEvent.getEventTime(),
                                                motionEvent.getEventTime(),
                                                MotionEvent.ACTION_UP,
                                                motionEvent.getX(idx), motionEvent.getY(idx), 0);
                                        this.handler.handleOneTouch(upEvent);
                                    } else {
                                        this.handler.handleTwoTouch(motionEvent);
                                    }
                                }
                            } else {
                                // A two-finger gesture that has already started keeps getting
                                // every event. Otherwise only MOVE is handled here, and other
                                // actions are dropped.
                                if (this.handler.twoTouchStart != null && this.handler.twoTouchActive) {
                                    this.handler.handleTwoTouch(motionEvent);
                                } else if (action == MotionEvent.ACTION_MOVE) {
                                    // Forward the finger that holds no key as a one-pointer move.
                                    // For example, a key held by the pointer at index 0 fails the
                                    // first test and passes the second, so index 1 is sent. With
                                    // heldKeys empty the loop body never runs and the move is
                                    // dropped.
                                    for (Object held : this.handler.activity.heldKeys.toArray()) {
                                        KeyView heldKey = (KeyView) held;
                                        if (motionEvent.getPointerId(0) != heldKey.getPointerId()) {
                                            MotionEvent oneEvent = MotionEvent.obtain(motionEvent.getEventTime(),
                                                    motionEvent.getEventTime(),
                                                    MotionEvent.ACTION_MOVE,
                                                    motionEvent.getX(0), motionEvent.getY(0), 0);
                                            this.handler.handleOneTouch(oneEvent);
                                            break;
                                        } else if (motionEvent.getPointerId(1) != heldKey.getPointerId()) {
                                            MotionEvent oneEvent = MotionEvent.obtain(motionEvent.getEventTime(),
                                                    motionEvent.getEventTime(),
                                                    MotionEvent.ACTION_MOVE,
                                                    motionEvent.getX(1), motionEvent.getY(1), 0);
                                            this.handler.handleOneTouch(oneEvent);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (size == 3) {
                            // A third finger lands; the branch taken depends on how many of the
                            // two earlier fingers hold keys.
                            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                                int idx = motionEvent.getActionIndex();
                                button = this.handler.activity.keyboardView.findKeyAt(motionEvent.getX(idx), motionEvent.getY(idx));
                                if (button != null) {
                                    this.handler.activity.streamHandler.post(new SelectRunnable(this.handler, button));
                                    this.handler.activity.heldKeys.add(button);
                                    button.setPointerId(motionEvent.getPointerId(idx));
                                } else {
                                    // Both earlier fingers hold keys, so the new finger alone
                                    // becomes a one-finger touch.
                                    if (this.handler.activity.heldKeys.size() == 2) {
                                        MotionEvent downEvent = MotionEvent.obtain(motionEvent.getEventTime(),
                                                motionEvent.getEventTime(),
                                                MotionEvent.ACTION_DOWN,
                                                motionEvent.getX(idx), motionEvent.getY(idx), 0);
                                        this.handler.handleOneTouch(downEvent);
                                    } else if (this.handler.activity.heldKeys.size() == 1) {
                                        // One key held: the new finger and the other free finger
                                        // are rebuilt into a two-pointer ACTION_POINTER_DOWN. The
                                        // new finger goes to slot 0, and the first pointer that
                                        // neither holds the key nor is the new finger goes to slot
                                        // 1. For example, ids 0, 1 and 2, with the key on id 0 and
                                        // the new finger at index 2, give ids {2,1}.
                                        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
                                        int[] ids = new int[2];
                                        coords[0] = new MotionEvent.PointerCoords();
                                        coords[1] = new MotionEvent.PointerCoords();
                                        motionEvent.getPointerCoords(idx, coords[0]);
                                        ids[0] = motionEvent.getPointerId(idx);

                                        // peek takes the head of heldKeys, which in this branch is
                                        // the only held key.
                                        KeyView firstHeld = this.handler.activity.heldKeys.peek();
                                        if (firstHeld.getPointerId() != motionEvent.getPointerId(0) && idx != 0) {
                                            motionEvent.getPointerCoords(0, coords[1]);
                                            ids[1] = motionEvent.getPointerId(0);
                                        } else if (firstHeld.getPointerId() != motionEvent.getPointerId(1) && idx != 1) {
                                            motionEvent.getPointerCoords(1, coords[1]);
                                            ids[1] = motionEvent.getPointerId(1);
                                        } else if (firstHeld.getPointerId() != motionEvent.getPointerId(2) && idx != 2) {
                                            motionEvent.getPointerCoords(2, coords[1]);
                                            ids[1] = motionEvent.getPointerId(2);
                                        }
                                        // This obtain overload takes pointer ids and coords
                                        // directly. The action carries no index bits, so the
                                        // acting pointer reads as index 0, which is the new
                                        // finger. The seven trailing zeros are meta state, x and y
                                        // precision, device, edge flags, source and flags.
                                        MotionEvent downEvent = MotionEvent.obtain(motionEvent.getEventTime(),
                                                motionEvent.getEventTime(),
                                                MotionEvent.ACTION_POINTER_DOWN,
                                                2, ids, coords, 0, 0, 0, 0, 0, 0, 0);
                                        this.handler.handleTwoTouch(downEvent);
                                    } else {
                                        // No key held: the three fingers form a real three-finger
                                        // touch.
                                        this.handler.handleThreeTouch(motionEvent);
                                    }
                                }
                            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                                // Same id search as in the other lift branches, written as an
                                // index loop over the snapshot array.
                                int idx = motionEvent.getActionIndex();
                                button = null;
                                Object[] heldArray = this.handler.activity.heldKeys.toArray();
                                int length = heldArray.length;
                                int i = 0;
                                while (i < length) {
                                    KeyView heldKey = (KeyView) heldArray[i];
                                    if (motionEvent.getPointerId(idx) == heldKey.getPointerId()) {
                                        button = heldKey;
                                        break;
                                    }
                                    i++;
                                }
                                if (button != null) {
                                    this.handler.activity.streamHandler.post(new DeselectRunnable(this.handler, button));
                                } else {
                                    // Two keys held: the lifting finger was the only free one, so
                                    // its one-finger touch ends.
                                    if (this.handler.activity.heldKeys.size() == 2) {
                                        MotionEvent upEvent = MotionEvent.obtain(motionEvent.getEventTime(),
                                                motionEvent.getEventTime(),
                                                MotionEvent.ACTION_UP,
                                                motionEvent.getX(idx), motionEvent.getY(idx), 0);
                                        this.handler.handleOneTouch(upEvent);
                                    } else if (this.handler.activity.heldKeys.size() == 1) {
                                        // One key held: the lifting finger and the other free
                                        // finger are rebuilt into a two-pointer ACTION_POINTER_UP,
                                        // picked as on the way down. The event must carry two
                                        // pointers because handleTwoTouch reads indexes 0 and 1
                                        // before it looks at the action.
                                        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
                                        int[] ids = new int[2];
                                        coords[0] = new MotionEvent.PointerCoords();
                                        coords[1] = new MotionEvent.PointerCoords();
                                        motionEvent.getPointerCoords(idx, coords[0]);
                                        ids[0] = motionEvent.getPointerId(idx);

                                        KeyView firstHeld = this.handler.activity.heldKeys.peek();
                                        if (firstHeld.getPointerId() != motionEvent.getPointerId(0) && idx != 0) {
                                            motionEvent.getPointerCoords(0, coords[1]);
                                            ids[1] = motionEvent.getPointerId(0);
                                        } else if (firstHeld.getPointerId() != motionEvent.getPointerId(1) && idx != 1) {
                                            motionEvent.getPointerCoords(1, coords[1]);
                                            ids[1] = motionEvent.getPointerId(1);
                                        } else if (firstHeld.getPointerId() != motionEvent.getPointerId(2) && idx != 2) {
                                            motionEvent.getPointerCoords(2, coords[1]);
                                            ids[1] = motionEvent.getPointerId(2);
                                        }
                                        MotionEvent upEvent = MotionEvent.obtain(motionEvent.getEventTime(),
                                                motionEvent.getEventTime(),
                                                MotionEvent.ACTION_POINTER_UP,
                                                2, ids, coords, 0, 0, 0, 0, 0, 0, 0);
                                        this.handler.handleTwoTouch(upEvent);
                                    } else {
                                        // No key held: a finger of a real three-finger touch
                                        // lifts.
                                        this.handler.handleThreeTouch(motionEvent);
                                    }
                                }
                            } else {
                                // A three-finger gesture that has already started keeps getting
                                // every event. Otherwise only MOVE is handled.
                                if (this.handler.threeTouchStart != null) {
                                    this.handler.handleThreeTouch(motionEvent);
                                } else if (action == MotionEvent.ACTION_MOVE) {
                                    // forward only the pointers that do not hold a key
                                    int remainingSize = 3;
                                    // Each held key whose pointer id matches one of the three
                                    // pointers takes that pointer out of the count, and remove0 to
                                    // remove2 mark which pointers are out. For example, a key on
                                    // the pointer at index 1 leaves remainingSize at 2, and the
                                    // move goes to handleTwoTouch with the pointers from indexes 0
                                    // and 2.
                                    int remove0 = 0;
                                    int remove1 = 0;
                                    int remove2 = 0;
                                    for (Object held : this.handler.activity.heldKeys.toArray()) {
                                        KeyView heldKey = (KeyView) held;
                                        if (motionEvent.getPointerId(0) == heldKey.getPointerId()) {
                                            remainingSize--;
                                            remove0 = 1;
                                        } else if (motionEvent.getPointerId(1) == heldKey.getPointerId()) {
                                            remainingSize--;
                                            remove1 = 1;
                                        } else if (motionEvent.getPointerId(2) == heldKey.getPointerId()) {
                                            remainingSize--;
                                            remove2 = 1;
                                        }
                                    }
                                    if (remainingSize > 0) {
                                        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[remainingSize];
                                        int[] ids = new int[remainingSize];
                                        for (int i = 0; i < coords.length; i++) {
                                            coords[i] = new MotionEvent.PointerCoords();
                                        }
                                        // idx counts the filled slots. The kept pointers are
                                        // copied in order, and the checks against remainingSize
                                        // keep every write inside the arrays.
                                        int idx = 0;
                                        if (remove0 == 0 && idx < remainingSize) {
                                            motionEvent.getPointerCoords(0, coords[idx]);
                                            ids[idx] = motionEvent.getPointerId(0);
                                            idx++;
                                        }
                                        if (remove1 == 0 && idx < remainingSize) {
                                            motionEvent.getPointerCoords(1, coords[idx]);
                                            ids[idx] = motionEvent.getPointerId(1);
                                            idx++;
                                        }
                                        if (remove2 == 0 && idx < remainingSize) {
                                            motionEvent.getPointerCoords(2, coords[idx]);
                                            ids[idx] = motionEvent.getPointerId(2);
                                        }
                                        MotionEvent specialEvent = MotionEvent.obtain(motionEvent.getEventTime(),
                                                motionEvent.getEventTime(), MotionEvent.ACTION_MOVE, remainingSize, ids, coords, 0, 0, 0, 0, 0, 0, 0);
                                        // remainingSize 3 means no pointer holds a key; the
                                        // rebuilt event then reaches neither handler, and the move
                                        // is dropped.
                                        if (remainingSize == 1) {
                                            this.handler.handleOneTouch(specialEvent);
                                        } else if (remainingSize == 2) {
                                            this.handler.handleTwoTouch(specialEvent);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                try {
                    // One event per pass followed by a 10 ms pause, so a backlog of queued events
                    // drains at no more than about 100 per second.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the loop carries on and ends only through
                    // stopped.
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }
    }
}
