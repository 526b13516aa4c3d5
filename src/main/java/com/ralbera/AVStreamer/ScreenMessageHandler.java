/*
 * Turns each posted message code into a call on the ScreenActivity it was given. It runs on the
 * looper of the thread that constructs it, because the constructor uses Handler's no-argument
 * form. Code 3 starts streaming and applies the activity's resolution settings. Codes from 1000 up
 * pass msg.arg1, msg.arg2 or msg.obj to activity methods, static ScreenActivity helpers, the
 * control panel or the cursor view. The handler keeps no state of its own, so each message is
 * handled independently of earlier ones.
 */
package com.ralbera.AVStreamer;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

/**
 * Dispatches on msg.what, and codes not listed are ignored. Control panel and cursor view codes are
 * dropped while those views are null.
 */
final class ScreenMessageHandler extends Handler
{
	final ScreenActivity activity;
	
	ScreenMessageHandler(ScreenActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 3:
			Log.e(ScreenActivity.logTag, "!!initStreaming");
			StreamerService.initStreaming(activity.screenWidth, activity.screenHeight);
			// initStreaming receives the activity's current screen size, and the view is marked
			// ready before any resolution option is sent.
			activity.screenView.setReady(true);

			// resolutionFlags bits: 1 applies optimalResolution to auto fit, 4 passes disableAero to
			// setDisableAero, and 2 forces a fixed size. Bit 2 runs last and turns auto fit off,
			// so flags 3 ends at a fixed size.
			if ((activity.resolutionFlags & 1) == 1)
				StreamerService.setAutoFit(activity.optimalResolution);

			// Worked case: flags 6 skips auto fit, sends disableAero, then turns auto fit off and
			// sets resolutionWidth by resolutionHeight. Flags 5 sends auto fit and disableAero but
			// sets no fixed size.
			if ((activity.resolutionFlags & 4) == 4)
				StreamerService.setDisableAero(activity.disableAero);

			if ((activity.resolutionFlags & 2) == 2)
			{
				StreamerService.setAutoFit(false);
				StreamerService.setResolution(activity.resolutionWidth, activity.resolutionHeight);
			}
			break;

		case 1000:
			// msg.obj is cast to a raw List without a check, so senders of 1000, 1001 and 1002
			// must put a List or null there.
			activity.receiveDeviceList((List)msg.obj);
			break;

		case 1001:
			activity.receiveMovieDirList((List)msg.obj);
			break;

		case 1002:
			// controlPanel is first assigned in ControlBarClickListener, so panel codes sent
			// before the panel is opened have no effect.
			if (activity.controlPanel != null)
				activity.controlPanel.setTopList((List)msg.obj);
			break;

		case 1003:
			if (activity.controlPanel != null)
				activity.controlPanel.centerVideo(msg.arg1, msg.arg2);
			break;

		case 1004:
			ScreenActivity.moveCursor(activity, msg.arg1, msg.arg2);
			break;

		case 1005:
			ScreenActivity.showReconnectError(activity);
			break;

		// 1007 sets the movie quality, then falls into 1006 and sets the channel with the same arg1.
		case 1007:
			if (activity.controlPanel != null)
				activity.controlPanel.setMovieQuality(msg.arg1);
			// falls through
		case 1006:
			if (activity.controlPanel != null)
				activity.controlPanel.setCaptureChannel(msg.arg1);
			break;

		case 1008:
			ScreenActivity.showSoftKeyboard(activity);
			break;
		case 1009:
			activity.hideInputAndControls();
			break;
		case 1010:
			activity.toggleKeyboard();
			break;
		case 1011:
			// Only an arg1 equal to 1 passes true; 0 and every other value pass false.
			ScreenActivity.closeKeyboardView(activity, msg.arg1 == 1);
			break;
		case 1012:
			activity.toggleToolbar();
			break;
		case 1014:
			ScreenActivity.updateInputMode(activity);
			break;
		case 1015:
			if (activity.controlPanel != null)
				activity.controlPanel.showPlaybackFailed();
			break;
		case 1016:
			activity.showDialog(1);
			break;
		case 1017:
			ScreenActivity.resetAfterReconnect(activity);
			break;
		case 1018:
			ScreenActivity.showReconnectView(activity);
			break;

		case 1020:
			if (activity.controlPanel != null)
				activity.controlPanel.setMovieTime(msg.arg1, msg.arg2);
			break;
		case 1021:
			if (activity.controlPanel != null)
				activity.controlPanel.showMovieSeek(msg.arg1, msg.arg2);
			break;
		case 1022:
			if (activity.controlPanel != null)
				activity.controlPanel.setMovieSpeed(msg.arg1, msg.arg2);
			break;
		case 1023:
			if (activity.controlPanel != null)
				activity.controlPanel.toggleMovieControls();
			break;
		case 1024:
			// 1024 casts msg.obj to String, so its sender must put a String or null there.
			if (activity.controlPanel != null)
				activity.controlPanel.showMovieGesture(msg.arg1, (String)msg.obj);
			break;
		case 1025:
			if (activity.controlPanel != null)
				activity.controlPanel.playNextMovie();
			break;
		case 1026:
			if (activity.controlPanel != null)
				activity.controlPanel.playPreviousMovie();
			break;
		case 1027:
			if (activity.controlPanel != null)
				activity.controlPanel.toggleMovieMute();
			break;
		case 1028:
			if (activity.controlPanel != null)
			{
				// arg1 counts tenths and arg2 hundredths: arg1 5 and arg2 3 give 0.5 + 0.03 =
				// 0.53, and an arg2 of 10 adds as much as an arg1 of 1.
				float position = (1 * msg.arg1) * 0.1f + (msg.arg2 * 1) * 0.01f;
				activity.controlPanel.adjustMovieVolume(position);
			}
			break;
		case 1029:
			if (activity.cursorView != null)
				activity.cursorView.setCursorShape(msg.arg1);
			break;
		case 1030:
			// An arg1 of 0 shows the activity's progress spinner. Other values go to the control
			// panel.
			if (msg.arg1 == 0)
				ScreenActivity.showProgress(activity);
			else
			{
				if (activity.controlPanel != null)
					activity.controlPanel.showProgress(msg.arg1);
			}
			break;
		case 1031:
			// Same split as 1030: an arg1 of 0 hides the activity's spinner, and any other value
			// goes to the panel's hideProgress.
			if (msg.arg1 == 0)
				ScreenActivity.hideProgress(activity);
			else
			{
				if (activity.controlPanel != null)
					activity.controlPanel.hideProgress(msg.arg1);
			}
			break;
		case 1032:
			if (activity.controlPanel != null)
				activity.controlPanel.setMoviePlayPause(msg.arg1);
			break;
		case 1033:
			if (activity.controlPanel != null)
				activity.controlPanel.showCaptureChannel(msg.arg1);
			break;
		case 1034:
			if (activity.controlPanel != null)
				activity.controlPanel.setCaptureQuality(msg.arg1);
			break;
		case 1035:
			ScreenActivity.clearSelectedKeys(activity);
			break;
		case 1036:
			activity.showDialog(3);
			break;
		}
	}
}
