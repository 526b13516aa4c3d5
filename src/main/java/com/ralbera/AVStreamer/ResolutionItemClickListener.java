/*
 * Applies the resolution the user tapped: it looks up the packed size for the current monitor,
 * sends it to the service, updates the text, and switches auto-fit off.
 */
package com.ralbera.AVStreamer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

final class ResolutionItemClickListener implements AdapterView.OnItemClickListener {
	final ResolutionMenuClickListener resolutionMenu;

	ResolutionItemClickListener(ResolutionMenuClickListener resolutionMenu) {
		this.resolutionMenu = resolutionMenu;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		int packed = StreamerService.getMonitorResolution(PopupLayout.currentMonitor(), position);
		// Height comes from the high 16 bits and width from the low 16; for example, 0x04380780
		// gives 1920 X 1080.
		int height = packed >> 16;
		int width = packed & 65535;
		StreamerService.setResolution(width, height);
		TextView resolutionText = ((TextView)this.resolutionMenu.settingsView.findViewById(R.id.resolution_text));
		// The text view may not be in the popup's current view tree, so it is updated only when it
		// is found.
		if(resolutionText != null) {
			resolutionText.setText("" + width + " X " + height);
		}

		// A fixed size turns auto-fit off in the service, and the best-size box is unticked so
		// that it shows the same state.
		StreamerService.setAutoFit(false);
		CheckBox bestSizeBox = ((CheckBox)this.resolutionMenu.settingsView.findViewById(R.id.check_use_bestsize));
		if(bestSizeBox != null) {
			bestSizeBox.setChecked(false);
		}
	}
}
