package com.ralbera.AVStreamer;

import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final CapturePanel panel;

	VolumeSeekListener(CapturePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress is used as the volume index, even for changes not made by the user.
		panel.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// no op
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// no op
	}
}
