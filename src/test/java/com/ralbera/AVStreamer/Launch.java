package com.ralbera.AVStreamer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, under Robolectric, and prints what the screen shows after the
 * start and after each step of -Dsteps (separated by ";"):
 * click LABEL, type LABEL=TEXT, back, menu TITLE, key KEYCODE, touch LABEL X,Y[,X,Y...], ime TEXT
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
			else if (verb.equals("key"))
				app.key(Integer.parseInt(arg));
			else if (verb.equals("touch")) {
				String[] parts = arg.substring(arg.lastIndexOf(' ') + 1).split(",");
				float[] xy = new float[parts.length];
				for (int i = 0; i < parts.length; i++)
					xy[i] = Float.parseFloat(parts[i]);
				app.touch(arg.substring(0, arg.lastIndexOf(' ')), xy);
			} else
				throw new IllegalArgumentException("unknown step: " + step);
			System.out.println("== " + step + "\n" + app.screen());
		}
	}
}
