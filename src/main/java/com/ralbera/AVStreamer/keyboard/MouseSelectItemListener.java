/*
 * Applies a tapped entry as the selected mouse, refreshes both labels, saves both selections, and
 * then closes the popup through the owner.
 */
package com.ralbera.AVStreamer.keyboard;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralbera.AVStreamer.R;

final class MouseSelectItemListener implements AdapterView.OnItemClickListener 
{
	final MouseSelectClickListener parent;
	
	MouseSelectItemListener(MouseSelectClickListener clickListener) 
	{
		this.parent = clickListener;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position,
			long id) 
	{		
		// When the row carries no String tag, the name comes from the shared items list at the
		// tapped position.
		String keyname = (String) view.getTag();
		if(keyname == null)
			keyname = (String)parent.items.get(position);

		parent.owner.selectedMouse = keyname;

		TextView textCustom = (TextView) parent.owner.findViewById(R.id.text_custom_key);
		TextView textTrackpad = (TextView) parent.owner.findViewById(R.id.text_trackpad_key);
		textCustom.setText(parent.owner.selectedKeyboard);
		// Both labels are refreshed, even though only the mouse name changed.
		textTrackpad.setText(parent.owner.selectedMouse);
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(parent.owner.context);
		SharedPreferences.Editor editor = settings.edit();
		// Both keys are saved, so the stored keyboard choice stays in step with the owner's field.
		editor.putString("SelectKeyboard", parent.owner.selectedKeyboard);
		editor.putString("SelectMouse", parent.owner.selectedMouse);
		editor.commit();
		
		parent.owner.onPopupClosed();
	}
}
