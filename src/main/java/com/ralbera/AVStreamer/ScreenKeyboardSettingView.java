/*
 * KeyboardSettingView tied to one ScreenActivity. perform reaches directly into that activity's
 * screenFrame and overlayPanel fields, so the activity must have both set before perform runs.
 */
package com.ralbera.AVStreamer;

import android.content.Context;

import com.ralbera.AVStreamer.keyboard.KeyboardSettingView;

final class ScreenKeyboardSettingView  extends KeyboardSettingView
{
	final ScreenActivity activity;
	
	ScreenKeyboardSettingView(ScreenActivity activity, Context context)
	{
	    super(context);
		this.activity = activity;
	}
	
	@Override
	public final void perform()
	{
		// Removes the overlay panel from the frame before telling the activity that keyboard
		// settings closed.
		activity.screenFrame.removeView(activity.overlayPanel);
		ScreenActivity.clearOverlayPanel(activity);
	}
}
