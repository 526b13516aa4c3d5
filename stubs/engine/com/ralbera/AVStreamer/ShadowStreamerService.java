/*
 * Stand-in for the native libraries "render" and "AVStreamer" behind StreamerService: the engine,
 * its renderer, the remote PCs it talks to and the hub (a plain sign-in service). A Robolectric
 * shadow of StreamerService's natives; it calls back into StreamerService (update, addDevice,
 * addMovieDir, addFile, update*List by reflection, as the native side does through JNI; Audio*).
 * Natives not written here return 0/false/null and do nothing.
 *
 * The remote PCs are read from system properties at each call (i counts from 0):
 *   avstreamer.pcs               number of PCs (default 1)
 *   avstreamer.pc<i>.name        name (default PC<i+1>)
 *   avstreamer.pc<i>.address     address (default 127.0.0.1, this machine)
 *   avstreamer.pc<i>.port        port (default 8200+i)
 *   avstreamer.pc<i>.code        security code; empty means none (default)
 *   avstreamer.pc<i>.mac         MAC address (default 02:00:00:00:00:<i+1>)
 *   avstreamer.pc<i>.os          OS version as in ComputerData: 3 XP, 4 Vista, 5 Win7 (default),
 *                                11 Win8, 6..10 Mac OS X
 *   avstreamer.pc<i>.share       folder of this machine the PC shares: its sub-folders are the
 *                                movie folders (default none)
 *   avstreamer.pc<i>.devices     capture devices "name:type:source,...": type 2 TV, 3 camera,
 *                                4 HDTV; source -1 is not playable (default none)
 *   avstreamer.pc<i>.resolutions resolutions of monitor 0, "WxH,..." (default
 *                                1920x1080,1600x900,1280x720,1024x768)
 *   avstreamer.offline           true: checkInternet says this machine is offline
 *
 * What is sent to the PC or answered to the engine (input, movie and capture controls, power
 * actions, security-code and update replies) is added to `sent`
 * as "method arg1 arg2 ..." (a char is written as its number); render calls other than
 * renderTime are added to `rendered`. reset() clears all state; Robolectric runs @Resetter
 * methods of its own shadows only, so a test calls reset() itself (in @Before).
 */
package com.ralbera.AVStreamer;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.ralbera.AVStreamer.info.ComputerData;
import com.ralbera.AVStreamer.info.HubConnectionData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Implements(StreamerService.class)
public class ShadowStreamerService {
	static final String TAG = "Engine";
	public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> rendered = Collections.synchronizedList(new ArrayList<String>());

	private static volatile Pc connected, pendingPc;
	private static volatile ComputerData pending;
	private static String hubPassword;
	private static int width, height, monitor, channel, captureQuality, movieQuality, moviePos, movieLen;
	private static int movieSpeed, audioFrames, lastFolder;
	private static float mouseSpeed, mouseAccel, sliderRatio;
	private static boolean autoFit, aero, autoInput, relative, remoteCursor, noPinch;
	private static boolean subtitle, autoNext, autoOff, pcPlayer, moviePaused;
	private static int[] desktopGestures = new int[10], movieGestures = new int[12];

	static {
		defaults();
	}

	/** Clears all state: the lists, the settings, the connection and the hub sign-in; stops the audio. */
	@Resetter
	public static void reset() {
		sent.clear();
		rendered.clear();
		defaults();
		StreamerService.AudioStop();
		StreamerService.setHandler(null);
	}

	private static void defaults() {
		connected = pendingPc = null;
		pending = null;
		hubPassword = null;
		width = height = monitor = captureQuality = movieQuality = moviePos = movieLen = audioFrames = lastFolder = 0;
		channel = 1;
		movieSpeed = 10;
		mouseSpeed = 1f;
		mouseAccel = 0.5f;
		sliderRatio = 0f;
		autoFit = true;
		aero = autoInput = relative = remoteCursor = noPinch = false;
		subtitle = autoNext = autoOff = pcPlayer = moviePaused = false;
		Arrays.fill(desktopGestures, 0);
		Arrays.fill(movieGestures, 0);
	}

	/** A remote PC as the system properties describe it. */
	private static final class Pc {
		final String name, address, code, mac, share, deviceList, resolutions;
		final int port, os;

		Pc(int i) {
			String p = "avstreamer.pc" + i + ".";
			name = System.getProperty(p + "name", "PC" + (i + 1));
			address = System.getProperty(p + "address", "127.0.0.1");
			port = Integer.getInteger(p + "port", 8200 + i);
			code = System.getProperty(p + "code", "");
			mac = System.getProperty(p + "mac", String.format("02:00:00:00:00:%02X", i + 1));
			os = Integer.getInteger(p + "os", 5);
			share = System.getProperty(p + "share");
			deviceList = System.getProperty(p + "devices", "");
			resolutions = System.getProperty(p + "resolutions", "1920x1080,1600x900,1280x720,1024x768");
		}

		boolean at(String address, int port) {
			return this.address.equals(address) && this.port == port;
		}

		/** The capture devices as {name, type, source}. */
		List<String[]> devices() {
			List<String[]> list = new ArrayList<String[]>();
			for (String device : deviceList.split(","))
				if (device.split(":").length == 3)
					list.add(device.trim().split(":"));
			return list;
		}

		/** The share's sub-folders (the movie folders), by name. */
		File[] folders() {
			File[] dirs = share == null ? null : new File(share).listFiles(f -> f.isDirectory() && !f.isHidden());
			dirs = dirs == null ? new File[0] : dirs;
			Arrays.sort(dirs);
			return dirs;
		}

		/** path ("" or "\a\b", as the app builds it) inside movie folder index; null when outside. */
		File file(int index, String path) {
			File[] dirs = folders();
			if (index < 0 || index >= dirs.length || path == null)
				return null;
			File file = new File(dirs[index], path.replace('\\', '/'));
			try {
				return file.getCanonicalPath().startsWith(dirs[index].getCanonicalPath()) ? file : null;
			} catch (IOException e) {
				return null;
			}
		}
	}

	private static List<Pc> pcs() {
		List<Pc> pcs = new ArrayList<Pc>();
		for (int i = 0; i < Integer.getInteger("avstreamer.pcs", 1); i++)
			pcs.add(new Pc(i));
		return pcs;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Calls a StreamerService callback by name, as JNI does. */
	private static Object jni(String name, Object... args) {
		try {
			for (Method m : StreamerService.class.getDeclaredMethods())
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(null, args);
				}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(name, e);
		}
		throw new IllegalStateException("no callback " + name);
	}

	/** Posts a message through StreamerService's own update, as the native side does (the start's engine step too). */
	static void update(int what, int arg1, int arg2, Object obj) {
		jni("update", what, arg1, arg2, obj);
	}

	private static void send(Object... call) {
		StringBuilder line = new StringBuilder();
		for (Object o : call)
			line.append(line.length() == 0 ? "" : " ").append(o instanceof Character ? (int) (Character) o : o);
		sent.add(line.toString());
	}

	// ---- settings

	@Implementation protected static void setResolution(int w, int h) { width = w; height = h; }
	@Implementation protected static Rect getSourceSize() {
		int first = getMonitorResolution(0, 0);
		return width > 0 ? new Rect(0, 0, width, height) : new Rect(0, 0, first & 0xFFFF, first >> 16);
	}
	@Implementation protected static void setMonitor(int index) { monitor = index; }
	@Implementation protected static int getCurrentMonitor() { return monitor; }
	@Implementation protected static boolean getMonitorUse(int index) { return index == 0; }
	/** (height << 16) | width of the index-th resolution of monitor 0; 0 past the end. */
	@Implementation protected static int getMonitorResolution(int monitor, int index) {
		String[] list = (connected != null ? connected : new Pc(0)).resolutions.split(",");
		if (monitor != 0 || index < 0 || index >= list.length)
			return 0;
		String[] wh = list[index].split("x");
		return wh.length == 2 ? num(wh[1]) << 16 | num(wh[0]) : 0;
	}
	@Implementation protected static void setAutoFit(boolean b) { autoFit = b; }
	@Implementation protected static boolean getAutoFit() { return autoFit; }
	@Implementation protected static void setDisableAero(boolean b) { aero = b; }
	@Implementation protected static boolean getDisableAero() { return aero; }
	@Implementation protected static void setAutoInput(boolean b) { autoInput = b; }
	@Implementation protected static boolean getAutoInput() { return autoInput; }
	@Implementation protected static void setRemoteCursor(boolean b) { remoteCursor = b; }
	@Implementation protected static boolean getRemoteCursor() { return remoteCursor; }
	@Implementation protected static void setDisableDesktopPinch(boolean b) { noPinch = b; }
	@Implementation protected static boolean getDisableDesktopPinch() { return noPinch; }
	@Implementation protected static void setMouseSpeed(float v) { mouseSpeed = v; }
	@Implementation protected static float getMouseSpeed() { return mouseSpeed; }
	@Implementation protected static void setMouseAccel(float v) { mouseAccel = v; }
	@Implementation protected static float getMouseAccel() { return mouseAccel; }
	@Implementation protected static void setDesktopGesture(int slot, int v) { desktopGestures[slot] = v; }
	@Implementation protected static int getDesktopGesture(int slot) { return desktopGestures[slot]; }
	@Implementation protected static void setGestureSettingValue(int slot, int v) { movieGestures[slot] = v; }
	@Implementation protected static int getGestureSettingValue(int slot) { return movieGestures[slot]; }
	@Implementation protected static void setMovieSubtitleOn(boolean b) { subtitle = b; }
	@Implementation protected static boolean getMovieSubtitleOn() { return subtitle; }
	@Implementation protected static void setMovieAutoNext(boolean b) { autoNext = b; }
	@Implementation protected static boolean getMovieAutoNext() { return autoNext; }
	@Implementation protected static void setMovieAutomaticOff(boolean b) { autoOff = b; }
	@Implementation protected static boolean getMovieAutomaticOff() { return autoOff; }
	@Implementation protected static void setMovieUsePCPlayer(boolean b) { pcPlayer = b; }
	@Implementation protected static boolean getMovieUsePCPlayer() { return pcPlayer; }
	@Implementation protected static boolean isRelativeMode() { return relative; }
	@Implementation protected static void setTrackpad(boolean b) { relative = b; update(1014, 0, 0, null); }
	@Implementation protected static void toggleMouseMode() { relative = !relative; update(1014, 0, 0, null); }

	// ---- input sent to the PC; the cursor follows the touch

	@Implementation protected static void touchesBegin(float x, float y) {
		send("touchesBegin", x, y);
		update(1004, (int) x, (int) y, null);
	}
	@Implementation protected static Point touchesMove(float prevX, float prevY, float x, float y) {
		send("touchesMove", prevX, prevY, x, y);
		update(1004, (int) x, (int) y, null);
		return new Point((int) x, (int) y);
	}
	@Implementation protected static void touchesEnd(float x, float y) { send("touchesEnd", x, y); }
	@Implementation protected static void touchesCancel() { send("touchesCancel"); }
	@Implementation protected static void touchesLong() { send("touchesLong"); }
	@Implementation protected static void twoTouchBegan(float x, float y) { send("twoTouchBegan", x, y); }
	@Implementation protected static void twoTouchMove(float x, float y) { send("twoTouchMove", x, y); }
	@Implementation protected static void twoTouchEnd() { send("twoTouchEnd"); }
	@Implementation protected static void scaleScreen(float scale) { send("scaleScreen", scale); }
	@Implementation protected static void verticalWheel(float change) { send("verticalWheel", change); }

	/**
	 * Does the action set for the gesture's slot (an index of the desktop_gesture array): 0 none,
	 * 1 right click and 2 middle click happen on the PC; 3 show keyboard (1008), 4 hide keyboard
	 * (1009), 5 custom keyboard (1010), 6 show/hide toolbar (1012) are the app's.
	 */
	private static void desktopGesture(String method, int slot) {
		send(method);
		int action = desktopGestures[slot];
		if (action >= 3 && action <= 6)
			update(new int[] {1008, 1009, 1010, 1012}[action - 3], 0, 0, null);
	}

	@Implementation protected static void do2Tap() { desktopGesture("do2Tap", 0); }
	@Implementation protected static void do3Tap() { desktopGesture("do3Tap", 1); }
	@Implementation protected static void do3SwipeUp() { desktopGesture("do3SwipeUp", 8); }
	@Implementation protected static void do3SwipeDown() { desktopGesture("do3SwipeDown", 9); }
	@Implementation protected static void do3SwipeLeft() { desktopGesture("do3SwipeLeft", 6); }
	@Implementation protected static void do3SwipeRight() { desktopGesture("do3SwipeRight", 7); }
	@Implementation protected static void moveMousePosition(float x, float y) { send("moveMousePosition", x, y); }
	@Implementation protected static void mouseDown(char button, int mods) { send("mouseDown", button, mods); }
	@Implementation protected static void mouseUp(char button, int mods) { send("mouseUp", button, mods); }
	/** A custom keyboard's dismiss key (character 0, key type 2) closes the custom keyboard (1011). */
	@Implementation protected static void keyDown(char c, int keyCode, int mods) {
		send("keyDown", c, keyCode, mods);
		if (c == 0 && keyCode == 2)
			update(1011, 1, 0, null);
	}
	@Implementation protected static void keyUp(char c, int keyCode, int mods) { send("keyUp", c, keyCode, mods); }
	@Implementation protected static void sendKeyNormal(char c1, char c2) { send("sendKeyNormal", c1, c2); }
	@Implementation protected static void sendKeyComposing(char c1, char c2) { send("sendKeyComposing", c1, c2); }
	@Implementation protected static void sendKeyEndComposing(char c1, char c2) { send("sendKeyEndComposing", c1, c2); }
	@Implementation protected static void sendKeyExtend(char c1, char c2) { send("sendKeyExtend", c1, c2); }
	@Implementation protected static void sendAccessoryKey(int mods, boolean selected, char c) {
		send("sendAccessoryKey", mods, selected, c);
	}
	@Implementation protected static void sendAccessoryHotKey(int mods, char c) { send("sendAccessoryHotKey", mods, c); }
	@Implementation protected static void endControlLock() { send("endControlLock"); }
	@Implementation protected static void endControlReboot() { send("endControlReboot"); }
	@Implementation protected static void endControlHalt() { send("endControlHalt"); }

	// ---- the remote PCs and the connection

	private static ComputerData found(Pc pc, int connectType) {
		ComputerData c = new ComputerData();
		c.m_szName = c.m_szNickName = pc.name;
		c.m_szAddress = c.m_szPrivateAddress = pc.address;
		c.m_nPort = c.m_nPrivatePort = pc.port;
		c.m_szMACAddress = pc.mac;
		c.m_nOSVersion = pc.os;
		c.m_nConnectType = connectType;
		return c;
	}

	private static void discover(boolean hub) {
		update(14, 0, 0, null);
		for (Pc pc : pcs()) {
			update(7, 0, 0, found(pc, 1));
			if (hub)
				update(7, 0, 0, found(pc, 0));
		}
		update(15, 0, 0, null);
	}

	@Implementation protected static void refreshServerList() { discover(hubPassword != null); }
	@Implementation protected static void refreshServerListWithOnlyBroadcast() { discover(false); }

	/** direct 10000 is the launch from ScreenActivity (message 3); 0 the root screen (messages 2, 13, 6). */
	@Implementation protected static boolean connectToServer(ComputerData c, int direct) {
		Pc pc = null;
		for (Pc each : pcs())
			if (each.at(c.m_szAddress, c.m_nPort) || each.at(c.m_szPrivateAddress, c.m_nPrivatePort)
					|| each.at(c.m_szUserAddress, c.m_nUserPort))
				pc = each;
		if (pc == null) {
			update(13, 0, 0, "No computer answers at " + c.m_szAddress + ":" + c.m_nPort);
			return false;
		}
		if (!pc.code.isEmpty() && !pc.code.equals(c.m_szPassword)) {
			if (direct != 0)
				return false;
			pending = c;
			pendingPc = pc;
			update(2, 0, 0, null);
			return false;
		}
		return connect(c, pc, direct != 0);
	}

	private static boolean connect(ComputerData c, Pc pc, boolean direct) {
		pending = null;
		connected = pc;
		c.m_nLastConnectDate = (int) (System.currentTimeMillis() / 1000);
		// The audio stream starts on the main thread, where the app and reset() stop it, so that
		// the stop and a start never overlap: AudioPlay once AudioThread runs (it clears the play
		// flag on start). The session is reported after it.
		new Handler(Looper.getMainLooper()).post(() -> {
			StreamerService.AudioStop();
			StreamerService.AudioCreate(44100, 2, 16);
			try {
				for (int i = 0; i < 100 && !StreamerService.audioWriting; i++)
					Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			StreamerService.AudioPlay(0);
		});
		update(13, 0, 0, "Connecting to " + pc.name + " (" + pc.address + ":" + pc.port + ")");
		update(direct ? 3 : 6, 0, 0, direct ? null : c);
		return true;
	}

	@Implementation protected static void clickedPasswordAlert(boolean ok, String code) {
		send("clickedPasswordAlert", ok, code);
		ComputerData c = pending;
		Pc pc = pendingPc;
		if (c == null)
			return;
		if (!ok)
			pending = null;
		else if (pc.code.equals(code))
			connect(c, pc, false);
		else
			update(2, 0, 0, null);
	}

	@Implementation protected static void cancelConnect() { send("cancelConnect"); pending = null; }
	@Implementation protected static void responseUpdateAlert(boolean update) { send("responseUpdateAlert", update); }
	@Implementation protected static void deleteServer(String address) { send("deleteServer", address); }
	@Implementation protected static void disconnectToServer() { send("disconnectToServer"); connected = null; }
	@Implementation protected static boolean isStreaming() { return connected != null; }
	/** The session goes on (1017) while its PC is still described at the same address and port, else fails (1005). */
	@Implementation protected static void reconnectToServer() {
		send("reconnectToServer");
		Pc pc = connected;
		boolean found = false;
		for (Pc each : pcs())
			found |= pc != null && each.at(pc.address, pc.port);
		update(found ? 1017 : 1005, 0, 0, null);
	}
	@Implementation protected static boolean getConnectServerIsWindows() {
		return connected == null || connected.os < 6 || connected.os > 10;
	}

	// ---- the hub

	@Implementation protected static boolean checkInternet() { return !Boolean.getBoolean("avstreamer.offline"); }

	private static boolean signIn(HubConnectionData data) {
		if (data.m_szHubUserId == null || data.m_szHubUserId.isEmpty() || data.m_szHubUserPassword == null
				|| data.m_szHubUserPassword.isEmpty())
			return false;
		hubPassword = data.m_szHubUserPassword;
		return true;
	}

	@Implementation protected static void loginToHub(HubConnectionData data) {
		boolean noUser = data.m_szHubUserId == null || data.m_szHubUserId.isEmpty();
		if (signIn(data))
			update(2000, 0, 0, null);
		else
			update(2002, noUser ? 1 : 3, 0, null);
	}
	@Implementation protected static void connectToHub(HubConnectionData data) {
		if (signIn(data))
			update(5, 0, 0, data);
	}
	/** The hub's answer comes over the network, a moment after the call, when the screen has gone on. */
	private static void hubReply(int what, int arg1) {
		new Handler(Looper.getMainLooper()).postDelayed(() -> update(what, arg1, 0, null), 50);
	}
	@Implementation protected static void changeHubPassword(String user, String current, String newPassword) {
		if (hubPassword != null && hubPassword.equals(current)) {
			hubPassword = newPassword;
			hubReply(2003, 0);
		} else
			hubReply(2004, hubPassword == null ? 7 : 3);
	}

	// ---- the PC's shares

	@Implementation protected static void requestChannelItem() {
		Pc pc = connected;
		File[] folders = pc == null ? new File[0] : pc.folders();
		List<String[]> devices = pc == null ? new ArrayList<String[]>() : pc.devices();
		for (String[] d : devices)
			jni("addDevice", d[0], num(d[1]), num(d[2]));
		for (int i = 0; i < folders.length; i++)
			jni("addMovieDir", folders[i].getName(), 0, i);
		jni("updateDeviceList");
		if (devices.isEmpty())
			update(1000, 0, 0, new ArrayList<Object>());
		jni("updateMovieDirList");
		if (folders.length == 0)
			update(1001, 0, 0, new ArrayList<Object>());
	}

	/** The playing time of a movie file, taken as 1 Mbit/s. */
	private static int seconds(File file) {
		return (int) Math.max(1, file.length() / 125000);
	}

	@Implementation protected static void requestMovieFolderList(String path, int index) {
		lastFolder = index;
		File dir = connected == null ? null : connected.file(index, path);
		File[] entries = dir == null ? null : dir.listFiles(file -> !file.isHidden());
		entries = entries == null ? new File[0] : entries;
		Arrays.sort(entries);
		for (File e : entries)
			jni("addFile", e.getName(), e.isDirectory(), 0f, e.isDirectory() ? 0f : (float) seconds(e),
					e.isDirectory() ? 0L : e.length());
		jni("updateFileList");
		if (entries.length == 0)
			update(1002, 0, 0, new ArrayList<Object>());
	}

	@Implementation protected static void sendFileRemoveCommandToServer(String path) {
		send("sendFileRemoveCommandToServer", path);
		File file = connected == null ? null : connected.file(lastFolder, path);
		if (file != null && file.isFile() && !file.delete())
			Log.w(TAG, "cannot delete " + file);
	}

	// ---- streams, movie and capture controls

	@Implementation protected static void initStreaming(int w, int h) { send("initStreaming", w, h); }
	@Implementation protected static void resumeStreaming(int id) { send("resumeStreaming", id); }
	@Implementation protected static void pauseStreaming(int id) { send("pauseStreaming", id); }
	@Implementation protected static void stopStreaming(int id) { send("stopStreaming", id); }

	/** Render id 1 plays movie path of movie folder index; another id is the capture device named path. */
	@Implementation protected static void startStreamingOnSecondaryScreen(int id, int index, String path, float offset, int w, int h) {
		send("startStreamingOnSecondaryScreen", id, index, path, offset, w, h);
		Pc pc = connected;
		File movie = pc == null || id != 1 ? null : pc.file(index, path);
		boolean device = false;
		for (String[] d : pc == null || id == 1 ? new ArrayList<String[]>() : pc.devices())
			device |= d[0].equals(path) && num(d[1]) == id && num(d[2]) == index;
		if (movie == null ? !device : !movie.isFile()) {
			update(1015, 0, 0, null);
			return;
		}
		update(1030, id, 0, null);
		update(1003, w, h, null);
		if (movie != null) {
			movieLen = seconds(movie);
			moviePos = Math.min((int) offset, movieLen);
			moviePaused = false;
			update(1032, 0, 0, null);
			update(1020, moviePos, movieLen, null);
		} else
			update(1006, id == 3 ? 0 : channel, 0, null);
		update(1031, id, 0, null);
	}

	@Implementation protected static void playMoviePCPlayer(String path, int index) { send("playMoviePCPlayer", path, index); }
	@Implementation protected static void sliderMoveBegin() { send("sliderMoveBegin"); }
	@Implementation protected static void sliderMove(float ratio) { send("sliderMove", ratio); sliderRatio = ratio; }
	@Implementation protected static void sliderMoveEnd() {
		send("sliderMoveEnd");
		moviePos = (int) (sliderRatio * movieLen);
		update(1020, moviePos, movieLen, null);
	}
	@Implementation protected static void moveMoviePlayTime(float seconds) {
		send("moveMoviePlayTime", seconds);
		moviePos = Math.max(0, Math.min(movieLen, moviePos + (int) seconds));
		update(1020, moviePos, movieLen, null);
	}
	/** The speed is kept in tenths; 1022 carries the whole part and the tenths. */
	@Implementation protected static void moveMovieSpeed(float step) {
		send("moveMovieSpeed", step);
		movieSpeed = Math.max(1, movieSpeed + Math.round(step * 10));
		update(1022, movieSpeed / 10, movieSpeed % 10, null);
	}
	@Implementation protected static void playControlMovie() {
		send("playControlMovie");
		moviePaused = !moviePaused;
		update(1032, moviePaused ? 1 : 0, 0, null);
	}
	@Implementation protected static void changeMovieQuality() {
		send("changeMovieQuality");
		movieQuality = (movieQuality + 1) % 3;
		update(1007, movieQuality, 0, null);
	}
	@Implementation protected static void changeMovieScale() { send("changeMovieScale"); }

	/** Posts 1024 with the value set for the gesture's slot, so the player shows it; type 6 toggles the bars (1023). */
	private static void movieGesture(String method, int slot, String name) {
		send(method);
		update(1024, movieGestures[slot], 0, name);
		if (movieGestures[slot] >> 16 == 6)
			update(1023, 0, 0, null);
	}

	@Implementation protected static void doMovie1Tap() { movieGesture("doMovie1Tap", 0, "Tap1Finger"); }
	@Implementation protected static void doMovie2Tap() { movieGesture("doMovie2Tap", 1, "Tap1Finger2"); }
	@Implementation protected static void doMovie3Tap() { movieGesture("doMovie3Tap", 2, "Tap1Finger3"); }
	@Implementation protected static void doMovie1DoubleTap() { movieGesture("doMovie1DoubleTap", 3, "Tap2Finger1"); }
	@Implementation protected static void doMovie1SwipeLeft() { movieGesture("doMovie1SwipeLeft", 4, "SwipeLeft"); }
	@Implementation protected static void doMovie1SwipeRight() { movieGesture("doMovie1SwipeRight", 5, "SwipeRight"); }
	@Implementation protected static void doMovie1SwipeUp() { movieGesture("doMovie1SwipeUp", 6, "SwipeUp"); }
	@Implementation protected static void doMovie1SwipeDown() { movieGesture("doMovie1SwipeDown", 7, "SwipeDown"); }
	@Implementation protected static void doMovie2SwipeLeft() { movieGesture("doMovie2SwipeLeft", 8, "Swipe2Left"); }
	@Implementation protected static void doMovie2SwipeRight() { movieGesture("doMovie2SwipeRight", 9, "Swipe2Right"); }
	@Implementation protected static void doMovie2SwipeUp() { movieGesture("doMovie2SwipeUp", 10, "Swipe2Up"); }
	@Implementation protected static void doMovie2SwipeDown() { movieGesture("doMovie2SwipeDown", 11, "Swipe2Down"); }

	@Implementation protected static void changeCaptureChannel(int ch) {
		send("changeCaptureChannel", ch);
		channel = ch;
		update(1033, ch, 0, null);
	}
	@Implementation protected static void changeCaptureQuality() {
		send("changeCaptureQuality");
		captureQuality = (captureQuality + 1) % 3;
		update(1034, captureQuality, 0, null);
	}
	@Implementation protected static void changeCaptureScale() { send("changeCaptureScale"); }

	// ---- wake-on-LAN, renderer, audio

	/** Sends the magic packet: 6 bytes 0xFF, then the MAC 16 times, by UDP to address:port. */
	@Implementation protected static void doWakeup(String mac, String address, int port) {
		send("doWakeup", mac, address, port);
		String hex = mac == null ? "" : mac.replaceAll("[^0-9A-Fa-f]", "");
		if (hex.length() != 12 || address == null)
			return;
		byte[] packet = new byte[6 + 16 * 6];
		for (int i = 0; i < packet.length; i++)
			packet[i] = i < 6 ? (byte) 0xFF : (byte) Integer.parseInt(hex.substring((i - 6) % 6 * 2, (i - 6) % 6 * 2 + 2), 16);
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setBroadcast(true);
			socket.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(address), port));
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, "doWakeup: " + e);
		}
	}

	/** The last frame of the desktop: one plain colour. */
	@Implementation protected static void captureScreen(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled() && bitmap.isMutable())
			bitmap.eraseColor(0xFF3A6EA5);
	}
	@Implementation protected static void renderInit(int id, Surface surface) { rendered.add("renderInit " + id); }
	@Implementation protected static void renderFrame(int id, int w, int h) { rendered.add("renderFrame " + id + " " + w + " " + h); }
	@Implementation protected static void renderDestroy(int id) { rendered.add("renderDestroy " + id); }
	@Implementation protected static void renderSurfaceClear(int id) { rendered.add("renderSurfaceClear " + id); }

	/** 50 ms of a 440 Hz tone, 16-bit stereo at 44100 Hz, continuing from the last call. */
	@Implementation protected static void notiAudioCallback() {
		byte[] pcm = new byte[44100 / 20 * 4];
		for (int i = 0; i < pcm.length; i += 4, audioFrames++) {
			short s = (short) (Math.sin(2 * Math.PI * 440 * audioFrames / 44100) * 8000);
			pcm[i] = pcm[i + 2] = (byte) s;
			pcm[i + 1] = pcm[i + 3] = (byte) (s >> 8);
		}
		StreamerService.audioBuffer = pcm;
		StreamerService.AudioWrite();
	}
}
