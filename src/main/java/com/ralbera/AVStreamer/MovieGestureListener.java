/*
 * Turns raw touches on the movie view into one-, two- and three-finger taps and swipes, and sends
 * each recognized gesture to a StreamerService method. Each finger count keeps its own start time,
 * last position, direction bitmask and hold timer. The hold tasks and SingleTapTask run on Timer
 * threads and write back into this object's fields. A gesture is decided only when its fingers
 * lift. The multiTouch and tripleTouch flags stop a smaller finger count from firing while a
 * larger gesture ends. Every path returns false, so no event is reported as consumed.
 */
package com.ralbera.AVStreamer;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

final class MovieGestureListener implements View.OnTouchListener {
	/**
	 * Direction bitmask built from the swipe flags during moves. It is set to -1 for a touch held
	 * longer than 1000 ms, which matches no gesture.
	 */
	byte threeFingerGesture;
	float threeFingerY;
	float threeFingerX;
	/**
	 * Hold timers, one per finger count. Each is cancelled by a move or a lift. If a timer fires
	 * first, it sets the matching held flag, and the lift then dispatches nothing.
	 */
	Timer threeFingerTimer;
	boolean threeFingerHeld;
	byte twoFingerGesture;
	float twoFingerY;
	float twoFingerX;
	Timer twoFingerTimer;
	boolean twoFingerHeld;
	/**
	 * Set as soon as a second or third finger is down, so the lifts of the remaining fingers are
	 * ignored. Only a new one-finger ACTION_DOWN clears them.
	 */
	boolean tripleTouch;
	boolean multiTouch;
	/**
	 * These hold the touch-down time in ms. On lift they are overwritten with the elapsed time.
	 */
	long threeFingerDownTime;
	long twoFingerDownTime;
	boolean longPressed;
	/**
	 * Counts short taps toward a double tap. It is reset by SingleTapTask, by a double tap, and at
	 * the end of any other one-finger lift.
	 */
	int tapCount;
	private float oneFingerY;
	private byte oneFingerGesture;
	private float oneFingerX;
	/**
	 * The flags are separate bits, so horizontal and vertical moves can be recorded together. A
	 * mix such as right plus down (2 | 8 = 10) equals no single flag and triggers nothing.
	 */
	private final byte swipeLeftFlag;
	private final byte swipeRightFlag;
	private final byte swipeUpFlag;
	private final byte swipeDownFlag;
	private Timer tapTimer;
	private Timer longPressTimer;
	private long oneFingerDownTime;
	final MoviePlayerView owner;
	
	MovieGestureListener(MoviePlayerView owner) {
		this.owner = owner;
		
		swipeLeftFlag = 1;
		swipeRightFlag = 2;
		swipeUpFlag = 4;
		swipeDownFlag = 8;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// 一本指
		int touches = event.getPointerCount();
		if (touches == 1) {
			int action = event.getActionMasked();
			float cx = event.getX();
			float cy = event.getY();
			if (action == MotionEvent.ACTION_DOWN) {
				longPressed = false;
				longPressTimer = new Timer();
				// The long press arms after 500 ms unless a move, a second finger or the lift
				// cancels it first.
				longPressTimer.schedule(new LongPressTask(this), 500);
				oneFingerDownTime = System.currentTimeMillis();
				oneFingerGesture = 0;
				oneFingerX = cx;
				oneFingerY = cy;
				multiTouch = false;
				tripleTouch = false;

				// A touch-down before the pending single tap fires cancels it. tapCount stays 1,
				// so this touch can complete a double tap.
				if (tapTimer != null) {
					tapTimer.cancel();
					tapTimer = null;
				}
			}
			else if (action == MotionEvent.ACTION_MOVE) {
				// スワイプ
				if (!longPressed) {
					// Any move before the 500 ms mark cancels the long press.
					if (longPressTimer != null) {
						longPressTimer.cancel();
						longPressTimer = null;
					}
					
					// Deltas are measured from the previous event, not from the touch-down point,
					// because the anchor moves after every move. A single step must exceed 20 px
					// to count, so a slow drag in 12 px steps never registers.
					float dx = cx - oneFingerX;
					float dy = cy - oneFingerY;
					
					if (Math.abs(dx) > 20) {
						if (dx > 0) {
							oneFingerGesture |= swipeRightFlag;
						}
						else {
							oneFingerGesture |= swipeLeftFlag;
						}
					}
					if (Math.abs(dy) > 20) {
						if (dy > 0) {
							oneFingerGesture |= swipeDownFlag;
						}
						else {
							oneFingerGesture |= swipeUpFlag;
						}
					}
				}
				
				oneFingerX = cx;
				oneFingerY = cy;
			}
			else if (action == MotionEvent.ACTION_UP) {
				// Skips the last finger's lift after a two- or three-finger gesture, which its own
				// pointer-up already handled.
				if (multiTouch || tripleTouch) {
					return false;
				}
				
				// 最初のイベントからの経過時間
				oneFingerDownTime = System.currentTimeMillis() - oneFingerDownTime;
				
				if (longPressTimer != null) {
					longPressTimer.cancel();
					longPressTimer = null;
				}
				
				// A touch held longer than 1000 ms becomes -1, which matches no branch below, so
				// nothing is sent.
				if (oneFingerDownTime > 1000) {
					oneFingerGesture = -1;
				}
				
				// If LongPressTask already fired, the touch sends nothing.
				if (!longPressed) {
					if (oneFingerGesture == 0) {
						// タップ
						if (oneFingerDownTime < 200) {
							// ダブルタップの判定
							tapCount++;
							// On the first short tap, SingleTapTask sends the single tap 100 ms
							// after this lift, unless a new touch-down cancels it first.
							if (tapCount == 1) {
								// 100ミリ秒遅延させる
								tapTimer = new Timer();
								tapTimer.schedule(new SingleTapTask(this), 100);
								// Returning skips the reset at the end of the lift handling, so
								// tapCount stays 1 for the next tap.
								return false;
							}
							else if (tapCount == 2) {
								// On the second short tap, any pending single tap is dropped and
								// the double tap is sent instead.
								if (tapTimer != null) {
									tapTimer.cancel();
									tapTimer = null;
								}
								Log.w(MoviePlayerView.TAG, "Movie Gesture Double Tap");
								StreamerService.doMovie1DoubleTap();
								tapCount = 0;
							}
							return false;
						}
						else {
							// A still touch lasting 200 to 1000 ms is sent as a single tap at
							// once, without waiting for a second tap.
							Log.w(MoviePlayerView.TAG, "Movie Gesture One Tap");
							StreamerService.doMovie1Tap();
						}
					}
					else if (oneFingerGesture == swipeLeftFlag) {
						Log.w(MoviePlayerView.TAG, "Movie Gesture One Swipe Left");
						StreamerService.doMovie1SwipeLeft();
					}
					else if (oneFingerGesture == swipeRightFlag) {
						Log.w(MoviePlayerView.TAG, "Movie Gesture One Swipe Right");
						StreamerService.doMovie1SwipeRight();
					}
					else if (oneFingerGesture == swipeUpFlag) {
						Log.w(MoviePlayerView.TAG, "Movie Gesture One Swipe Up");
						StreamerService.doMovie1SwipeUp();
					}
					else if (oneFingerGesture == swipeDownFlag) {
						Log.w(MoviePlayerView.TAG, "Movie Gesture One Swipe Down");
						StreamerService.doMovie1SwipeDown();
					}
				}
				
				// Any lift that reaches this point ends the tap sequence.
				tapCount = 0;
			}
		}
		// 二本指
		else if (touches == 2) {
			int action = event.getActionMasked();
			// Two fingers are tracked by their midpoint. For example, fingers at x 100 and 300
			// give 200, so a swipe measures how the pair moves together.
			float cx = (event.getX(0) + event.getX(1)) / 2;
			float cy = (event.getY(0) + event.getY(1)) / 2;
			
			// The lift of the last finger is then ignored, and the pending one-finger long press
			// is dropped.
			multiTouch = true;
			
			if (longPressTimer != null) {
				longPressTimer.cancel();
				longPressTimer = null;
			}
			
			if (action == MotionEvent.ACTION_POINTER_DOWN) {
				twoFingerHeld = false;
				twoFingerTimer = new Timer();
				// Uses the same 500 ms hold rule as one finger; TwoFingerHoldTask sets
				// twoFingerHeld.
				twoFingerTimer.schedule(new TwoFingerHoldTask(this), 500);
				twoFingerDownTime = System.currentTimeMillis();
				twoFingerGesture = 0;
				twoFingerX = cx;
				twoFingerY = cy;
			}
			else if (action == MotionEvent.ACTION_MOVE) {
				// スワイプ
				if (!twoFingerHeld) {
					if (twoFingerTimer != null) {
						twoFingerTimer.cancel();
						twoFingerTimer = null;
					}
					
					float dx = cx - twoFingerX;
					float dy = cy - twoFingerY;
					
					// Two- and three-finger swipes use a 15 px per-event threshold instead of 20.
					if (Math.abs(dx) > 15) {
						if (dx > 0) {
							twoFingerGesture |= swipeRightFlag;
						}
						else {
							twoFingerGesture |= swipeLeftFlag;
						}
					}
					if (Math.abs(dy) > 15) {
						if (dy > 0) {
							twoFingerGesture |= swipeDownFlag;
						}
						else {
							twoFingerGesture |= swipeUpFlag;
						}
					}
				}
				
				twoFingerX = cx;
				twoFingerY = cy;
			}
			else if (action == MotionEvent.ACTION_POINTER_UP) {
				// When a third finger took part, this pointer-up belongs to the end of that
				// gesture and is skipped.
				if (tripleTouch) {
					return false;
				}
				
				// 最初のイベントからの経過時間
				twoFingerDownTime = System.currentTimeMillis() - twoFingerDownTime;
				
				if (twoFingerTimer != null) {
					twoFingerTimer.cancel();
					twoFingerTimer = null;
				}
				
				// Uses the same 1000 ms cutoff and held check as one finger. A two-finger tap is
				// sent at once, with no double-tap wait.
				if (twoFingerDownTime > 1000) {
					twoFingerGesture = -1;
				}
				
				if (!twoFingerHeld) {
					if (twoFingerGesture == 0) {
						Log.w(MoviePlayerView.TAG, "Movie Gesture Two Tap");
						StreamerService.doMovie2Tap();
					}
					else if (twoFingerGesture == swipeLeftFlag) {
						Log.w(MoviePlayerView.TAG, "Movie Gesture Two Swipe Left");
						StreamerService.doMovie2SwipeLeft();
					}
					else if (twoFingerGesture == swipeRightFlag) {
						Log.w(MoviePlayerView.TAG, "Movie Gesture Two Swipe Right");
						StreamerService.doMovie2SwipeRight();
					}
					else if (twoFingerGesture == swipeUpFlag) {
						Log.w(MoviePlayerView.TAG, "Movie Gesture Two Swipe Up");
						StreamerService.doMovie2SwipeUp();
					}
					else if (twoFingerGesture == swipeDownFlag) {
						Log.w(MoviePlayerView.TAG, "Movie Gesture Two Swipe Down");
						StreamerService.doMovie2SwipeDown();
					}
				}
			}
		}
		// 三本指
		else if (touches == 3) {
			int action = event.getActionMasked();
			float cx = (event.getX(0) + event.getX(1) + event.getX(2)) / 3;
			float cy = (event.getY(0) + event.getY(1) + event.getY(2)) / 3;
			
			// Marking the touch as triple and cancelling the two-finger hold keeps the two-finger
			// state from firing later.
			tripleTouch = true;
			
			if (twoFingerTimer != null) {
				twoFingerTimer.cancel();
				twoFingerTimer = null;
			}
			
			if (action == MotionEvent.ACTION_POINTER_DOWN) {
				threeFingerHeld = false;
				threeFingerTimer = new Timer();
				threeFingerTimer.schedule(new ThreeFingerHoldTask(this), 500);
				threeFingerDownTime = System.currentTimeMillis();
				threeFingerGesture = 0;
				threeFingerX = cx;
				threeFingerY = cy;
			}
			else if (action == MotionEvent.ACTION_MOVE) {
				// スワイプ
				if (!threeFingerHeld) {
					if (threeFingerTimer != null) {
						threeFingerTimer.cancel();
						threeFingerTimer = null;
					}
					
					float dx = cx - threeFingerX;
					float dy = cy - threeFingerY;
					
					if (Math.abs(dx) > 15) {
						if (dx > 0) {
							threeFingerGesture |= swipeRightFlag;
						}
						else {
							threeFingerGesture |= swipeLeftFlag;
						}
					}
					if (Math.abs(dy) > 15) {
						if (dy > 0) {
							threeFingerGesture |= swipeDownFlag;
						}
						else {
							threeFingerGesture |= swipeUpFlag;
						}
					}
				}
				
				threeFingerX = cx;
				threeFingerY = cy;
			}
			else if (action == MotionEvent.ACTION_POINTER_UP) {
				threeFingerDownTime = System.currentTimeMillis() - threeFingerDownTime;
				
				if (threeFingerTimer != null) {
					threeFingerTimer.cancel();
					threeFingerTimer = null;
				}
				
				if (threeFingerDownTime > 1000) {
					threeFingerGesture = -1;
				}
				
				if (!threeFingerHeld) {
					if (threeFingerGesture == 0) {
						Log.w(MoviePlayerView.TAG, "Movie Gesture Three Tap");
						StreamerService.doMovie3Tap();
					}
					else if (threeFingerGesture == swipeLeftFlag) {
						// Three-finger swipes are recognized, but each branch only logs; no
						// StreamerService call is made.
						Log.w(MoviePlayerView.TAG, "Movie Gesture Three Swipe Left");
					}
					else if (threeFingerGesture == swipeRightFlag) {
						Log.w(MoviePlayerView.TAG, "Movie Gesture Three Swipe Right");
					}
					else if (threeFingerGesture == swipeUpFlag) {
						Log.w(MoviePlayerView.TAG, "Movie Gesture Three Swipe Up");
					}
					else if (threeFingerGesture == swipeDownFlag) {
						Log.w(MoviePlayerView.TAG, "Movie Gesture Three Swipe Down");
					}
				}
			}
		}
		
		return false;
	}
}
