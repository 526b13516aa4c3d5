package com.ralbera.AVStreamer;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's ViewAnimator run as on a device. Robolectric's own shadow keeps the shown
 * child in a field of its own, so ViewSwitcher.getNextView answered the shown page and the
 * settings popup could not go back a page. Named in robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
