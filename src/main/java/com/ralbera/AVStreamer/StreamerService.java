/*
 * Android service that bridges Java and the native libraries, declaring native entry points for
 * connecting, streaming, rendering, input and settings, and static Java helpers that pass results
 * to a registered Handler as Messages. List results are gathered through addDevice, addMovieDir
 * and addFile into static lists, then posted by the matching update method under codes 1000 to
 * 1002. The count of bound clients drives an idle timer that schedules a BackgroundTimerTask 10
 * seconds after the last unbind; any new bind cancels it. Audio goes through one static
 * AudioTrack, which is replaced on each AudioCreate. All of this static state is shared by every
 * caller.
 */
package com.ralbera.AVStreamer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Surface;

import com.ralbera.AVStreamer.info.ComputerData;
import com.ralbera.AVStreamer.info.FolderInfo;
import com.ralbera.AVStreamer.info.DeviceInfo;
import com.ralbera.AVStreamer.info.HubConnectionData;
import com.ralbera.AVStreamer.info.FileInfo;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;

public class StreamerService extends Service {
	final static String TAG = StreamerService.class.getSimpleName();

	static {
		// Runs when the class is first initialized, before any native method below can be called;
		// a library that cannot be found throws an UnsatisfiedLinkError there.
		System.loadLibrary("render");
		System.loadLibrary("AVStreamer");
	}

	/**
	 * Set in onCreate and cleared in onDestroy; blockNetworkFlow treats null as nothing to block.
	 */
	private static StreamerService instance;
	/**
	 * Receiver for every update message; while it is null, messages are dropped.
	 */
	private static Handler handler;
	/**
	 * Each list stays null between batches and is created by the first add of the next batch.
	 */
	private static List devices;
	private static List movieDirs;
	private static List files;

	public static native void captureScreen(Bitmap bitmap);
	public static native boolean connectToServer(ComputerData computerData, int direct);
	public static native void disconnectToServer();
	public static native void saveDesktopSetting();
	public static native boolean checkInternet();

	public static native void setQuality(int quality);
	public static native void setResolution(int width, int height);

	public static native void scaleScreen(float scale);
	public static native void setRemoteCursor(boolean enable);
	public static native void setTrackpad(boolean enable);
	public static native boolean getRemoteCursor();

	public static native void doWakeup(String mac_address, String server_address, int port);

	public static native void responseUpdateAlert(boolean response);
	public static native void deleteServer(String address);
	public static native boolean isStreaming();

	public static native int getCurrentMonitor();
	public static native void setCellNetwork(boolean allow);

	/**
	 * Receives the ratio that Slider.movePosition computes with getRatio.
	 */
	public static native void sliderMove(float ratio);
	public static native void requestChannelItem();

	public static native void touchesBegin(float x, float y);
	public static native void touchesEnd(float x, float y);
	public static native void touchesCancel();
	public static native void touchesLong();
	public static native void verticalWheel(float change);
	public static native void twoTouchBegan(float x, float y);
	public static native void twoTouchEnd();
	public static native void twoTouchMove(float x, float y);

	public static native void changeCaptureQuality();
	public static native void changeCaptureScale();
	public static native void changeCaptureChannel(int channel);

	public static native void resumeStreaming(int renderId);
	public static native void startStreaming(int renderId, int direction, int gap, String server, float scale);
	public static native void startStreamingOnSecondaryScreen(int renderId, int monitor_index, String server, float scale, int width, int height);
	public static native void pauseStreaming(int renderId);
	public static native void stopStreaming(int renderId);

	/**
	 * ScreenView calls renderDestroy when its render loop ends and renderSurfaceClear when its
	 * surface is destroyed.
	 */
	public static native void renderInit(int renderId, Surface surface);
	public static native void renderFrame(int renderId, int width, int height);
	public static native void renderTime(int renderId);
	public static native void renderDestroy(int renderId);
	public static native void renderSurfaceClear(int renderId);
	public static native void releaseScreenAll();

	public static native void refreshServerList();
	public static native void checkHubNetwork();
	public static native void checkBroadcast();

	public static native void initSetting(String locale);
	/**
	 * Number of currently bound clients: onBind and onRebind add one and onUnbind subtracts one.
	 */
	private int connectionCount;

	public static native void requestMovieFolderList(String path, int direction);
	public static native void sendFileRemoveCommandToServer(String path);
	public static native void sliderMoveBegin();
	public static native void sliderMoveEnd();

	public static native void cancelConnect();

	public static native void moveMousePosition(float x, float y);

	public static native void mouseDown(char button, int keyModifier);
	public static native void mouseUp(char button, int keyModifier);

	public static native void sendKeyNormal(char key1, char key2);
	public static native void sendKeyComposing(char key1, char key2);
	public static native void sendKeyEndComposing(char key1, char key2);
	public static native void sendKeyExtend(char key1, char key2);
	public static native void keyDown(char key1, int keyCode, int extra);
	public static native void keyUp(char key1, int keyCode, int extra);

	public static native Rect getSourceSize();
	public static native boolean getConnectServerIsWindows();

	public static native void moveMoviePlayTime(float time);
	public static native void moveMovieSpeed(float speed);

	public static native boolean isHDScreenEnable();
	public static native void setHDScreen(boolean hd);
	public static native boolean getHDScreen();
	public static native boolean isRelativeMode();
	public static native int getDesktopGesture(int which_finger);
	public static native void setDesktopGesture(int which_finger, int value);
	public static native int getGestureSettingValue(int which);
	public static native void setGestureSettingValue(int which, int value);
	public static native boolean getAutoFit();
	public static native void setAutoFit(boolean enable);
	public static native void doMovie1Tap();
	public static native void doMovie1SwipeLeft();
	public static native void doMovie1SwipeRight();
	public static native void doMovie1SwipeUp();
	public static native void doMovie1SwipeDown();
	public static native void doMovie2Tap();
	public static native void doMovie2SwipeLeft();
	public static native void doMovie2SwipeRight();
	public static native void doMovie2SwipeUp();
	public static native void doMovie2SwipeDown();
	public static native void doMovie3Tap();
	public static native void initStreaming(int toonz_width, int toonz_height);
	public static native void do2Tap();

	public static native void setMouseSpeed(float value);
	public static native float getMouseSpeed();
	public static native void setMouseAccel(float value);
	public static native float getMouseAccel();

	public static native boolean getMovieSubtitleOn();
	public static native void setMovieSubtitleOn(boolean on);
	public static native boolean getMovieAutoNext();
	public static native void setMovieAutoNext(boolean on);
	public static native boolean getMovieAutomaticOff();
	public static native void setMovieAutomaticOff(boolean on);
	public static native void changeMovieScale();
	public static native void changeMovieQuality();
	public static native boolean getMovieUsePCPlayer();
	public static native void setMovieUsePCPlayer(boolean on);

	public static native void playMoviePCPlayer(String path, int frame);

	public static native void loginToHub(HubConnectionData connectionData);
	public static native void changeHubPassword(String hostId, String password, String onetimePassword);
	public static native void connectToHub(HubConnectionData connectionData);
	public static native void didEnterBackground();
	public static native void detachThread();
	public static native void notiAudioCallback();
	public static native void releaseAudio();

	public static native void playControlMovie();
	public static native void sendAccessoryKey(int keyCode, boolean isComposing, char char1);
	public static native void sendAccessoryHotKey(int modifier, char char1);

	public static native boolean getDisableAero();
	public static native void setDisableAero(boolean disable);

	public static native void do3Tap();
	public static native void do3SwipeUp();
	public static native void do3SwipeDown();
	public static native void do3SwipeLeft();
	public static native void do3SwipeRight();

	public static native int getMonitorResolution(int index, int type);
	public static native void setMonitor(int index);
	public static native boolean getMonitorUse(int index);

	public static native void setAutoInput(boolean enable);
	public static native boolean getAutoInput();
	public static native void restartHubUDPPortChecker();
	public static native void stopHubUDPPortChecker();
	public static native void reconnectToServer();

	public static native void toggleMouseMode();

	public static native void endControlLock();
	public static native void endControlHalt();
	public static native void endControlReboot();

	public static native Point touchesMove(float distance, float x, float y, float x2);

	public static native void setDisableDesktopPinch(boolean disable);
	public static native boolean getDisableDesktopPinch();
	public static native void doMovie1DoubleTap();

	public static native void refreshServerListWithOnlyBroadcast();
	public static native void clickedPasswordAlert(boolean isPassword, String password);

	public static Bitmap screenBitmap;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	/**
	 * The same binder object is handed to every client that binds.
	 */
	private final IBinder binder = new ServiceBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		// A new bind cancels any pending idle timer, so the background task only fires when no
		// client has returned within 10 seconds.
		connectionCount++;
		if (idleTimer != null)
		{
			idleTimer.cancel();
			idleTimer = null;
		}
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		connectionCount--;
		// Only the last unbind starts the timer, and a second one is not scheduled while one is
		// already pending.
		if (connectionCount == 0)
		{
			Log.i(TAG, "all activity close!! all activity close!! -----------------------------------");
			if (idleTimer == null)
			{
				idleTimer = new Timer();
				idleTimer.schedule(new BackgroundTimerTask(this), 10000);
			}
		}
		// Returning true makes the system call onRebind rather than onBind when clients bind again
		// later, which is why onRebind repeats the counting.
		return true;
	}

	@Override
	public void onRebind(Intent intent) {
		connectionCount++;
		if (idleTimer != null)
		{
			idleTimer.cancel();
			idleTimer = null;
		}
	}
	Timer idleTimer;

	@Override
	public void onCreate() {
		// Counting starts from zero for each new service instance.
		connectionCount = 0;
		idleTimer = null;
		instance = this;
	}

	@Override
	public void onDestroy() {
		instance = null;
	}

	/**
	 * Returns true only when the mobile network is connected or connecting and the Allow3G
	 * preference (default false) is off, posting code 1036 first. A missing instance,
	 * ConnectivityManager or mobile NetworkInfo returns false. Only the mobile network is checked,
	 * so a connected mobile link blocks even when another network is also up.
	 */
	private static boolean blockNetworkFlow() {
		if(instance == null) {
			return false;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager == null) {
			return false;
		}

		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if(networkInfo == null) {
			return false;
		}

		boolean connected = networkInfo.isConnectedOrConnecting();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(instance);
		boolean allow_3g = prefs.getBoolean("Allow3G", false);
		if(connected && allow_3g == false) {
			update(1036, 0, 0, null);
			return true;
		}
		return false;
	}

	public static void setHandler(Handler _handler) {
		handler = _handler;
	}

	private static void update(int what, int arg1, int arg2, Object obj) {
		if(handler != null) {
			// Message.obtain takes a message from the shared pool with the handler as its target.
			Message message = Message.obtain(handler, what, arg1, arg2, obj);

			// Code 1004 goes to the front of the queue, ahead of any messages already waiting;
			// every other code is appended in order.
			if(what == 1004) {
				handler.sendMessageAtFrontOfQueue(message);
			} else {
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Creates the list on first use, so adds after a post start a fresh batch.
	 */
	private static void addDevice(String name,  int type, int source) {
		DeviceInfo info = new DeviceInfo(name, type, source);

		if(devices == null) {
			devices = new ArrayList();
		}
		devices.add(info);
	}

	private static void addMovieDir(String path, int parent_dir, int movie_id) {
		FolderInfo movie_dir = new FolderInfo(path, parent_dir, movie_id);

		if(movieDirs == null) {
			movieDirs = new ArrayList();
		}
		movieDirs.add(movie_dir);
	}

	private static void addFile(String name, boolean directory, float position, float duration, long size) {
		FileInfo data = new FileInfo(name, directory, position, duration, size);

		if(files == null) {
			files = new ArrayList();
		}
		files.add(data);
	}

	/**
	 * Posts the list object itself and then drops the reference, so the handler keeps that list
	 * while later adds build a new one; no message is sent if nothing was added since the last
	 * post.
	 */
	private static void updateDeviceList() {
		if(devices != null) {
			update(1000, 0, 0, devices);
			devices = null;
		}
	}

	private static void updateMovieDirList() {
		if(movieDirs != null) {
			update(1001, 0, 0, movieDirs);
			movieDirs = null;
		}
	}

	private static void updateFileList() {
		if(files != null) {
			update(1002, 0, 0, files);
			files = null;
		}
	}

	public static String getLocalIpAddress() {
		// Version 1 selects IPv4.
		return getLocalIpAddress(1);
	}

	/**
	 * Walks every interface and address, keeping non-loopback, site-local addresses of the
	 * requested family: 1 for IPv4, 2 for IPv6. Each match overwrites the previous one, so with
	 * two matching interfaces the one enumerated last wins. Returns an empty string when nothing
	 * matches, for any other version, or on a SocketException.
	 */
	public static String getLocalIpAddress(int version) {
		String ipAddress = "";
		try {
			String tmp_address = null;
			for(Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
				NetworkInterface netI = enNetI.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress.isSiteLocalAddress()) {
						switch(version) {
						case 1:
							if(inetAddress instanceof Inet4Address) { 
								tmp_address = inetAddress.getHostAddress();
							}
							break;
						case 2:
							if(inetAddress instanceof Inet6Address) { 
								tmp_address = inetAddress.getHostAddress();
							}
							break;
						}
					}
				}

			}	
			if(tmp_address != null) {
				ipAddress = tmp_address;
			}
		} catch (SocketException ex) {

		} 
		return ipAddress;
	}

	/**
	 * Polled by AudioStop, which waits while this is true.
	 */
	static boolean audioWriting;
	/**
	 * Set by AudioStop and cleared by AudioCreate before a new AudioThread starts, so the new
	 * thread does not see an old request.
	 */
	static boolean audioStopRequested;
	static boolean audioEnded;

	/**
	 * Written in full to the track by AudioWrite; null or empty means nothing is written.
	 */
	static byte[] audioBuffer;
	static AudioTrack audioTrack = null;
	static boolean audioPlaying;
	static boolean audioPaused;
	static boolean audioStarted;

	/**
	 * Any depth other than 8 bits uses 16-bit PCM, and the track is always opened as stereo
	 * whatever numChannels says. Its buffer is the minimum size AudioTrack reports for that rate
	 * and format. A previous track is stopped and released before being replaced, and a new
	 * AudioThread starts on every call.
	 */
	public static void AudioCreate(int sampleRate, int numChannels, int bitsPerChannel) {       
		Log.d(TAG, "Audio SampleRate:" + sampleRate + " Channels:" + numChannels + " Bitperchannel:" + bitsPerChannel);

		int encoding = AudioFormat.ENCODING_PCM_16BIT;
		if (bitsPerChannel == 8) {
			encoding = AudioFormat.ENCODING_PCM_8BIT;
		}

		int bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_STEREO, encoding);
		if (audioTrack != null) {
			audioTrack.stop();
			audioTrack.release();
		}

		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_STEREO, encoding, bufferSize, AudioTrack.MODE_STREAM);
		audioStopRequested = false;
		audioEnded = false;
		audioStarted = false;
		audioWriting = false;
		new Thread(new AudioThread()).start();
	}

	/**
	 * Marks playback as playing and clears any pause.
	 */
	public static void AudioPlay(int time) {
		audioPlaying = true;
		if (audioPaused) {
			audioPaused = false;
		}
	}

	/**
	 * Marks playback as paused and clears the playing flag.
	 */
	public static void AudioPause() {
		audioPaused = true;
		if (audioPlaying == true) {
			audioPlaying = false;
		}
	}

	/**
	 * Returns at once when there is no track. Otherwise it raises the stop request and polls every
	 * 10 ms while audioWriting is set, logging a warning each time; the track itself is neither
	 * stopped nor released here.
	 */
	public static void AudioStop() {
		if (audioTrack == null) 
		{
			return;
		}
		audioStopRequested = true;
		while (audioWriting) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.w(TAG, "AudioStop wait before stop!");
		}
	}

	public static void AudioWrite() {
		if(audioTrack == null) {
			return;
		}

		// While audioStarted is false, each call marks playback as playing through AudioPlay(0);
		// audioStarted is not changed here.
		if(audioStarted == false) {
			AudioPlay(0);
		}

		if(audioBuffer == null || audioBuffer.length == 0) {
			return;
		}
		final int length = audioBuffer.length;

		// Writes the whole buffer under the track's lock, so it cannot interleave with other code
		// that locks the same track; in stream mode the write blocks until the data is queued.
		synchronized (audioTrack) {
			audioTrack.write(audioBuffer, 0, length);
		}
	}
}
