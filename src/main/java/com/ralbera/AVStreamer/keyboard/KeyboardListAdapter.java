/*
 * Backs the custom keyboard list with the default keyboards, then the user keyboards, then one
 * add-new row, styling each row as a text view.
 */
package com.ralbera.AVStreamer.keyboard;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class KeyboardListAdapter extends BaseAdapter 
{
	final KeyboardConfigView owner;
	
	KeyboardListAdapter(KeyboardConfigView newowner) 
	{
		owner = newowner; 
	}

	@Override
	public final int getCount() 
	{
		// Example: 3 defaults and 2 user keyboards give 6 rows, and the last is the add-new row.
		int count = 0;
		if(owner.keyboards != null)
			count += owner.keyboards.size();
		if(owner.extraKeyboards != null)
			count += owner.extraKeyboards.size();
		
		// one extra row for adding a new keyboard
		return count + 1;
	}

	@Override
	public final Object getItem(int index) 
	{
		// With 3 defaults, index 4 maps to user index 1, and index 5 passes both lists and returns
		// the add-new name.
		if(owner.keyboards != null && index < owner.keyboards.size())
			return owner.keyboards.get(index);
		if(owner.extraKeyboards != null)
		{
			if(owner.keyboards != null)
				index -= owner.keyboards.size();
			if(index < owner.extraKeyboards.size() )
				return owner.extraKeyboards.get(index);
		}
		return "Add New Keyboard";
	}

	@Override
	public final long getItemId(int position) 
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// Recycled views keep their earlier styling, so only new views are set up here; the height
		// of 100 is in pixels, not scaled.
		TextView textview = (TextView) convertView;
		if (textview == null) 
		{
			textview = new TextView(owner.context);
			textview.setGravity(Gravity.CENTER_VERTICAL);
			textview.setTextSize(20.0f);
			textview.setTextColor(Color.WHITE);
			textview.setBackgroundColor(Color.TRANSPARENT);
			textview.setPadding((int)(owner.density * 10), 0, 0, 0);
			textview.setHeight(100);
		}
		textview.setId(position);
		// The tag carries the name for KeyboardItemClickListener.
		textview.setTag(getItem(position));
		textview.setText((String) getItem(position));
		
		// Rows from the default list are shown in red, and user keyboards and the add-new row in
		// white.
		if(position < owner.keyboards.size())
			textview.setTextColor(Color.RED);
		else
			textview.setTextColor(Color.WHITE);
		
		return textview;
	}

}
