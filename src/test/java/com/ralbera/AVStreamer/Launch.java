package com.ralbera.AVStreamer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, under Robolectric, and prints what the screen shows after the
 * start and after each step of -Dsteps (separated by ";"):
 * click LABEL, type LABEL=TEXT, back, menu TITLE, key KEYCODE[+KEYCODE...], touch LABEL X,Y[,X,Y...],
 * fingers LABEL MILLIS X,Y[,X,Y...][/X,Y[,X,Y...]...] (one path per finger, held MILLIS ms), ime TEXT
 * (typed on the soft keyboard into the focused field).
 * A label is a view's text, id name, description or image name. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		AppDriver app = new AppDriver();
		app.launch();
		System.out.println("== start\n" + app.screen());
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty())
				continue;
			String verb = step.split(" ")[0];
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
				String[] codes = arg.split("\\+");
				int[] keys = new int[codes.length];
				for (int i = 0; i < codes.length; i++)
					keys[i] = Integer.parseInt(codes[i].trim());
				app.key(keys);
			}
			else if (verb.equals("touch")) {
				String[] parts = arg.substring(arg.lastIndexOf(' ') + 1).split(",");
				float[] xy = new float[parts.length];
				for (int i = 0; i < parts.length; i++)
					xy[i] = Float.parseFloat(parts[i]);
				app.touch(arg.substring(0, arg.lastIndexOf(' ')), xy);
			} else if (verb.equals("fingers")) {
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
			} else
				throw new IllegalArgumentException("unknown step: " + step);
			System.out.println("== " + step + "\n" + app.screen());
		}
	}
}
