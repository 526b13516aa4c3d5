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
			touchY = e.getRawY();
		} else if (action == MotionEvent.ACTION_MOVE)
		{
			// Screen y, since the gripper itself moves when the toolbar shows or hides.
			float y = e.getRawY();
			float yDiff = (y - touchY);
			// A drag up shows the hidden toolbar and a drag down hides the shown one.
			if ((yDiff < 0 && !activity.toolbarExpanded) || (yDiff > 0 && activity.toolbarExpanded))
				activity.toggleToolbar();
		                          
			touchY = y;
		}
		// Returning false leaves the event to the view. If the view does not consume ACTION_DOWN,
		// later MOVE events never reach here.
		return false;
	}
}
