package com.ralbera.AVStreamer;

import android.view.View;

final class ControlBarClickListener implements View.OnClickListener
{
	final ScreenActivity activity;
	
	ControlBarClickListener(ScreenActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		// The settings popup is hidden before the control panel is added to the same frame.
		if (activity.settingsPopup != null && activity.settingsPopup.isPopupShown())
			activity.settingsPopup.hide();
		
		activity.controlPanel = new StreamControlView(activity);
		activity.controlPanel.setRenderer(activity.movieRenderer);
		activity.screenFrame.addView(activity.controlPanel);
		StreamerService.requestChannelItem();
		activity.setStreamingVisible(false);
	}
}
