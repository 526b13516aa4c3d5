/*
 * Applies a tapped entry as the selected keyboard, refreshes both labels, saves both selections,
 * and then closes the popup through the owner.
 */
package com.ralbera.AVStreamer.keyboard;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralbera.AVStreamer.R;

final class KeyboardSelectItemListener implements AdapterView.OnItemClickListener 
{
	final KeyboardSelectClickListener parent;
	
	KeyboardSelectItemListener(KeyboardSelectClickListener newparent) 
	{
		this.parent = newparent;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) 
	{		
		// When the row carries no String tag, the name comes from the shared items list at the
		// tapped position.
		String keyname = (String) view.getTag();
		if(keyname == null)
			keyname = (String)parent.items.get(position);

		parent.owner.selectedKeyboard = keyname;

		TextView textCustom = (TextView) parent.owner.findViewById(R.id.text_custom_key);
		TextView textTrackpad = (TextView) parent.owner.findViewById(R.id.text_trackpad_key);
		// Both labels are rewritten so that they match the owner's fields after the change.
		textCustom.setText(parent.owner.selectedKeyboard);
		textTrackpad.setText(parent.owner.selectedMouse);
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(parent.owner.context);
		SharedPreferences.Editor editor = settings.edit();
		// Both keys are written together, so the preferences always mirror the owner's two fields.
		editor.putString("SelectKeyboard", parent.owner.selectedKeyboard);
		editor.putString("SelectMouse", parent.owner.selectedMouse);
		editor.commit();
		
		parent.owner.onPopupClosed();
	}
}
