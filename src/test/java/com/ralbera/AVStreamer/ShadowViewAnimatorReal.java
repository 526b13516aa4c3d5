package com.ralbera.AVStreamer;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator run its own code. Robolectric's built-in shadow keeps the shown child apart
 * from ViewAnimator's own field, which ViewSwitcher.getNextView reads, so under it getNextView
 * returns the shown child after showNext (as no device does).
 */
@Implements(ViewAnimator.class)
public class ShadowViewAnimatorReal extends ShadowViewGroup {
}
