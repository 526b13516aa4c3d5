/*
 * Builds the desktop gesture settings panel from the config_desktop layout. The constructor sets
 * checkboxes from StreamerService and attaches listeners, shows the remote cursor option only
 * while streaming, and fills the gesture labels. Tapping a gesture row runs GestureClickListener,
 * which stores the slot in selectedSlot and passes a picker list to onViewClicked. Subclasses must
 * define onViewClicked because this class is abstract. GesturePickListener then saves the choice
 * and calls setGestureText.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class DesktopConfigView  extends LinearLayout implements ViewCallback {
	Context context;
	/**
	 * Gesture slot being edited. GestureClickListener sets it before the picker opens, and
	 * GesturePickListener reads it when an entry is chosen.
	 */
	int selectedSlot;
	/**
	 * One listener serves all six gesture rows and tells them apart by view id.
	 */
	private OnClickListener clickListener = new GestureClickListener(this);
	
	public DesktopConfigView(Context context) {
		super(context);
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(R.layout.config_desktop, null, false), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		CheckBox checkbox = (CheckBox)findViewById(R.id.config_desktop_wheel);
		checkbox.setOnCheckedChangeListener(new WheelCheckListener(this));
		checkbox = (CheckBox)findViewById(R.id.check_disable_pinch);
		checkbox.setChecked(StreamerService.getDisableDesktopPinch());
		checkbox.setOnCheckedChangeListener(new DisablePinchListener(this));
		
		// The remote cursor checkbox is shown and gets its listener only if streaming is active
		// when the view is built.
		if (StreamerService.isStreaming()) {
			findViewById(R.id.menu_remote_cursor).setVisibility(View.VISIBLE);
			checkbox = (CheckBox)findViewById(R.id.check_remote_cursor);
			checkbox.setChecked(StreamerService.getRemoteCursor());
			checkbox.setOnCheckedChangeListener(new RemoteCursorListener(this));
		}
		
		findViewById(R.id.config_desktop_tap2).setOnClickListener(clickListener);
		findViewById(R.id.config_desktop_tap3).setOnClickListener(clickListener);
		findViewById(R.id.config_desktop_swipe3left).setOnClickListener(clickListener);
		findViewById(R.id.config_desktop_swipe3right).setOnClickListener(clickListener);
		findViewById(R.id.config_desktop_swipe3up).setOnClickListener(clickListener);
		findViewById(R.id.config_desktop_swipe3down).setOnClickListener(clickListener);
		
		// Slots 0 to 9 are queried, but setGestureText has labels only for slots 0, 1 and 6 to 9.
		// The switch ignores the other slots.
		for (int i = 0; i <= 9; i++) {
			int value = StreamerService.getDesktopGesture(i);
			setGestureText(value,i);
		}
	}
	
	final void setGestureText(int gesture, int slot) {
		// The gesture value is used as an index into the desktop_gesture array, so it must lie
		// within that array's length.
		String item = context.getResources().getStringArray(R.array.desktop_gesture)[gesture];
		TextView textView;
		
		switch (slot) {
		case 0:
            textView = (TextView)findViewById(R.id.text_desktop_tap2);
            textView.setText(item);
			break;
			

        case 1:
            textView = (TextView)findViewById(R.id.text_desktop_tap3);
            textView.setText(item);
			break;
			
			

        case 6:
            textView = (TextView)findViewById(R.id.text_desktop_swipe3left);
            textView.setText(item);
			break;
			
			
        case 7:
            textView = (TextView)findViewById(R.id.text_desktop_swipe3right);
            textView.setText(item);
			break;
			
			

        case 8:
            textView = (TextView)findViewById(R.id.text_desktop_swipe3up);
            textView.setText(item);
			break;
			
			
        case 9:
            textView = (TextView)findViewById(R.id.text_desktop_swipe3down);
            textView.setText(item);
			break;
		}
	}
}
