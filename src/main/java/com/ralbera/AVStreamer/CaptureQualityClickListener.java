/*
 * Click listener that asks StreamerService to change the capture quality.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class CaptureQualityClickListener implements View.OnClickListener {
	final CapturePanel owner;
	
	CaptureQualityClickListener(CapturePanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		StreamerService.changeCaptureQuality();
	}
}
