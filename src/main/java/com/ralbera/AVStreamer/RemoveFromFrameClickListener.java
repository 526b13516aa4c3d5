/*
 * Click listener that detaches one view from the ScreenActivity's screenFrame; it can be set on a
 * different view, such as a close button, than the one it removes.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class RemoveFromFrameClickListener implements View.OnClickListener
{
	private final View view;
	final ScreenActivity activity;
	
	RemoveFromFrameClickListener(ScreenActivity activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Removes the view given at construction, not the clicked view v.
		activity.screenFrame.removeView(this.view);
	}

}
