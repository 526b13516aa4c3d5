/*
 * On a click, builds a single-choice list of all keyboard names, from the same lists used for the
 * keyboard, with the current mouse checked. It passes the list to the owner's onViewClicked, and
 * MouseSelectItemListener resolves taps against the items.
 */
package com.ralbera.AVStreamer.keyboard;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

final class MouseSelectClickListener implements View.OnClickListener 
{
	final KeyboardConfigView owner;
	
	/**
	 * Cleared and refilled on each click; MouseSelectItemListener indexes it by row position.
	 */
	List items;
	
	MouseSelectClickListener(KeyboardConfigView newowner) {
		owner = newowner;

		items = new ArrayList();
	}

	@Override
	public final void onClick(View view) 
	{
		items.clear();
		
		// Empty and null lists are both skipped; defaults come before user keyboards.
		if(owner.keyboards != null && owner.keyboards.size() > 0)
			items.addAll(owner.keyboards);

		if(owner.extraKeyboards != null && owner.extraKeyboards.size() > 0)
			items.addAll(owner.extraKeyboards);

		// Index 0 stays checked when the saved mouse name is not in the list.
		int checkeditem = 0;
		for(int i=0; i<items.size(); i++)
		{
			if(owner.selectedMouse.equals(items.get(i)))
			{
				checkeditem = i;
				break;
			}
		}
		
		ListView listview = new ListView(owner.context);
		ArrayAdapter adapter = new ArrayAdapter(owner.context, android.R.layout.simple_list_item_single_choice, items);
		listview.setAdapter(adapter);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setItemChecked(checkeditem, true);

		MouseSelectItemListener listener = new MouseSelectItemListener(this);
		listview.setOnItemClickListener(listener);

		owner.onViewClicked(listview);
	}
}
