/*
 * Handles a tap on the custom keyboard list. It asks the hosting activity to show its overlay for
 * the tapped keyboard, or with null for the add-new row, and then reports the choice to the owner.
 * It acts only when the context's class is exactly ScreenActivity or RootActivity, so other
 * contexts and subclasses are ignored.
 */
package com.ralbera.AVStreamer.keyboard;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralbera.AVStreamer.RootActivity;
import com.ralbera.AVStreamer.ScreenActivity;

final class KeyboardItemClickListener implements AdapterView.OnItemClickListener 
{
	final KeyboardConfigView owner;
	
	KeyboardItemClickListener(KeyboardConfigView newowner) 
	{
		owner = newowner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) 
	{
		Log.e("Custom List", "click list!!");

		if(ScreenActivity.class.equals(owner.context.getClass()))
		{
			ScreenActivity screenactivity = (ScreenActivity)owner.context;
			// The tag is the item name that KeyboardListAdapter.getView stores; the add-new row's
			// name maps to null.
			String keyname = (String) v.getTag();
			screenactivity.showOverlay(keyname.equals("Add New Keyboard")?null:keyname);
			owner.onKeyboardChosen();
		}
		else if(RootActivity.class.equals(owner.context.getClass()))
		{
			RootActivity rootactivity = (RootActivity)owner.context;
			String keyname = (String) v.getTag();
			rootactivity.showOverlay(keyname.equals("Add New Keyboard")?null:keyname);
			owner.onKeyboardChosen();
		}
	}
}
