/*
 * On a click, rebuilds a combined list of default and user keyboard names and checks the current
 * keyboard in a single-choice list view. It passes that view to the owner's onViewClicked.
 * KeyboardSelectItemListener reads the same list to resolve taps.
 */
package com.ralbera.AVStreamer.keyboard;

import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

final class KeyboardSelectClickListener implements View.OnClickListener 
{
	final KeyboardConfigView owner;
	
	/**
	 * Reused across clicks and indexed by position in KeyboardSelectItemListener, so its order
	 * must match the list view's rows.
	 */
	List items;
	
	KeyboardSelectClickListener(KeyboardConfigView newowner) {
		owner = newowner;
		
		items = new ArrayList();
	}

	@Override
	public final void onClick(View view) 
	{
		Log.e(KeyboardConfigView.TAG, "create Custom Key list");
		items.clear();
		if(owner.keyboards != null)
			items.addAll(owner.keyboards);
		
		if(owner.extraKeyboards != null)
			items.addAll(owner.extraKeyboards);

		// If the saved name is not found, the first entry stays checked.
		int checkeditem = 0;
		for(int i=0; i<items.size(); i++)
		{
			if(owner.selectedKeyboard.equals(items.get(i)))
			{
				checkeditem = i;
				break;
			}
		}
		ListView listview = new ListView(owner.context);
		// A new list view and adapter are made on every click, over the list that was just
		// rebuilt.
		ArrayAdapter adapter = new ArrayAdapter(owner.context, android.R.layout.simple_list_item_single_choice, items);
		listview.setAdapter(adapter);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listview.setItemChecked(checkeditem, true);

		KeyboardSelectItemListener listener = new KeyboardSelectItemListener(this);
		listview.setOnItemClickListener(listener);

		owner.onViewClicked(listview);
	}
}
