package com.ralbera.AVStreamer;

import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final CapturePanel volumeDialog;

	VolumeSeekListener(CapturePanel volumeDialog) {
		this.volumeDialog = volumeDialog;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int flag = 8;
		// Stream 3 is STREAM_MUSIC and flag 8 is FLAG_REMOVE_SOUND_AND_VIBRATE. Progress is used
		// as the volume index, even for changes not made by the user.
		volumeDialog.audioManager.setStreamVolume(3, progress, flag);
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
