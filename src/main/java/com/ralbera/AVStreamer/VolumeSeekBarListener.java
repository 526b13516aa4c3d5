package com.ralbera.AVStreamer;

import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MoviePlayerView owner;
	
	VolumeSeekBarListener(MoviePlayerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress is used directly as the music-stream volume index, so the seek bar range must
		// match the stream's maximum.
		owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 8);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		owner.hideTimer.purge();
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Auto-hide is scheduled once the drag ends.
		owner.scheduleHide();
	}
}
