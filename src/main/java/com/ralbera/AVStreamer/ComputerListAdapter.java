/*
 * Presents three lists of ComputerData as one flat list. Positions run through sections[0], then
 * sections[1], then sections[2], under the headers manually added, remote network and local
 * network. Each row shows the nickname and an OS label, with a background chosen by OS version and
 * offline flag. Each bind stores the row's ComputerData as the view's tag and its flat position as
 * the view's id; EditClickListener reads both when the edit button is tapped.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbera.AVStreamer.info.ComputerData;

import java.util.List;

public class ComputerListAdapter extends BaseAdapter {
	static final String TAG = ComputerListAdapter.class.getSimpleName();
	/**
	 * Flat position of the row whose edit button was pressed last. EditClickListener writes it.
	 */
	public static int lastEditedId;
	
	/**
	 * getItem and getView index entries 0, 1 and 2 directly, so at least three lists are expected,
	 * while getCount sums every list.
	 */
	private List[] sections;
	private LayoutInflater inflater;
	Context context;
	
	
	public ComputerListAdapter(Context context, List[] sections) {
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.sections = sections;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		
		for (int i = 0; i < sections.length; i++) {
			count += sections[i].size();
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		ComputerData data;
		
		if (position < sections[0].size()) {
			data = (ComputerData)sections[0].get(position);
		} else if (position < sections[0].size() + sections[1].size()) {
			data = (ComputerData)sections[1].get(position - sections[0].size());
		} else {
			data = (ComputerData)sections[2].get(position - sections[0].size() - sections[1].size());
		}
		
		return data;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ComputerData data = (ComputerData)getItem(position);
		
		// Only freshly inflated rows get an edit listener. The button's tag is its row view, so
		// after recycling the listener still reads whatever data the row holds now.
		if (convertView == null) {
			view = inflater.inflate(R.layout.list_server, parent, false);
			
			View btnEdit = view.findViewById(R.id.server_edit);
			btnEdit.setTag(view);
			btnEdit.setOnClickListener(new EditClickListener(this));
		}
		else {
			view = convertView;
		}
		
		// Tag and id are reset on every bind because a recycled view still carries its previous
		// row's values.
		view.setTag(data);
		view.setId(position);
		
		TextView textView = (TextView)view.findViewById(R.id.server_header);
		
		if (position < sections[0].size()) {
			textView.setText(R.string.manually_add);
		} else if (position < sections[0].size() + sections[1].size()) {
			position -= sections[0].size();
			textView.setText(R.string.remote_network);
		} else {
			position -= sections[0].size() + sections[1].size();
			textView.setText(R.string.local_network);
		}
		
		// After the subtraction, position is relative to its section, so only the first row of
		// each section shows the header. With sizes 2 and 3, flat position 2 becomes 0 in the
		// remote section and shows its header.
		if (position == 0) {
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
		
		TextView name = (TextView)view.findViewById(R.id.server_name);
		name.setText(data.m_szNickName);
		TextView os = (TextView)view.findViewById(R.id.server_os);
		
		View bg = view.findViewById(R.id.server_background);
		
		
		
		// OS version codes pick the label. Codes 9 and 10 share one label, and any other code
		// shows the unknown-system text.
		switch (data.m_nOSVersion) {
		case 3:
			os.setText(R.string.win_xp);
			break;
			
		case 4:
			os.setText(R.string.win_vista);
			break;
			
		case 5:
			os.setText(R.string.win_7);
			break;
			
		case 6:
			os.setText(R.string.mac_snowleopard);
			break;
			
		case 7:
			os.setText(R.string.mac_lion);
			break;
			
		case 8:
			os.setText(R.string.mac_mountain_lion);
			break;
			
		case 9:
		case 10:
			os.setText(R.string.mac_mavericks);
			break;
			
		case 11:
			os.setText(R.string.win_8);
			break;
		
		default:
			os.setText(R.string.unknown_system);
			break;
		}
		
		// The background is chosen by OS family, with an off variant when m_nIsOffline is
		// non-zero.
		switch(data.m_nOSVersion)
		{
		case 3:
		case 4:
		case 5:
		case 11:
			if (data.m_nIsOffline != 0) {
				bg.setBackgroundResource(R.drawable.root_bg_cell_pc_off);
			}
			else {
				bg.setBackgroundResource(R.drawable.root_bg_cell_pc_on);
			}
			break;
			
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			if (data.m_nIsOffline != 0) {
				bg.setBackgroundResource(R.drawable.root_bg_cell_mac_off);
			}
			else {
				bg.setBackgroundResource(R.drawable.root_bg_cell_mac_on);
			}
			break;
			
		default:
			if (data.m_nIsOffline != 0) {
				bg.setBackgroundResource(R.drawable.root_bg_cell_unknown);
			}
			else {
				bg.setBackgroundResource(R.drawable.root_bg_cell_mac_on);
			}
			break;
		}
		
		// Offline rows use a muted color for both texts.
		if (data.m_nIsOffline != 0) {
			name.setTextColor(Color.rgb(127, 145, 171));
			os.setTextColor(Color.rgb(127, 145, 171));
		} else {
			name.setTextColor(Color.rgb(235, 235, 235));
			os.setTextColor(Color.rgb(0, 83, 145));
		}
		
		return view;
	}
	
}
