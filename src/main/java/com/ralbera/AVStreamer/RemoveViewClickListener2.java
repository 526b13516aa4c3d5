package com.ralbera.AVStreamer;

import android.view.View;

final class RemoveViewClickListener2 implements View.OnClickListener
{
	private final View view;
	final ScreenActivity activity;
	
	RemoveViewClickListener2(ScreenActivity activity, View view)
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
