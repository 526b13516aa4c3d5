package com.ralbera.AVStreamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbera.AVStreamer.keyboard.KeyDef;
import com.ralbera.AVStreamer.keyboard.KeyView;
import com.ralbera.AVStreamer.keyboard.KeyGroupView;
import com.ralbera.AVStreamer.keyboard.CustomKeyboardView;
import com.ralbera.AVStreamer.keyboard.KeyboardData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
	final AppDriver app = new AppDriver();
	final File files = RuntimeEnvironment.getApplication().getFilesDir();
	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	static KeyDef key(int type, char code, float x, float y, float width, float height) {
		KeyDef key = new KeyDef();
		key.type = type;
		key.keyCode = code;
		key.x = x;
		key.y = y;
		key.width = width;
		key.height = height;
		key.sizeIndex = 1;
		return key;
	}

	static void write(File file, KeyDef... keys) throws IOException {
		KeyboardData keyboard = new KeyboardData();
		keyboard.alpha = 0.5f;
		keyboard.keyCount = keys.length;
		for (KeyDef key : keys)
			keyboard.addKey(key);
		ByteBuffer buffer = ByteBuffer.allocate(4096);
		keyboard.writeTo(buffer);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(buffer.array());
		}
	}

	static KeyboardData read(File file) throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(4096);
		try (FileInputStream in = new FileInputStream(file)) {
			buffer.put(in.readAllBytes());
		}
		KeyboardData keyboard = new KeyboardData();
		keyboard.readFrom(buffer);
		return keyboard;
	}

	/** "type code" of each key of a keyboard file. */
	static String keys(File file) throws IOException {
		KeyboardData keyboard = read(file);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < keyboard.keyCount; i++)
			out.append(i == 0 ? "" : ", ").append(keyboard.getKey(i).type).append(' ').append((int) keyboard.getKey(i).keyCode);
		return out.toString();
	}

	/** The items of a shown keyboard as "type code". */
	static String items(ViewGroup keyboard) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < keyboard.getChildCount(); i++)
			if (keyboard.getChildAt(i) instanceof KeyGroupView) {
				KeyGroupView item = (KeyGroupView) keyboard.getChildAt(i);
				out.append(out.length() == 0 ? "" : ", ").append(item.type).append(' ').append((int) item.code);
			}
		return out.toString();
	}

	private Activity openChooser() {
		Activity root = app.launch();
		app.click("OK"); // the mobile-network notice
		app.click("Settings");
		app.click("config_customkeyboard");
		return root;
	}

	private ScreenActivity session() {
		prefs.edit().putBoolean("DisplayHint", false).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenActivity.class).putExtra("method", "ip_direct")
				.putExtra("ip", "127.0.0.1").putExtra("port", 8200).putExtra("password", "");
		return (ScreenActivity) app.start(intent, -1);
	}

	/** A session with the key bar open and a keyboard of a joystick and the dismiss key chosen. */
	private void stickSession() throws IOException {
		write(new File(files, "userkeyboards/Stick"), key(3, '\u0003', 0, 0, 160, 140), key(3, '\0', 200, 0, 60, 60));
		prefs.edit().putString("SelectKeyboard", "Stick").commit();
		session();
		app.click("btn_keyboard");
	}

	/** The live threads of java.util.Timer objects (named Timer-N). */
	private static Set<Thread> timers() {
		Set<Thread> timers = new HashSet<>();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.isAlive() && thread.getName().startsWith("Timer-"))
				timers.add(thread);
		return timers;
	}

	@Test
	public void startWritesTheMissingDefaultKeyboardsAndKeepsExistingOnes() throws IOException {
		File folder = new File(files, "defaultkeyboards");
		write(new File(folder, "Default"), key(1, 'x', 0, 0, 50, 50));
		Activity root = app.launch();
		assertEquals("1 120", keys(new File(folder, "Default")));
		assertEquals(Arrays.asList("Default", "Mouse"), Arrays.asList(folder.list()).stream().sorted().toList());
		assertEquals("3 1, 3 2", items(new CustomKeyboardView(root, "Mouse", false)));
	}

	@Test
	public void chooserListsTheKeyboardsAndStoresTheChosenOnes() throws IOException {
		write(new File(files, "userkeyboards/Game"), key(1, 'q', 0, 0, 50, 50));
		Activity root = openChooser();
		ListAdapter list = ((ListView) app.find("custom_keyboard_list")).getAdapter();
		String[] rows = { "Default", "Mouse", "Game", "Add New Keyboard" };
		int[] colours = { Color.RED, Color.RED, Color.WHITE, Color.WHITE };
		assertEquals(rows.length, list.getCount());
		for (int i = 0; i < rows.length; i++) {
			TextView row = (TextView) list.getView(i, null, null);
			assertEquals(rows[i], row.getText().toString());
			assertEquals(colours[i], row.getCurrentTextColor());
		}
		app.click("config_custom_keyboard");
		app.click("Game");
		assertEquals("Game", ((TextView) root.findViewById(R.id.text_custom_key)).getText().toString());
		app.click("config_trackpad_keyboard");
		app.click("Default");
		assertEquals("Game", prefs.getString("SelectKeyboard", null));
		assertEquals("Default", prefs.getString("SelectMouse", null));
		assertEquals("Default", ((TextView) root.findViewById(R.id.text_trackpad_key)).getText().toString());
	}

	@Test
	public void editorAddsAndDeletesKeysThenSavesUnderTheNameGiven() throws IOException {
		Activity root = openChooser();
		app.click("Add New Keyboard");
		for (String item : new String[] { "key_dismiss", "desk_bt_mouseleft_click", "desk_bt_mouseright_click", "Joystick",
				"Enter", "Number Pad", "Arrow Buttons", "WASD Buttons" })
			app.click(item);
		app.click("keyboard_add");
		app.ime("q");
		app.click("keyboard_delete"); // a delete badge on every key; tap the Enter key's
		ViewGroup keyboard = (ViewGroup) ((ViewGroup) app.find("keyboard_keybase")).getChildAt(0);
		ViewGroup enter = (ViewGroup) keyboard.getChildAt(4);
		enter.findViewById(0xff).performClick();
		app.click("keyboard_more");
		app.type("text_key_name", "Game");
		app.touch("seek_key_alpha", 0, 5);
		app.click("keyboard_save");
		app.back();
		assertNull(root.findViewById(R.id.keyboard_keybase));
		assertEquals("3 0, 3 1, 3 2, 3 3, 3 4, 3 5, 3 6, 1 113", keys(new File(files, "userkeyboards/Game")));
		assertEquals(0f, read(new File(files, "userkeyboards/Game")).alpha, 0f);
		assertFalse(new File(files, "userkeyboards/Keyboard1").exists());
		assertEquals("Game", prefs.getString("SelectKeyboard", null));
	}

	@Test
	public void morePopupStaysInsideTheEditorAtTheRightEdge() {
		openChooser();
		app.click("Add New Keyboard");
		app.click("keyboard_more");
		View popup = app.find("MorePopup");
		int width = ((View) popup.getParent()).getWidth();
		assertTrue(popup.getRight() + " > " + width, popup.getRight() <= width);
	}

	@Test
	public void renamingSavesUnderTheNewNameAndRemovesTheOldFile_backSavesNothing() throws IOException {
		write(new File(files, "userkeyboards/Game"), key(1, 'q', 0, 0, 50, 50));
		openChooser();
		app.click("Game");
		app.click("keyboard_more");
		app.type("text_key_name", "Race");
		app.click("keyboard_save");
		app.back();
		assertEquals("1 113", keys(new File(files, "userkeyboards/Race")));
		assertFalse(new File(files, "userkeyboards/Game").exists());

		app.click("Settings");
		app.click("config_customkeyboard");
		app.click("Add New Keyboard");
		app.click("Joystick");
		app.back();
		assertEquals(Arrays.asList("Race"), Arrays.asList(new File(files, "userkeyboards").list()));
	}

	/** The editor's new keyboard, keys q and w typed in. */
	private ViewGroup editQW() {
		openChooser();
		app.click("Add New Keyboard");
		app.click("keyboard_add");
		app.ime("qw");
		return (ViewGroup) ((ViewGroup) app.find("keyboard_keybase")).getChildAt(0);
	}

	@Test
	public void editorPlacesKeysApartAndRefusesADragOntoAnother() {
		ViewGroup keyboard = editQW();
		KeyGroupView q = (KeyGroupView) keyboard.getChildAt(0), w = (KeyGroupView) keyboard.getChildAt(1);
		assertFalse(Rect.intersects(q.bounds, w.bounds));
		int left = w.getLeft(), top = w.getTop();
		float x = w.getLeft() + 25, y = w.getTop() + 25;
		app.touch("keyboard_keybase", x, y, x - 25, y, q.getLeft() + 25, y);
		assertEquals(left, w.getLeft());
		app.touch("keyboard_keybase", x, y, x, y + 50, x, y + 100);
		assertEquals(top + 100, w.getTop());
		assertEquals(left, w.getLeft());
	}

	@Test
	public void rubberBandLetsGoOfAKeyItShrinksOffSoTheRestDrags() {
		ViewGroup keyboard = editQW();
		KeyGroupView q = (KeyGroupView) keyboard.getChildAt(0), w = (KeyGroupView) keyboard.getChildAt(1);
		int top = q.getTop();
		float x = q.getLeft() + 25, y = q.getTop() + 25;
		app.touch("keyboard_keybase", q.getLeft() - 10, top - 10, w.getRight() - 10, y, x, y); // over both, back to q
		app.touch("keyboard_keybase", x, y, x, y + 50, x, y + 100);
		assertEquals(top + 100, q.getTop());
		assertEquals(top, w.getTop());
	}

	@Test
	public void sessionShowsTheChosenKeyboardSendsItsKeysAndClosesOnMessage1011() {
		ScreenActivity screen = session();
		app.click("btn_keyboard");
		app.click("icon_customkbd");
		ShadowStreamerService.sent.clear();
		app.tap("key_arrowup", 0);
		app.tap("key_dismiss", 0);
		assertEquals(Arrays.asList("keyDown 38 0 0", "keyUp 38 0 0", "keyDown 0 2 0", "keyUp 0 2 0"), ShadowStreamerService.sent);
		assertNull(screen.keyboardView);
	}

	@Test
	public void trackpadModeShowsTheMouseKeyboardWhoseKeysSendMouseButtons() {
		session();
		app.click("btn_inputmode");
		ShadowStreamerService.sent.clear();
		app.tap("desk_bt_mouseright_click", 0);
		assertEquals(Arrays.asList("mouseDown 2 0", "mouseUp 2 0"), ShadowStreamerService.sent);
	}

	@Test
	public void keyboardMadeInASessionShowsAndItsJoystickMovesTheMouse() {
		ScreenActivity screen = session();
		app.click("btn_config");
		app.click("config_customkeyboard");
		app.click("Add New Keyboard");
		app.click("Joystick");
		app.click("keyboard_save");
		app.click("btn_keyboard");
		app.click("icon_customkbd");
		assertEquals("3 3", items(screen.keyboardView));
		ShadowStreamerService.sent.clear();
		app.tap(app.find("joystick_thumb"), 75, 300); // held at the right edge
		assertTrue(ShadowStreamerService.sent.toString(), ShadowStreamerService.sent.contains("moveMousePosition 10.0 0.0"));
	}

	@Test
	public void joystickStopsTheMouseWhenItsGestureIsCancelled() throws IOException {
		stickSession();
		app.click("icon_customkbd");
		View stick = app.find("JoystickView");
		long time = SystemClock.uptimeMillis();
		stick.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, stick.getWidth(), stick.getHeight() / 2f, 0));
		AppDriver.sleep(100);
		assertTrue(ShadowStreamerService.sent.toString(), ShadowStreamerService.sent.contains("moveMousePosition 10.0 0.0"));
		stick.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_CANCEL, stick.getWidth(), stick.getHeight() / 2f, 0));
		AppDriver.sleep(50);
		ShadowStreamerService.sent.clear();
		AppDriver.sleep(100);
		assertFalse(ShadowStreamerService.sent.toString(), ShadowStreamerService.sent.contains("moveMousePosition 10.0 0.0"));
	}

	@Test
	public void closingAJoystickKeyboardEndsTheJoysticksTimer() throws IOException {
		stickSession();
		Set<Thread> before = timers();
		app.click("icon_customkbd");
		app.tap("key_dismiss", 0);
		assertTrue(timers() + " vs " + before, before.containsAll(timers()));
	}

	@Test
	public void deletingAKeyboardInASessionRemovesItsFileAndShowsTheDesktopAgain() throws IOException {
		write(new File(files, "userkeyboards/Game"), key(1, 'q', 0, 0, 50, 50));
		ScreenActivity screen = session();
		app.click("btn_config");
		app.click("config_customkeyboard");
		app.click("Game");
		assertFalse(screen.screenView.isShown());
		app.click("keyboard_more");
		app.click("Delete keyboard");
		assertFalse(new File(files, "userkeyboards/Game").exists());
		assertNull(screen.overlayPanel);
		assertTrue(screen.screenView.isShown());
		assertEquals("resumeStreaming 0", ShadowStreamerService.sent.get(ShadowStreamerService.sent.size() - 1));
	}

	@Test
	public void keyboardFileRoundTripsThroughSaveAndLoad() throws IOException {
		Activity root = app.launch();
		CustomKeyboardView keyboard = new CustomKeyboardView(root, "Trip", true);
		keyboard.addKey(3, '\u0005', 0, 2);
		keyboard.addKey(2, '\r', 0, 1);
		keyboard.addKey(1, 'q', 0x08, 0);
		keyboard.setAlpha(0.4f);
		keyboard.saveKeyboard("Trip");
		KeyboardData file = read(new File(files, "userkeyboards/Trip"));
		assertEquals(0.4f, file.alpha, 0f);
		KeyDef enter = file.getKey(1);
		assertEquals(Arrays.asList(2, '\r', 1, 100f, 50f), Arrays.asList(enter.type, enter.keyCode, enter.sizeIndex, enter.width, enter.height));
		assertEquals(0x08, file.getKey(2).modifiers);
		ViewGroup loaded = new CustomKeyboardView(root, "Trip", false);
		assertEquals("3 5, 2 13, 1 113", items(loaded));
		KeyGroupView arrows = (KeyGroupView) loaded.getChildAt(0);
		assertEquals(Arrays.asList(180, 120, 2), Arrays.asList(arrows.getLayoutParams().width, arrows.getLayoutParams().height, arrows.sizeIndex));
	}

	@Test
	public void keyLookups() throws IOException {
		assertEquals("Enter", CustomKeyboardView.getVirtualKeyInfo('\r').label);
		assertEquals("Hangul", CustomKeyboardView.getVirtualKeyInfo('\u0015').label); // the first of two
		assertNull(CustomKeyboardView.getVirtualKeyInfo('\u00ff'));
		Activity root = app.launch();
		write(new File(files, "userkeyboards/Pad"), key(3, '\u0004', 10, 10, 240, 300), key(2, '\u00ff', 300, 10, 50, 50));
		CustomKeyboardView pad = new CustomKeyboardView(root, "Pad", false);
		KeyGroupView numbers = (KeyGroupView) pad.getChildAt(0);
		assertEquals(17, numbers.getChildCount());
		assertEquals(0, ((KeyGroupView) pad.getChildAt(1)).getChildCount());
		KeyView seven = pad.findKeyAt(10 + 30, 10 + 80); // second row, first column
		assertEquals(Arrays.asList('g', 0), Arrays.asList(seven.character, seven.keyCode));
		assertNull(pad.findKeyAt(10, 10 + 80)); // on the edge
	}
}
