package com.ralbera.AVStreamer;

import android.media.AudioManager;
import android.widget.SeekBar;

import java.util.Timer;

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
		owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// Cancelling drops a pending auto-hide, so the controls stay while dragging; a fresh timer
		// takes the one scheduled when the drag ends.
		owner.hideTimer.cancel();
		owner.hideTimer = new Timer();
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// Auto-hide is scheduled once the drag ends.
		owner.scheduleHide();
	}
}
