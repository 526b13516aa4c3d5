/*
 * Opens ComputerActivity for the row whose edit button was tapped. It passes that row's
 * ComputerData as the "data" extra with request code 0, then stores the row's flat position in
 * ComputerListAdapter.lastEditedId.
 */
package com.ralbera.AVStreamer;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ralbera.AVStreamer.info.ComputerData;

final class EditClickListener implements View.OnClickListener {
	final ComputerListAdapter adapter;
	
	EditClickListener(ComputerListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View view) {
		// The button's tag is its row view, and the row's tag is the currently bound ComputerData.
		View row = (View)view.getTag();
		ComputerData data = (ComputerData)row.getTag();
		Log.e(ComputerListAdapter.TAG, "Computer:" + data.m_szName + " Edit!");
        Intent intent = new Intent(adapter.context, ComputerActivity.class);
        intent.putExtra("data", data);
        ((Activity)adapter.context).startActivityForResult(intent, 0);
		ComputerListAdapter.lastEditedId = row.getId();
	}
	
}
