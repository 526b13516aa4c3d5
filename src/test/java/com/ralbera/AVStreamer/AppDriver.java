/*
 * Keeps its own activity stack in three parallel lists. start pushes an activity, and finishTop
 * pops one and hands its result to the activity below. settle runs the main looper and follows new
 * starts and finishes until three rounds in a row change nothing. Each user action targets the
 * showing dialog if there is one, else the top activity, and ends with settle so the next read
 * sees the outcome. screen prints the visible UI as text, and find puts that text in its failure
 * message.
 */
package com.ralbera.AVStreamer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric as Android would: starts the manifest's launcher, starts each
 * activity the app asks for, hands results back when one finishes, and does what a user does
 * (tap, type, back, menu) on the top activity or its dialog.
 */
public class AppDriver {
	/**
	 * Parallel to intents and requestCodes: index i of each list describes the same activity, so
	 * all three are pushed and popped together.
	 */
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final List<Intent> intents = new ArrayList<>();
	final List<Integer> requestCodes = new ArrayList<>();
	/**
	 * Toast count already reported by screen, so a toast is printed once only.
	 */
	private int toastsSeen;

	/** A new run: the engine stand-in starts afresh and the service answers binds. */
	public AppDriver() {
		ShadowStreamerService.reset();
		Application app = RuntimeEnvironment.getApplication();
		// Binding to StreamerService from any activity hands back this one instance's binder,
		// obtained here with onBind(null).
		StreamerService service = Robolectric.buildService(StreamerService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StreamerService.class),
				service.onBind(null));
	}

	/** The device is on Wi-Fi and not on mobile data (Robolectric's default is mobile data). */
	public void useWifi() {
		ShadowConnectivityManager network = shadowOf(
				RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
		// With mobile info removed, Wi-Fi is the only network the connectivity manager reports.
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	public Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Request code -1 marks the launcher as expecting no result, so finishTop never sends it
		// one.
		return start(intent, -1);
	}

	@SuppressWarnings("unchecked")
	public Activity start(Intent intent, int requestCode) {
		try {
			// The class is resolved by name from the explicit component, so an intent without a
			// component throws a NullPointerException here.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// The activity below is only paused, as on a device while another covers it; finishTop
			// resumes it later.
			if (!stack.isEmpty())
				stack.get(stack.size() - 1).pause();
			// setup() runs create, start, postCreate, resume and visible, so the new activity is
			// fully shown before settling.
			stack.add(Robolectric.buildActivity(type, intent).setup());
			intents.add(intent);
			requestCodes.add(requestCode);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		settle();
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/**
	 * Lets worker threads, posted messages and animations run, starting and closing activities
	 * as the app asks, until nothing changes. The launcher stays when it finishes, so that what
	 * it shows can still be read and tried.
	 */
	public void settle() {
		// quiet counts consecutive rounds with no change; any change resets it, so the loop ends
		// only after three idle rounds, at least 300 ms of looper time.
		for (int quiet = 0; quiet < 3;) {
			// Advances the paused main looper's clock by 100 ms, running messages and animations
			// due in that span.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			boolean busy = workersAlive();
			Activity top = top();
			if (top != null) {
				ShadowActivity shadow = shadowOf(top);
				// Starts are read from the result queue so the request code is kept; the matching
				// call on the plain queue then consumes the same start there.
				ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
				// An implicit start without a component is taken off the result queue but not
				// followed.
				if (next != null && next.intent.getComponent() != null) {
					shadow.getNextStartedActivity();
					start(next.intent, next.requestCode);
					busy = true;
				} else if (top.isFinishing() && stack.size() > 1) {
					finishTop();
					busy = true;
				}
			}
			quiet = busy ? 0 : quiet + 1;
			// Worker threads need wall-clock time, which advancing the looper clock does not give
			// them.
			if (busy)
				sleep(20);
		}
	}

	private void finishTop() {
		ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
		Intent intent = intents.remove(intents.size() - 1);
		int requestCode = requestCodes.remove(requestCodes.size() - 1);
		// The result code and intent passed below are whatever the finished activity set through
		// setResult.
		ShadowActivity shadow = shadowOf(done.get());
		done.pause().stop().destroy();
		if (!stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			// Only activities started with a request code of 0 or more get a result, as with
			// startActivityForResult, where negative codes ask for none.
			if (requestCode >= 0)
				shadowOf(below.get()).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
			below.resume();
		}
	}

	/**
	 * A thread counts as busy when it has a default Thread-N name and is neither waiting nor
	 * timed-waiting; named threads and parked ones never hold up settle.
	 */
	private static boolean workersAlive() {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.isAlive() && thread.getName().startsWith("Thread-")
					&& thread.getState() != Thread.State.WAITING && thread.getState() != Thread.State.TIMED_WAITING)
				return true;
		return false;
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see it.
			Thread.currentThread().interrupt();
		}
	}

	/** The dialog on top: the last shown that still shows, of the top activity (one below is covered). */
	public Dialog dialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Newest first, so a later dialog wins over an earlier one still showing.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Context owner = dialogs.get(i).getContext();
			// Unwraps wrappers such as a themed context until an Activity or a non-wrapper base is
			// reached.
			while (owner instanceof ContextWrapper && !(owner instanceof Activity))
				owner = ((ContextWrapper) owner).getBaseContext();
			// A dialog owned by a non-activity context, such as the application, also counts as on
			// top.
			if (dialogs.get(i).isShowing() && (owner == top() || !(owner instanceof Activity)))
				return dialogs.get(i);
		}
		return null;
	}

	private View root() {
		Dialog dialog = dialog();
		// While a dialog shows, searches and clicks go only to its window; the activity under it
		// is out of reach.
		return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	/** The view whose text, id name, description, image name or class is this label, on the dialog if one shows. */
	public View find(String label) {
		View view = find(root(), label);
		if (view == null)
			throw new AssertionError("no view \"" + label + "\" on\n" + screen());
		return view;
	}

	private static View find(View view, String label) {
		// A view that is not visible is skipped with everything under it.
		if (view.getVisibility() != View.VISIBLE)
			return null;
		// Depth-first, so the first view in tree order with the label wins, a parent before its
		// children.
		if (label.equals(idName(view)) || label.equals(String.valueOf(view.getContentDescription()))
				|| label.equals(view.getClass().getSimpleName())
				|| (view instanceof TextView && label.contentEquals(((TextView) view).getText()))
				|| label.equals(imageName(view)))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The resource name of an image's drawable (an icon is its label), or null. */
	static String imageName(View view) {
		Drawable image = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
		int id = image == null ? 0 : shadowOf(image).getCreatedFromResId();
		// id > 0 leaves out drawables with no resource id recorded.
		return id > 0 ? view.getResources().getResourceEntryName(id) : null;
	}

	static String idName(View view) {
		try {
			// getResourceEntryName throws for ids not defined in resources, such as generated
			// ones; those give null.
			return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static CharSequence[] items(Dialog dialog) {
		// Only list-style AlertDialogs have items; other dialogs give null so click falls through
		// to views.
		return dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null
				? shadowOf((AlertDialog) dialog).getItems() : null;
	}

	public void click(String label) {
		Dialog dialog = dialog();
		CharSequence[] items = items(dialog);
		// Dialog list items are tried first, by exact text.
		for (int i = 0; items != null && i < items.length; i++)
			if (label.contentEquals(items[i])) {
				shadowOf((AlertDialog) dialog).clickOnItem(i);
				settle();
				return;
			}
		// Only when no visible view carries the label does click look through list adapters for
		// rows not laid out; if none matches there, find below throws with the screen dump.
		if (find(root(), label) == null && clickRow(root(), label))
			return;
		View view = find(label);
		// A list row is tapped through its list, as the list's click listener expects.
		for (View child = view; child.getParent() instanceof View; child = (View) child.getParent())
			if (child.getParent() instanceof AdapterView && !view.isClickable()) {
				AdapterView<?> list = (AdapterView<?>) child.getParent();
				int position = list.getPositionForView(child);
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				settle();
				return;
			}
		// A tap on a view that takes no clicks goes to the nearest ancestor that does.
		for (View up = view; !view.isClickable() && up.getParent() instanceof View; )
			if ((up = (View) up.getParent()).isClickable())
				view = up;
		// If no ancestor is clickable, the found view itself gets the click.
		view.performClick();
		settle();
	}

	/** A list or gallery row out of sight with this label is scrolled to and tapped. */
	private boolean clickRow(View view, String label) {
		if (view.getVisibility() != View.VISIBLE)
			return false;
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Each row is built fresh from the adapter with no recycled view, so rows outside
				// the visible range are searched too.
				View row = list.getAdapter().getView(i, null, list);
				if (find(row, label) != null) {
					// The list scrolls to the row before the item click, as a user would.
					list.setSelection(i);
					list.performItemClick(row, i, list.getItemIdAtPosition(i));
					settle();
					return true;
				}
			}
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (clickRow(((ViewGroup) view).getChildAt(i), label))
					return true;
		return false;
	}

	public void type(String label, String text) {
		((EditText) find(label)).setText(text);
		settle();
	}

	/** Types text on the soft keyboard: each key press commits its character to the focused view. */
	public void ime(String text) {
		// Needs a focused view under root that gives an input connection; with no focused view,
		// focused returns null and this line throws.
		InputConnection connection = focused(root()).onCreateInputConnection(new EditorInfo());
		for (char c : text.toCharArray()) {
			// settle after each character lets text watchers react per keystroke, as with real
			// typing.
			connection.commitText(String.valueOf(c), 1);
			settle();
		}
	}

	private static View focused(View view) {
		View found = view.isFocused() ? view : null;
		// Depth-first; the first focused view found, or null.
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found = focused(((ViewGroup) view).getChildAt(i));
		return found;
	}

	public void back() {
		Dialog dialog = dialog();
		// Back goes to the showing dialog if there is one, otherwise to the top activity.
		if (dialog != null)
			dialog.onBackPressed();
		else
			top().onBackPressed();
		settle();
	}

	public void menu(String title) {
		Activity activity = top();
		// A fresh menu is built through onCreateOptionsMenu each time; onPrepareOptionsMenu is not
		// called, so items are found as first created.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.contentEquals(item.getTitle())) {
				activity.onOptionsItemSelected(item);
				settle();
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	/**
	 * Presses the keys in order and releases them in reverse (a chord such as Ctrl+A). As on a
	 * device, each event goes to the focused view's onKeyPreIme first, then to the activity.
	 */
	public void key(int... keyCodes) {
		Activity activity = top();
		for (int i = 0; i < 2 * keyCodes.length; i++) {
			// The first half of the loop presses keyCodes in order and the second releases them
			// from the last back: with {CTRL, A}, i=0 presses CTRL, 1 presses A, 2 releases index
			// 2*2-1-2=1 (A), 3 releases index 0 (CTRL).
			boolean down = i < keyCodes.length;
			KeyEvent event = new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP,
					keyCodes[down ? i : 2 * keyCodes.length - 1 - i]);
			// If the focused view's onKeyPreIme consumes the event, the activity never sees it.
			if (!activity.getWindow().getDecorView().dispatchKeyEventPreIme(event))
				activity.dispatchKeyEvent(event);
		}
		settle();
	}

	/** One finger down, moved through the points given, then up, on the labelled view. */
	public void touch(String label, float... xy) {
		View view = find(label);
		long time = android.os.SystemClock.uptimeMillis();
		// xy holds x,y pairs in view coordinates: the first pair is the down point, later pairs
		// are moves, and the last pair is also where the finger lifts; touch("pad", 10, 10, 50,
		// 10) sends down (10,10), move (50,10), up (50,10).
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		for (int i = 2; i < xy.length; i += 2) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame passes between moves
			// All events share the down time; event times step 20 ms per pair so each move is
			// later than the last.
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * xy.length, MotionEvent.ACTION_UP,
				xy[xy.length - 2], xy[xy.length - 1], 0));
		sleep(20L * xy.length); // an app may take touches on a thread of its own
		settle();
	}

	public void tap(String label, long holdMillis) {
		tap(find(label), 0, holdMillis);
	}

	/**
	 * One finger down at the view's centre, dx to the right, given to the top activity's window at
	 * that point as a real finger is (the view on top there takes it), held holdMillis, then up.
	 */
	public void tap(View view, float dx, long holdMillis) {
		// Dispatching to the decor view rather than the view lets hit testing pick whichever view
		// is on top at that point.
		View window = top().getWindow().getDecorView();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Centre in window coordinates: a 80x40 view at (100,200) with dx 0 is touched at
		// (140,220).
		float x = at[0] + view.getWidth() / 2f + dx, y = at[1] + view.getHeight() / 2f;
		long time = android.os.SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// Real time passes during the hold for threads that watch it; the up event is also stamped
		// holdMillis after the down.
		sleep(holdMillis);
		window.dispatchTouchEvent(MotionEvent.obtain(time, time + holdMillis, MotionEvent.ACTION_UP, x, y, 0));
		sleep(200); // an app may take touches on a thread of its own
		settle();
	}

	/**
	 * Fingers put down one after another on the labelled view, moved together through their
	 * points (each finger gives the same number of X,Y pairs), held for holdMillis, then lifted,
	 * the last first.
	 */
	public void fingers(String label, long holdMillis, float[]... paths) {
		View view = find(label);
		int n = paths.length;
		long time = android.os.SystemClock.uptimeMillis();
		for (int f = 0; f < n; f++)
			view.dispatchTouchEvent(pointers(time, time + f, f == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_POINTER_DOWN | f << MotionEvent.ACTION_POINTER_INDEX_SHIFT, f + 1, paths, 0));
		for (int i = 2; i < paths[0].length; i += 2)
			view.dispatchTouchEvent(pointers(time, time + 10 * i, MotionEvent.ACTION_MOVE, n, paths, i));
		sleep(holdMillis);
		long up = time + 10 * paths[0].length + holdMillis;
		// The last finger lifts first; each event lists the f+1 fingers still down at their final
		// points, so the last is ACTION_UP with one pointer.
		for (int f = n - 1; f >= 0; f--)
			view.dispatchTouchEvent(pointers(time, up + n - f, f == 0 ? MotionEvent.ACTION_UP
					: MotionEvent.ACTION_POINTER_UP | f << MotionEvent.ACTION_POINTER_INDEX_SHIFT, f + 1, paths,
					paths[0].length - 2));
		sleep(20L * n * paths[0].length);
		settle();
	}

	private static MotionEvent pointers(long down, long time, int action, int count, float[][] paths, int i) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] xy = new MotionEvent.PointerCoords[count];
		for (int f = 0; f < count; f++) {
			ids[f] = new MotionEvent.PointerProperties();
			// Pointer id equals index, so finger f keeps id f across all its events.
			ids[f].id = f;
			xy[f] = new MotionEvent.PointerCoords();
			xy[f].x = paths[f][i];
			xy[f].y = paths[f][i + 1];
		}
		return MotionEvent.obtain(down, time, action, count, ids, xy, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** What the screen shows: the top activity's views, an open dialog and new toasts. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		Activity activity = top();
		if (activity == null)
			return "(no activity: the app has closed)\n";
		// A top activity can be finishing here when it is the launcher, which settle leaves on the
		// stack.
		out.append(activity.getClass().getSimpleName()).append(activity.isFinishing() ? " (finishing)" : "").append('\n');
		describe(activity.getWindow().getDecorView(), "  ", out);
		Dialog dialog = dialog();
		if (dialog != null) {
			out.append("dialog");
			if (dialog instanceof AlertDialog) {
				CharSequence title = shadowOf((AlertDialog) dialog).getTitle();
				CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
				out.append(title != null ? " \"" + title + "\"" : "").append(message != null ? ": " + message : "");
				CharSequence[] items = items(dialog);
				for (int i = 0; items != null && i < items.length; i++)
					out.append("\n  item \"").append(items[i]).append('"');
			}
			out.append('\n');
			describe(dialog.getWindow().getDecorView(), "  ", out);
		}
		// Only a toast shown since the last screen call is printed, and only the latest of those.
		if (ShadowToast.shownToastCount() > toastsSeen)
			out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		toastsSeen = ShadowToast.shownToastCount();
		return out.toString();
	}

	private static void describe(View view, String indent, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		String id = idName(view);
		String image = imageName(view);
		// Prints text views with text, editable fields and buttons even when blank, and leaf views
		// with an id or image; layouts are not printed but their children are, all at one indent.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0 || view instanceof EditText
				|| view instanceof Button || view instanceof ImageButton
				|| (id != null || image != null) && !(view instanceof ViewGroup)) {
			out.append(indent).append(view.getClass().getSimpleName());
			if (id != null)
				out.append(" #").append(id);
			if (image != null)
				out.append(" @").append(image);
			if (view instanceof Checkable)
				out.append(((Checkable) view).isChecked() ? " [x]" : " [ ]");
			if (view instanceof TextView)
				out.append(" \"").append(((TextView) view).getText()).append('"');
			out.append('\n');
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				describe(((ViewGroup) view).getChildAt(i), indent, out);
	}
}
