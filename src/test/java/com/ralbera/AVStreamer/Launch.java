package com.ralbera.AVStreamer;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, under Robolectric, and prints what the screen shows after the
 * start and after each step of -Dsteps (separated by ";"):
 * click LABEL, type LABEL=TEXT, back, menu TITLE, key KEYCODE[+KEYCODE...], touch LABEL X,Y[,X,Y...],
 * fingers LABEL MILLIS X,Y[,X,Y...][/X,Y[,X,Y...]...] (one path per finger, held MILLIS ms), ime TEXT
 * (typed on the soft keyboard into the focused field), tap LABEL [MILLIS] (a finger held on the
 * view's centre, given to the window), engine WHAT [ARG1 [TEXT]] (a message of the engine).
 * A label is a view's text, id name, description or image name. After each screen come the
 * calls the engine stand-in received since the last, as "to the PC: ...".
 * -Ddirect="IP PORT PASSWORD [NAME=VALUE ...]" then opens ScreenActivity as another app does
 * (method ip_direct; a PASSWORD of - is empty). Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/**
	 * Index of the first entry of ShadowStreamerService.sent not yet printed; it only grows, so
	 * each screen is followed only by the calls made since the screen before it.
	 */
	private int printed;

	private void show(String title, AppDriver app) {
		StringBuilder out = new StringBuilder("== " + title + "\n" + app.screen());
		// The size check and the reads happen under the list's own monitor, so they stay
		// consistent with any writer that locks the same list.
		synchronized (ShadowStreamerService.sent) {
			for (; printed < ShadowStreamerService.sent.size(); printed++)
				out.append("to the PC: ").append(ShadowStreamerService.sent.get(printed)).append('\n');
		}
		System.out.print(out);
	}

	@Test
	public void start() {
		AppDriver app = new AppDriver();
		app.launch();
		String direct = System.getProperty("direct");
		if (direct != null) {
			String[] words = direct.trim().split(" +");
			Intent intent = new Intent().setClassName(app.top().getPackageName(), ScreenActivity.class.getName())
					.putExtra("method", "ip_direct").putExtra("ip", words[0])
					.putExtra("port", Integer.parseInt(words[1])).putExtra("password", words[2].equals("-") ? "" : words[2]);
			for (int i = 3; i < words.length; i++)
				intent.putExtra(words[i].substring(0, words[i].indexOf('=')), words[i].substring(words[i].indexOf('=') + 1));
			app.start(intent, -1);
		}
		show("start", app);
		String steps = System.getProperty("steps", "");
		// Steps split on ';' and are trimmed, so the default empty property and a trailing ';'
		// yield only empty steps, which are skipped.
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty())
				continue;
			String verb = step.split(" ")[0];
			// The verb is the first word and arg the trimmed rest, empty for back.
			String arg = step.substring(verb.length()).trim();
			if (verb.equals("ime"))
				app.ime(arg);
			else if (verb.equals("click"))
				app.click(arg);
			else if (verb.equals("type"))
				app.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
			else if (verb.equals("back"))
				app.back();
			else if (verb.equals("menu"))
				app.menu(arg);
			else if (verb.equals("key")) {
				// Each code is trimmed, so "29 + 21" and "29+21" both give the keys {29, 21}.
				String[] codes = arg.split("\\+");
				int[] keys = new int[codes.length];
				for (int i = 0; i < codes.length; i++)
					keys[i] = Integer.parseInt(codes[i].trim());
				app.key(keys);
			}
			else if (verb.equals("touch")) {
				// Coordinates follow the last space and the label is everything before it, so a
				// label may contain spaces: "touch screen_surface 100,100,110,120" gives the
				// points (100,100) then (110,120).
				String[] parts = arg.substring(arg.lastIndexOf(' ') + 1).split(",");
				float[] xy = new float[parts.length];
				for (int i = 0; i < parts.length; i++)
					xy[i] = Float.parseFloat(parts[i]);
				app.touch(arg.substring(0, arg.lastIndexOf(' ')), xy);
			} else if (verb.equals("fingers")) {
				// The last word holds the finger paths and the one before it the hold time; the
				// label is the text before the second-last space, so "fingers screen_surface 0
				// 100,100/200,100" gives two one-point fingers held 0 ms.
				String[] parts = arg.split(" ");
				String[] paths = parts[parts.length - 1].split("/");
				float[][] xy = new float[paths.length][];
				for (int f = 0; f < paths.length; f++) {
					String[] nums = paths[f].split(",");
					xy[f] = new float[nums.length];
					for (int i = 0; i < nums.length; i++)
						xy[f][i] = Float.parseFloat(nums[i]);
				}
				app.fingers(arg.substring(0, arg.lastIndexOf(' ', arg.lastIndexOf(' ') - 1)),
						Long.parseLong(parts[parts.length - 2]), xy);
			} else if (verb.equals("tap")) {
				// A trailing space and digits are read as the hold time, so "tap OK 500" holds for
				// 500 ms; a label that itself ends in a space and a number needs an explicit time
				// after it.
				boolean held = arg.matches(".* \\d+");
				app.tap(held ? arg.substring(0, arg.lastIndexOf(' ')) : arg,
						held ? Long.parseLong(arg.substring(arg.lastIndexOf(' ') + 1)) : 0);
			} else if (verb.equals("engine")) {
				// At most three parts, so the text may contain spaces; arg1 defaults to 0, the
				// second int is always 0 and the object is null without text.
				String[] parts = arg.split(" ", 3);
				ShadowStreamerService.update(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0, 0,
						parts.length > 2 ? parts[2] : null);
				// Lets the posted message run before the screen is printed.
				app.settle();
			} else
				throw new IllegalArgumentException("unknown step: " + step);
			show(step, app);
		}
	}
}
