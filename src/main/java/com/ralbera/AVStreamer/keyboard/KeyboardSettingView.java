/*
 * Builds the editor for one keyboard layout. The constructor inflates the screen, adds a hidden
 * 1x1 input field, wires the save, add, delete and more buttons to listeners that keep this view
 * as their owner, and fills a gallery of preset keys followed by extended keys. loadKeyboard or
 * createKeyboard must run before any key can be added, because addPresetKey, addExtendedKey and
 * the char listener do nothing while keyboardLayout is null. The listeners read and write the
 * package-private fields directly, so keyboardName, pendingName, dirty and popup act as shared
 * state.
 */
package com.ralbera.AVStreamer.keyboard;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbera.AVStreamer.KeyInputEditText;
import com.ralbera.AVStreamer.R;
import com.ralbera.AVStreamer.StreamerService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Editor screen for one keyboard layout. Taps in the gallery or characters typed into the hidden
 * input field add keys with keyModifiers and keySizeIndex to keyboardLayout.
 */
public abstract class KeyboardSettingView extends RelativeLayout implements
		ActionListener {
	/**
	 * SaveClickListener also logs under this tag.
	 */
	static final String TAG = KeyboardSettingView.class.getSimpleName();
	String keyboardName;
	/**
	 * SaveClickListener sets this to the popup's name when it differs from keyboardName, and sets
	 * dirty along with it.
	 */
	String pendingName;

	CustomKeyboardView keyboardLayout;
	KeyPopupView popup;
	KeyInputEditText inputField;
	List keys;
	Context context;

	int keyModifiers;
	int keySizeIndex;
	boolean dirty;
	View settingBase;

	public KeyboardSettingView(Context context) {
		super(context);

		dirty = false;
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with attachToRoot false and then added by hand with fill-parent
		// params.
		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.keyboard_setting, this, false);
		this.addView(view, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		inputField = new KeyInputEditText(context);
		inputField.setCharListener(new KeyboardCharListener(this));

		// Keep the soft keyboard from switching to the full-screen
		// extract UI
		inputField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		LinearLayout topView = (LinearLayout) this
				.findViewById(R.id.keyboard_top);
		// The field is sized 1x1 so it takes no visible space while it can still take focus (a
		// zero-sized view cannot) and so receive the soft keyboard's characters.
		topView.addView(inputField, new LinearLayout.LayoutParams(1, 1));

		settingBase = this.findViewById(R.id.keyboard_setting_base);

		((ImageButton) this.findViewById(R.id.keyboard_save))
				.setOnClickListener(new SaveClickListener(this));

		((ImageButton) this.findViewById(R.id.keyboard_add))
				.setOnClickListener(new ShowKeyboardListener(this));

		((ImageButton) this.findViewById(R.id.keyboard_delete))
				.setOnClickListener(new DeleteModeClickListener(this));

		((ImageButton) this.findViewById(R.id.keyboard_more))
				.setOnClickListener(new MoreClickListener(this));

		// buildKeys casts context to Activity, so this view must be created with an Activity
		// context.
		buildKeys();

		// Every added key has no modifiers and size index 1.
		keySizeIndex = 1;
	}

	/**
	 * Add the preset entry of the given gallery item to the keyboard layout.
	 */
	static void addPresetKey(KeyboardSettingView view, GalleryItem item) {
		if (view.keyboardLayout != null) {
			// The preset's gallery index is passed as the key value for type 3. For example, the
			// item at index 2 adds the char with value 2.
			char c = (char) item.id;
			view.keyboardLayout.addKey(3, c, view.keyModifiers, view.keySizeIndex);
		}
	}

	/**
	 * Add the extended key of the given gallery item to the keyboard layout.
	 */
	static void addExtendedKey(KeyboardSettingView view, GalleryItem item) {
		if (view.keyboardLayout != null) {
			// item.id is used as an index into extendedKeys, which works because the extended
			// items get ids counted from 0 in buildKeys.
			char keyCode = KeyDef.extendedKeys[item.id].keyCode;
			view.keyboardLayout.addKey(2, keyCode, view.keyModifiers, view.keySizeIndex);
		}
	}

	/**
	 * Construct the keyboard keys.
	 */
	private void buildKeys() {
		keys = new ArrayList();

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// Sets a base width of 50 density-independent pixels. At density 2.0 that is 100 px, so a
		// default preset button is 200 px wide.
		int keyWidth = (int) (50 * metrics.density);

		int size = KeyboardPreset.PRESETS.length;
		// Each button's id is the loop index i, while the icon choice tests PRESETS[i].id.
		for (int i = 0; i < size; i++) {
			GalleryItem btn = new GalleryItem(this);
			btn.width = keyWidth * 2;
			btn.backgroundRes = R.drawable.key_bg_click;
			btn.text = KeyboardPreset.PRESETS[i].name;
			btn.preset = true;
			btn.id = i;

			// Presets 0, 1 and 2 are icon-only and single width, and 1 and 2 also have no
			// background.
			if (KeyboardPreset.PRESETS[i].id == 0) {
				btn.width = keyWidth;
				btn.iconRes = R.drawable.key_dismiss;
				btn.text = null;
			} else if (KeyboardPreset.PRESETS[i].id == 3) {
				btn.iconRes = R.drawable.key_bt_joystick_click;
			} else if (KeyboardPreset.PRESETS[i].id == 4) {
				btn.iconRes = R.drawable.key_bt_numberpad_click;
			} else if (KeyboardPreset.PRESETS[i].id == 5) {
				btn.iconRes = R.drawable.key_bt_arrows_click;
			} else if (KeyboardPreset.PRESETS[i].id == 6) {
				btn.iconRes = R.drawable.key_bt_wasd_click;
			} else if (KeyboardPreset.PRESETS[i].id == 1) {
				btn.width = keyWidth;
				btn.iconRes = R.drawable.desk_bt_mouseleft_click;
				btn.backgroundRes = 0;
				btn.text = null;
			} else if (KeyboardPreset.PRESETS[i].id == 2) {
				btn.width = keyWidth;
				btn.iconRes = R.drawable.desk_bt_mouseright_click;
				btn.backgroundRes = 0;
				btn.text = null;
			}

			keys.add(btn);
		}

		size = KeyDef.extendedKeys.length;
		for (int k = 0; k < size; k++) {
			GalleryItem btn = new GalleryItem(this);
			// The per-key width factor scales the base width. For example, a factor of 1.5 at 100
			// px gives 150 px, and the int cast drops any fraction.
			btn.width = (int) (keyWidth * KeyDef.extendedKeys[k].width);
			btn.preset = false;
			btn.id = k;
			btn.backgroundRes = R.drawable.key_bg_click;

			// These key codes get an icon in place of text. Every other extended key shows its
			// label.
			if (KeyDef.extendedKeys[k].keyCode == '%') {
				btn.iconRes = R.drawable.key_arrowleft;
			} else if (KeyDef.extendedKeys[k].keyCode == '\'') {
				btn.iconRes = R.drawable.key_arrowright;
			} else if (KeyDef.extendedKeys[k].keyCode == '&') {
				btn.iconRes = R.drawable.key_arrowup;
			} else if (KeyDef.extendedKeys[k].keyCode == '(') {
				btn.iconRes = R.drawable.key_arrowdown;
			} else if (KeyDef.extendedKeys[k].keyCode == '[') {
				// The icon depends on the connected server's platform when the gallery is built,
				// and it does not change afterwards.
				if (StreamerService.getConnectServerIsWindows())
					btn.iconRes = R.drawable.key_window;
				else
					btn.iconRes = R.drawable.key_command_click;

			} else if (KeyDef.extendedKeys[k].keyCode == '\b') {
				btn.iconRes = R.drawable.key_backspace_click;
			} else {
				btn.text = KeyDef.extendedKeys[k].label;
			}

			keys.add(btn);
		}

		// Presets come first in keys, then extended keys. Both groups number their ids from 0, so
		// the preset flag tells which table an id refers to.
		Gallery gallery = (Gallery) this.findViewById(R.id.list_extend_key);
		gallery.setAdapter(new GalleryAdapter(this));
		gallery.setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * Creates an editable layout (third argument true) for the named keyboard and adds it to the
	 * key area.
	 */
	public final void loadKeyboard(String name) {
		keyboardName = name;

		keyboardLayout = new CustomKeyboardView(context, keyboardName, true);
		LinearLayout keybase = (LinearLayout) this
				.findViewById(R.id.keyboard_keybase);
		keybase.addView(keyboardLayout, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

	}

	/**
	 * Returns true only when a visible popup was hidden, so the caller can treat the back press as
	 * handled.
	 */
	public final boolean dismissPopup() {
		Log.e(TAG, "onBackPressed");
		if (popup != null && popup.isVisible()) {
			popup.hide();

			return true;
		}
		return false;
	}

	public final void onKeyboardClosed() {
		perform();
	}

	/**
	 * Create a new keyboard with incremented user keyboard name.
	 */
	public final void createKeyboard() {
		// Picks the first free name "Keyboard" + n. With [Keyboard1, Keyboard2], count starts at
		// 2, Keyboard2 is taken, and the result is Keyboard3. A null or empty list gives
		// Keyboard1.
		List list = CustomKeyboardView.listUserKeyboards(context.getFilesDir()
				.getAbsolutePath());

		int count = 0;
		if (list != null)
			count = list.size();

		// Stops the first name from being Keyboard0.
		if (count == 0)
			count++;

		// The loop ends because the list is finite and each clash raises count.
		while (true) {
			String name = "Keyboard" + count;
			boolean exists = false;

			if (list != null) {
				Iterator it = list.iterator();
				while (it.hasNext()) {
					String kb = (String) it.next();
					if (kb.equals(name)) {
						exists = true;
						break;
					}
				}
			}

			if (!exists) {
				// Setting the name here means SaveClickListener sees a non-null keyboardName for
				// the new layout.
				keyboardName = name;
				keyboardLayout = new CustomKeyboardView(context, keyboardName,
						true);
				LinearLayout keybase = (LinearLayout) this
						.findViewById(R.id.keyboard_keybase);
				keybase.addView(keyboardLayout, new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

				break;
			} else {
				count++;
			}
		}
	}

}
