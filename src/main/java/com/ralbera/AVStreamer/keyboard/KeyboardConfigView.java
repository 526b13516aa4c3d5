/*
 * Builds the keyboard configuration panel. It loads the saved keyboard and mouse selections from
 * the default shared preferences and checks them against the default and user keyboard lists. Any
 * name that is missing is reset to a fallback and saved back. The panel then wires the list
 * adapter and the click listeners. Those helper classes read and write this view's package fields,
 * such as the lists and the selected names. This class implements none of the callback methods
 * itself, so onPopupClosed, onKeyboardChosen and onViewClicked come from a subclass.
 */
package com.ralbera.AVStreamer.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbera.AVStreamer.R;
import com.ralbera.AVStreamer.ViewCallback;

import java.util.List;

public abstract class KeyboardConfigView extends LinearLayout implements KeyboardSelectionCallback, ViewCallback 
{
	static final String TAG = KeyboardConfigView.class.getSimpleName();	
	
	Context context;
	float density;
	
	/**
	 * Either list may be null. The adapter and the selection listeners always show defaults first
	 * and then user keyboards.
	 */
	List keyboards;
	List extraKeyboards;
	/**
	 * Saved under the keys SelectKeyboard and SelectMouse and replaced by the selection item
	 * listeners.
	 */
	String selectedKeyboard;
	String selectedMouse;
	
	public KeyboardConfigView(Context context)
	{
		super(context);
		
		this.context = context;

		LinearLayout configBoard = (LinearLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.config_keyboard, null, false);
		this.addView(configBoard, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		
		Activity activity = (Activity) context;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.context);
		selectedKeyboard = settings.getString("SelectKeyboard", "Default");
		selectedMouse = settings.getString("SelectMouse", "Mouse");
		
		
		// Both lists are read from the app's files directory.
		keyboards = CustomKeyboardView.listDefaultKeyboards(this.context.getFilesDir().getAbsolutePath());
		extraKeyboards = CustomKeyboardView.listUserKeyboards(this.context.getFilesDir().getAbsolutePath());

		// fall back to the defaults when a saved selection no longer exists
		boolean keyboardexist = false;
		// A linear search by equals, so list entries match only if they equal the saved string.
		if(keyboards != null)
			for(Object name : keyboards)
			{
				if(selectedKeyboard.equals(name))
				{
					keyboardexist = true;
					break;
				}
			}
		// User keyboards are searched only when no default keyboard matched.
		if(keyboardexist == false && extraKeyboards != null)
		{
			for(Object name : extraKeyboards)
			{
				if(selectedKeyboard.equals(name))
				{
					keyboardexist = true;
					break;
				}
			}
		}
		
		if(keyboardexist == false)
			selectedKeyboard = "Default";
		
		// The mouse name is checked against the same keyboard lists, not a separate mouse list.
		boolean mouseexist = false;
		if(keyboards != null)
			for(Object name : keyboards)
			{
				if(selectedMouse.equals(name))
				{
					mouseexist = true;
					break;
				}
			}
		if(mouseexist == false && extraKeyboards != null)
		{
			for(Object name : extraKeyboards)
			{
				if(selectedMouse.equals(name))
				{
					mouseexist = true;
					break;
				}
			}
		}

		if(mouseexist == false)
			selectedMouse = "Mouse";

		// Preferences are rewritten only when a fallback replaced a saved name; commit writes
		// synchronously.
		if(!keyboardexist || !mouseexist)
		{
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("SelectKeyboard", selectedKeyboard);
			editor.putString("SelectMouse", selectedMouse);
			editor.commit();
		}
		
		TextView textCustom = (TextView) this.findViewById(R.id.text_custom_key);
		TextView textTrackpad = (TextView) this.findViewById(R.id.text_trackpad_key);
		textCustom.setText(selectedKeyboard);
		textTrackpad.setText(selectedMouse);	

		// Lists every keyboard plus a trailing add-new row; a tap opens the overlay through
		// KeyboardItemClickListener.
		ListView customkey_list = (ListView) configBoard.findViewById(R.id.custom_keyboard_list);
		KeyboardListAdapter adapter = new KeyboardListAdapter(this);
		customkey_list.setAdapter(adapter);

		KeyboardItemClickListener itemlistener = new KeyboardItemClickListener(this);
		customkey_list.setOnItemClickListener(itemlistener);
		
		// These two rows open single-choice lists for picking the keyboard and the mouse.
		View configCustomKeyboard = this.findViewById(R.id.config_custom_keyboard);
		configCustomKeyboard.setClickable(true);
		configCustomKeyboard.setOnClickListener(new KeyboardSelectClickListener(this));
		
		View configMouseKeyboard = this.findViewById(R.id.config_trackpad_keyboard);
		configMouseKeyboard.setClickable(true);
		configMouseKeyboard.setOnClickListener(new MouseSelectClickListener(this));	
	}
}
