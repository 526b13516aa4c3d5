package com.ralbera.AVStreamer;

import android.view.MotionEvent;
import android.view.View;

final class TouchScrollListener  implements View.OnTouchListener
{
	final ScreenActivity activity;
	float touchY;
	
	TouchScrollListener(ScreenActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent e)
	{
		int action = e.getAction();
		if (action == MotionEvent.ACTION_DOWN)
		{
			touchY = e.getY();
		} else if (action == MotionEvent.ACTION_MOVE)
		{
			float y = e.getY();
			float yDiff = (y - touchY);
			// Any drag toggles the toolbar regardless of direction.
			activity.toggleToolbar();
		                          
			touchY = y;
		}
		// Returning false leaves the event to the view. If the view does not consume ACTION_DOWN,
		// later MOVE events never reach here.
		return false;
	}
}
