/*
 * Shows an on-screen keyboard as absolutely placed KeyGroupView children, each positioned by its
 * left and top margins, and loads or saves that layout as a 4096-byte file under the app's files
 * directory. Outside edit mode the keys handle touches through a supplied listener. In edit mode
 * this view handles touches itself: it selects keys by tap or rubber band, drags them as a group
 * without overlap, deletes them, and adds new ones at a free grid spot. The keys list, margins,
 * key bounds and the index-aligned selectedKeys and selectionRects lists hold all layout and
 * selection state.
 */
package com.ralbera.AVStreamer.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbera.AVStreamer.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomKeyboardView extends RelativeLayout {
	
	static final String TAG = CustomKeyboardView.class.getSimpleName();
	/**
	 * Created only in edit mode. onDraw uses it to stroke the selection outlines.
	 */
	private Paint selectionPaint;
	
	private List pendingKeys;
	/**
	 * Every key child in insertion order. Hit tests, saving, alpha changes and delete mode all
	 * walk this list, so a key that is a child but not listed here is invisible to them.
	 */
	List keys;

	/**
	 * Set once in the constructor. It decides whether keys take touches themselves or this view's
	 * selection listener handles them.
	 */
	private boolean editMode = false;
	private boolean enabled;
	/**
	 * True while each key carries a delete button. Only toggleDeleteMode flips it.
	 */
	boolean deleteMode = false;
	/**
	 * Transparency applied to every key. It is read from the keyboard file and written back by
	 * saveKeyboard.
	 */
	private float alpha;
	/**
	 * Stays 1.0 because only the constructor assigns it. It is passed to every key and used as the
	 * column-width factor in addKey.
	 */
	private float scale;
	private Context context;
	private String keyboardName;

	/**
	 * Returns the first key whose box overlaps the rectangle (x, y, width, height). Edges that
	 * only touch do not count as overlap. Key sizes come from getWidth/getHeight, which read zero
	 * before layout.
	 */
	private KeyGroupView findKeyAt(float x, float y, float width, float height) {
		// The far corner is truncated to int, while x and y stay float in the comparisons below.
		int x1 = (int)(x + width);
		int y1 = (int)(y + height);
		KeyGroupView key = null;
		for (int i=0; i<keys.size(); i++) {
			key = (KeyGroupView) keys.get(i);
			ViewGroup.MarginLayoutParams margin = (MarginLayoutParams) key.getLayoutParams();
			int left = margin.leftMargin;
			int top = margin.topMargin;
			int keyWidth = key.getWidth();
			int keyHeight = key.getHeight();
			int right = left + keyWidth;
			int bottom = top + keyHeight;
			
			// The test splits on where the key's right edge falls: the first branch takes keys
			// ending inside the rectangle horizontally, the second takes keys reaching to or past
			// its right edge, which then need x1 > left. Both branches check vertical overlap the
			// same way. For example, with rectangle 0, 0, width 40, height 20 and a key at 30, 10
			// of size 20 by 20: right 50 is not below 40, 40 > 30, bottom 30 is not below 20, and
			// top 10 < 20, so the key is returned.
			if (right < x1) {
				if (right > x) {
					if (bottom < y1) {
						if (y < bottom) {
							// overlapped
							return key;
						}
					}else {
						if (top < y1) {
							return key;
						}
					}
				}
			}else if(x1 > left){
				if (bottom < y1) {
					if (y < bottom) {
						// overlapped
						return key;
					}
				}else {
					if (top < y1) {
						return key;
					}
				}
			}
		}
		
		return null;
	}


	/**
	 * Linear search returning the first matching extended key, or null.
	 */
	public static KeyDef getVirtualKeyInfo(char code) {
		Log.e(TAG, "getVirtualKeyInfo:" + String.format("0x%x", (int)code));
		// Table order decides ties, so if two extended keys share a code the later one is never
		// returned.
		for (int i=0; i<KeyDef.extendedKeys.length; i++) {
			if (code == KeyDef.extendedKeys[i].keyCode) {
				return KeyDef.extendedKeys[i];
			}
		}
		return null;
	}

	/**
	 * Builds one KeyGroupView per non-empty definition and appends it to keys in file order. A
	 * null keyboard only makes the background transparent, which is how an empty edit-mode layout
	 * starts.
	 */
	private void loadKeyboard(KeyboardData keyboard) {
		this.setBackgroundColor(Color.TRANSPARENT);
		if (keyboard != null) {
			for (int i=0; i<keyboard.keyCount; i++) {
				KeyDef key = keyboard.getKey(i);
				// Entries with type 0 are skipped and create no view.
				if (key.type != 0) {
					// Stored coordinates are truncated to int before the density factor is
					// applied, so 10.7 is treated as 10.
					Rect frame = new Rect((int) key.x, (int) key.y, (int)(key.x + key.width), (int)(key.y + key.height));
					KeyGroupView kb = new KeyGroupView(context, key.type, key.keyCode, key.modifiers, key.sizeIndex, scale, this);
					kb.setAlpha(alpha);
					// Stored geometry is scaled by density to pixels. With x 10, width 40 and
					// density 2, the key gets margin 20 and width 80.
					int width = (int) ((frame.right - frame.left) * kb.density);
					int height = (int) ((frame.bottom - frame.top) * kb.density);
					int x = (int) (frame.left * kb.density);
					int y = (int) (frame.top * kb.density);
					addView(kb, new RelativeLayout.LayoutParams(width, height));

					// Margins can only be set after addView, once the key holds this layout's
					// params.
					ViewGroup.MarginLayoutParams margin = (MarginLayoutParams) kb.getLayoutParams();
					if (margin != null) {
						margin.setMargins(x, y, 0, 0);
						kb.setLayoutParams(margin);
					}else {
						Log.e(TAG, "addkey margin null!");
					}
					 
					// Key touch is enabled only outside edit mode. The listener stays null until
					// setOnKeyTouchListener supplies one, which it does only outside edit mode.
					if (editMode) {
						kb.enableKeyTouch(false, null);
					}else {
						kb.enableKeyTouch(true, null);
					}
					// bounds mirrors the margins in pixels and is what the drag code tests
					// against.
					kb.bounds = new Rect(x, y, x + width, y + height);
					this.keys.add(kb);
				}
			}
		}
		
	}

	/**
	 * Deletes by name under userkeyboards only. A default keyboard with the same name stays, and
	 * loadKeyboardData keeps finding it first.
	 */
	public static void deleteUserKeyboard(String path, String keyboardName) {
		String keyboardFolder = path + "/userkeyboards";			       
		File file = new File(keyboardFolder, keyboardName);
		// Only userkeyboards is touched. Whether the delete succeeded is not reported.
		file.delete();
	}

	/**
	 * Loads the named layout from the files directory and falls back to an empty one only in edit
	 * mode. In edit mode it then prepares the selection paint and installs the touch listener that
	 * drives selecting and dragging. Outside edit mode, when no file is found, the view stays
	 * empty and keyboardName stays null.
	 */
	public CustomKeyboardView(Context context, String keyboardName, boolean editMode) {
		super(context);
		this.context = context;
		this.editMode = false;
		this.deleteMode = false;
		this.enabled = true;
		this.alpha = 0.8f;
		this.scale = 1.0f;
		this.placeholderView = null;
		this.selecting = false;
		this.moving = false;
		this.keyboardName = null;
		this.keys = new ArrayList();
		this.selectedKeys = new ArrayList();
		this.selectionRects = new ArrayList();
		this.pendingKeys = new ArrayList();
		keys.clear();
		
		// This must come before loadKeyboard, which reads editMode to set each key's touch
		// handling.
		this.editMode = editMode;
		KeyboardData keyboard = CustomKeyboardView.loadKeyboardData(this.context.getFilesDir().getAbsolutePath(), keyboardName);
		if(keyboard != null){
			this.keyboardName = keyboardName;
			// The file's alpha replaces the 0.8 default before any key is built, so every loaded
			// key receives it in loadKeyboard.
			this.alpha = keyboard.alpha;
			loadKeyboard(keyboard);
		}
		
		// a new, empty keyboard is only started in edit mode
		if(keyboard == null && this.editMode){
			this.keyboardName = keyboardName;
			// With null this only sets the transparent background. No keys are created.
			loadKeyboard(null);
		}
		
		if(this.editMode){
			this.selectionPaint = new Paint();
			this.selectionPaint.setAntiAlias(true);
			this.selectionPaint.setDither(true);
			// Translucent blue outline. Alpha 102 out of 255 is 40 percent.
			this.selectionPaint.setColor(Color.argb(102, 0, 0, 255));
			this.selectionPaint.setStyle(Paint.Style.STROKE);
			this.selectionPaint.setStrokeJoin(Paint.Join.ROUND);
			this.selectionPaint.setStrokeCap(Paint.Cap.ROUND);
			this.selectionPaint.setStrokeWidth(4);
			
			// Without this the ViewGroup skips onDraw and the selection outlines never appear.
			this.setWillNotDraw(false);
			
			// The listener returns false, so the clickable view's own onTouchEvent consumes
			// ACTION_DOWN. Without that, the MOVE and UP events of the gesture would not come back
			// to this listener.
			this.setClickable(true);
			// Each gesture runs in three phases: DOWN chooses between dragging keys and starting a
			// rubber band, MOVE updates whichever was chosen, and UP commits the drag or hides the
			// band.
			setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Multi-touch events are ignored entirely, including their coordinates.
					if (event.getPointerCount() == 1) {

						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							Log.e(TAG, "touchesBegan");
							
							int touchX = (int)event.getX();
							int touchY = (int)event.getY();
							
							KeyGroupView keyButton = buttonContainsPoint(touchX, touchY);
							if(keyButton != null && keyButton instanceof KeyGroupView){
								Log.e(TAG, "touch Began Button!");
								boolean alreadySelected = false;
								
								// Touching a key that is already selected keeps the whole
								// selection so it can be dragged together. Touching any other key
								// replaces the selection with that key alone and leaves delete
								// mode.
								if(selectedKeys.size() > 0){
									Iterator iterator = selectedKeys.iterator();
									do {
										if(!iterator.hasNext()){
											break;
										}
										KeyGroupView key = (KeyGroupView)iterator.next();
										if(keyButton != key){
											continue;
										}
										alreadySelected = true;
										break;
									} while(true);
								}
								
								if(alreadySelected){
									Log.e(TAG, "Select Button!");
									// Only the touched key is raised. The selection and the other
									// keys' drawing order stay as they were.
									Iterator iterator = selectedKeys.iterator();
									do {
										if(!iterator.hasNext()){
											break;
										}
										KeyGroupView key = (KeyGroupView)iterator.next();
										if(keyButton == key){
											bringChildToFront(keyButton);
											break;
										}
									} while(true);
									
								}else{
									clearSelection();
									if(deleteMode){
										toggleDeleteMode();
									}
									
									// Locked marks membership in the selection. The drag collision
									// test skips locked keys, and the rubber band uses the flag to
									// avoid adding a key twice.
									keyButton.setLocked(true);
									bringChildToFront(keyButton);
									selectedKeys.add(keyButton);
									// This is a copy of bounds, so the remembered outline is
									// independent of the key's own bounds while the drag runs.
									selectionRects.add(new Rect(keyButton.bounds));
									invalidate();
									
								}
								
								// Set for any key hit, selected or not, so the next MOVE drags the
								// whole current selection.
								moving = true;
							}else{
								// Touch on empty space starts a rubber-band selection from this
								// point.
								clearSelection();
								dragOrigin = new Point(touchX, touchY);
								selecting = true;
							}
						}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							
							int endX = (int)event.getX();
							int endY = (int)event.getY();
							
							if (selecting) {
								
								int x2 = 0;
								int x1 = 0;
								int y2 = 0;
								int y1 = 0;

								// Orders the corners so the frame has left <= right and top <=
								// bottom whichever way the finger moves.
								if (endX > dragOrigin.x) {
									x1 = dragOrigin.x;
									x2 = endX;
								}else{
									x1 = endX;
									x2 = dragOrigin.x;
								}
								
								if (endY > dragOrigin.y) {
									y1 = dragOrigin.y;
									y2 = endY;
								}else{
									y1 = endY;
									y2 = dragOrigin.y;
								}
								
								// For example, origin (100, 50) with the finger at (60, 80) gives
								// the frame 60, 50 to 100, 80.
								Rect frame = new Rect(x1, y1, x2, y2);
								setSelectionFrame(true, frame);
								
								for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
									final KeyGroupView key = (KeyGroupView) iterator.next();
									MarginLayoutParams margin = (MarginLayoutParams) key.getLayoutParams();
									int bottom = 0;
									int right = 0;
									int left = 0;
									int top = 0;
									// The key's rectangle comes from its layout-param size rather
									// than its measured size.
									left = margin.leftMargin;
									top = margin.topMargin;
									right = margin.width + left;
									bottom = margin.height + top;
									Rect keyRect = new Rect(left, top, right, bottom);
									
									// intersect overwrites keyRect, which is only a throwaway copy
									// here.
									if (keyRect.intersect(frame)) {
										// Already-locked keys are skipped so a key enters
										// selectedKeys at most once.
										if (!key.isLocked()) {
											key.setLocked(true);
											selectedKeys.add(key);
											selectionRects.add(new Rect(key.bounds));
										}
									}else{
										key.setLocked(false);
										// A key the frame has left again leaves the selection too.
										int index = selectedKeys.indexOf(key);
										if (index >= 0) {
											selectedKeys.remove(index);
											selectionRects.remove(index);
										}
									}
								}
								invalidate();
							}else if (moving) {
								// Drag a selection by the change since the previous event. Each
								// key's margins and bounds follow the finger at once, but the
								// outline in selectionRects moves only while the drop stays valid.
								// On ACTION_UP the margins are reset from selectionRects, so a
								// blocked drag snaps back to the last valid spot.
								List movedRects = new ArrayList();
								boolean blocked = false;
								// lastTouchX and lastTouchY hold the previous event's position, so
								// offsets are per event. Moving from x 120 to 125 shifts every
								// selected key 5 pixels right.
								int offsetX = (int) (endX - lastTouchX);
								int offsetY = (int) (endY - lastTouchY);
								
								Iterator iterator = selectedKeys.iterator();
								do {
									if(!iterator.hasNext())
										break;
									KeyGroupView key = (KeyGroupView)iterator.next();
									ViewGroup.MarginLayoutParams margin = (MarginLayoutParams)key.getLayoutParams();
									int x = margin.leftMargin + offsetX;
									int y = margin.topMargin + offsetY;
									margin.setMargins(x, y, 0, 0);
									key.setLayoutParams(margin);
									
									x = x + key.getWidth();
									y = y + key.getHeight();
									
									key.bounds.set(margin.leftMargin, margin.topMargin, x, y);
									
									// snap the drop position to even coordinates
									int x1 = (margin.leftMargin/2)*2;
									int y1 = (margin.topMargin/2)*2;
									
									x1 = x1 + key.getWidth();
									y1 = y1 + key.getHeight();
									
									// Candidate drop rect with its origin rounded down to an even
									// pixel, e.g. left 37 becomes 36. It must lie fully inside
									// this view and overlap no unselected key, or the whole move
									// step is rejected.
									Rect newRect = new Rect((margin.leftMargin/2)*2, (margin.topMargin/2)*2, x1, y1);
									Rect hostRect = new Rect(0, 0, getWidth(), getHeight());
									
									if(hostRect.contains(newRect)){
										
										Iterator keyIterator = keys.iterator();
										do{
											if(!keyIterator.hasNext())
												break;
											KeyGroupView other = (KeyGroupView)keyIterator.next();
											// Locked keys are the ones being dragged, so they
											// never block themselves.
											if(other.isLocked() || !Rect.intersects(other.bounds, newRect)){
												// Each pass sets or clears the pressed mark on every
												// unselected key according to this candidate alone.
												other.setKeysPressed(false);
												continue;
											}
											
											if(Rect.intersects(other.bounds, newRect)){
												other.setKeysPressed(true);
												blocked = true;
											}else{
												other.setKeysPressed(false);
											}
										}while(true);
										
										if(!blocked)
											movedRects.add(newRect);
									}else{
										blocked = true;
									}
								}while(true);

								// blocked means a selected key hit the edge or another key. The
								// outline is then left as it was, which keeps movedRects and
								// selectedKeys index-aligned whenever they are swapped in.
								if(!blocked){
									selectionRects.clear();
									selectionRects.addAll(movedRects);
									invalidate();
								}
							}

						}else if (event.getAction() == MotionEvent.ACTION_UP) {
							
							Log.e(TAG, "touchesEnded");
							
							if (moving) {
								// selectedKeys.get(i) pairs with selectionRects.get(i). Every add
								// and clear keeps the two lists in step, so this order must be
								// kept.
								for (int i=0;i<selectedKeys.size();i++) {
									KeyGroupView key = (KeyGroupView)selectedKeys.get(i);
									Rect rect = (Rect)selectionRects.get(i);
									// The key now shares this Rect object with selectionRects
									// until clearSelection empties that list below.
									key.bounds = rect;
									ViewGroup.MarginLayoutParams margin = (MarginLayoutParams)key.getLayoutParams();
									// Moves the key to its last accepted outline. After a blocked
									// step this is where it snaps back to.
									margin.setMargins(rect.left, rect.top, 0, 0);
									
									key.setLayoutParams(margin);
								}
								
								clearSelection();
								invalidate();
								moving = false;
							}

							// Keys caught by the band stay selected and locked, so a following
							// touch on any of them drags them all together.
							if (selecting) {
								selecting = false;
								dragOrigin = new Point(0, 0);
								setSelectionFrame(false, null);
							}
							
							// Turns off the overlap marking set during the drag on every key.
							for (Iterator iterator = keys.iterator(); iterator.hasNext(); ((KeyGroupView)iterator.next()).setKeysPressed(false));

						}
						
						// Updated after every single-pointer event, DOWN included, so the first
						// MOVE offset is measured from the touch-down point.
						lastTouchX = event.getX();
						lastTouchY = event.getY();
						
					}
					
					// Returning false leaves the event to the rest of the view handling.
					return false;
				}
				
			});
		}else{
			// No container listener is installed here. Touch handling is left to the keys and the
			// listener given by setOnKeyTouchListener.
			this.setClickable(false);
		}
		
	}

	/**
	 * Looks up the name under defaultkeyboards and then under userkeyboards, reads the file into
	 * one buffer, and hands that buffer to KeyboardData.readFrom.
	 */
	private static KeyboardData loadKeyboardData(String path, String name) {
		KeyboardData keyboard = null;
		// Files over 4096 bytes make put throw BufferOverflowException, which is not caught here.
		ByteBuffer readBuffer = ByteBuffer.allocate(4096);
		String keyboardFolder = path + "/defaultkeyboards";
		
		File file = new File(keyboardFolder, name);
		// defaultkeyboards wins. userkeyboards is read only when no default file has this name.
		if (file.exists()) {
			byte[] temp = new byte[1024];
			int count;
			try {
				FileInputStream inputStream = new FileInputStream(file);
				while ((count = inputStream.read(temp)) > 0){
					readBuffer.put(temp, 0, count);
				}
				inputStream.close();
				keyboard = new KeyboardData();
				keyboard.readFrom(readBuffer);
				return keyboard;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			}
		}else {
			String keyboardFolder1 = path + "/userkeyboards";	
			File userFile = new File(keyboardFolder1, name);
			if (userFile.exists()) {
				byte[] temp = new byte[1024];
				int count;
				try {
					FileInputStream inputStream = new FileInputStream(userFile);
					while ((count = inputStream.read(temp)) > 0){
						readBuffer.put(temp, 0, count);
					}
					inputStream.close();
					keyboard = new KeyboardData();
					keyboard.readFrom(readBuffer);
					return keyboard;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage());
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage());
				}
			}
		}
		// Null when neither folder holds the file or reading failed.
		return null;
	}
	
	/**
	 * Lists plain file names in path/defaultkeyboards in listFiles order, which File does not
	 * guarantee.
	 */
	public static List listDefaultKeyboards(String path) {
		if (path != null) {
			String keyboardFolder = path + "/defaultkeyboards";
			File folder = new File(keyboardFolder);
			if (folder.exists() && folder.isDirectory()) {
				File[] files = folder.listFiles();
				// Null when path is null or the folder is missing or empty. A folder holding only
				// subfolders yields an empty list.
				if (files != null && files.length != 0) {
						List list = new ArrayList();
					for (int i = 0; i < files.length; i++) {
						if (files[i].isFile()) {
							list.add(files[i].getName());
						}
					}
					return list;
				}
			}
		}
		return null;
	}

	/**
	 * Same as listDefaultKeyboards but for path/userkeyboards, with the same null and empty-list
	 * rules.
	 */
	public static List listUserKeyboards(String path) {
		if (path != null) {
			String keyboardFolder = path + "/userkeyboards";
			File folder = new File(keyboardFolder);
			if (folder.exists() && folder.isDirectory()) {
				File[] files = folder.listFiles();
				if (files != null && files.length != 0) {
						List list = new ArrayList();
					for (int i = 0; i < files.length; i++) {
						if (files[i].isFile()) {
							list.add(files[i].getName());
						}
					}
					return list;
				}
			}
		}
		return null;
	}
	
	/**
	 * Default names come first, then user names. Null is returned whenever no file name was found,
	 * including when both folders hold only subfolders.
	 */
	public static List listAllKeyboards(String path) {
		if (path != null) {
				List fileList = new ArrayList();
			String keyboardFolder = path + "/defaultkeyboards";	       
			File defaultFolder = new File(keyboardFolder);
			if (defaultFolder.exists() && defaultFolder.isDirectory()) {
				File[] files = defaultFolder.listFiles();
				if (files != null && files.length != 0) {
					for (int i = 0; i < files.length; i++) {
						if (files[i].isFile()) {
							fileList.add(files[i].getName());
						}
					}
				}
			}
			
			String keyboardFolder1 = path + "/userkeyboards";	       
			File userFolder = new File(keyboardFolder1);
			if (userFolder.exists() && userFolder.isDirectory()) {
				File[] files = userFolder.listFiles();
				if (files != null && files.length != 0) {
					for (int i = 0; i < files.length; i++) {
						if (files[i].isFile()) {
							fileList.add(files[i].getName());
						}
					}
				}
			}
			
			// Names from the two folders are appended as found, so a name in both appears twice.
			if (fileList.size() == 0) {
				return null;
			}
			return fileList;

		}
		return null;
	}
	
	/**
	 * True from a DOWN on empty space until UP. During that time MOVE resizes the rubber band.
	 */
	boolean selecting;
	/**
	 * True from a DOWN on a key until UP. During that time MOVE drags the selection.
	 */
	boolean moving;
	float lastTouchX;
	float lastTouchY;
	/**
	 * One outline per selected key, index-aligned with selectedKeys. onDraw draws them, and
	 * ACTION_UP uses them as each key's final position.
	 */
	List selectionRects;
	/**
	 * Selected keys in selection order. Every member is also locked.
	 */
	List selectedKeys;
	/**
	 * Fixed corner of the rubber band. It is reset to (0, 0) whenever no band is active.
	 */
	Point dragOrigin;
	private View placeholderView;
	/**
	 * Rubber-band rectangle child, created on first use by setSelectionFrame.
	 */
	private View selectionView;
	
	/**
	 * Also ends the rubber-band state, but leaves the band's view as it is. Hiding it is up to
	 * setSelectionFrame.
	 */
	final void clearSelection() {
		Log.e(TAG, "clearSelection");
		// Unlocks every key, not only the selected ones, and empties both parallel lists together.
		for (Iterator iterator = keys.iterator(); iterator.hasNext(); ((KeyGroupView)iterator.next()).setLocked(false));
		selectedKeys.clear();
		selectionRects.clear();
		selecting = false;
		dragOrigin = new Point(0, 0);
		
		invalidate();
	}
	
	/**
	 * Checks keys in insertion order. bringChildToFront changes drawing order only, so overlapping
	 * keys resolve to the earliest added. Right and bottom edges are excluded.
	 */
	private KeyGroupView buttonContainsPoint(int x, int y) {

		KeyGroupView key = null;

		Iterator iterator = keys.iterator();
		do {
			if (!iterator.hasNext()) {
				
				Log.e(TAG, "buttonContainsPoint return null");
				return null;
			}

			key = (KeyGroupView) iterator.next();

			ViewGroup.MarginLayoutParams margin = (MarginLayoutParams) key.getLayoutParams();
			int x1 = margin.leftMargin;
			int y1 = margin.topMargin;
			int x2 = x1 + key.getWidth();
			int y2 = y1 + key.getHeight();
			Rect rect = new Rect(x1, y1, x2, y2);
			if (rect.contains(x, y)) {
				Log.e(TAG, "buttonContainsPoint return button");
				return key;
			}
		} while (true);
	}

	/**
	 * Two-level hit test: finds the key group under the point, then lets that group resolve the
	 * key inside it. For example, a group at margins (100, 40) sized 80 by 60 and the point (130,
	 * 50) pass both range checks, so (30, 10) is passed on. A point between groups gives null.
	 */
	public final KeyView findKeyAt(float x, float y) {
		for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
			KeyGroupView key = (KeyGroupView) iterator.next();
			ViewGroup.MarginLayoutParams margin = (MarginLayoutParams) key.getLayoutParams();
			// Strict bounds on both sides, so a point on a key's border hits nothing. The
			// coordinates handed on are relative to the key.
			if (margin.leftMargin < (int) x && (int) x < margin.leftMargin + margin.width
					&& margin.topMargin < (int) y && (int) y < margin.topMargin + margin.height) {
				return key.findKeyAt(x - margin.leftMargin, y - margin.topMargin);
			}
		}
		return null;
	}

	/**
	 * Each delete button is 24 times the key's density on each side and sits at the key's right
	 * edge. It is tagged with its key, so the shared click handler knows which key to remove.
	 */
	public final void toggleDeleteMode() {
		deleteMode = !deleteMode;
		// Only keys present now get a delete button. Keys added later in delete mode have none.
		if (deleteMode) {
			for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
				final KeyGroupView key = (KeyGroupView) iterator.next();
				View imageView = new View(context);
				imageView.setBackgroundResource(R.drawable.customkbd_bt_delete);
				
				imageView.setClickable(true);
				// removeDeleteButtons finds these views by this id.
				imageView.setId(0xff);
				imageView.setTag(key);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e(TAG, "Delete this button");
						KeyGroupView key = (KeyGroupView)v.getTag();
						removeView(key);	
						// Removed from the view tree and from keys, so it is not saved.
						keys.remove(key);
					}
				});
				LayoutParams params = new RelativeLayout.LayoutParams((int) (24 * key.density), (int) (24 * key.density));
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				key.addView(imageView, params);
			}

		} else {
			removeDeleteButtons();
		}
	}

	/**
	 * findViewById returns the first match only, so each key loses at most one delete button per
	 * call.
	 */
	private void removeDeleteButtons() {
		for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
			KeyGroupView key = (KeyGroupView) iterator.next();
			View imgView = key.findViewById(0xff);
			if (imgView != null) {
				key.removeView(imgView);
			}
		}
	}


	/**
	 * Creates a key and places it at the first grid cell, scanning from a start cell row by row
	 * with wrap-around, where a rectangle of the key's content size overlaps no existing key.
	 */
	public final void addKey(int type, char code, int modifiers, int sizeIndex) {
		Log.e(TAG, "addkey " + code);
		
		final KeyGroupView kb = new KeyGroupView(this.context, type, code, modifiers, sizeIndex, scale, this);
		kb.setAlpha(alpha);

		float width = kb.getContentWidth();
		float height = kb.getContentHeight();

		// For example, with key width 40, height 30 and scale 1, sx is 80 and sy is 45. That gives
		// column 40 and row 22, so the first try is at (80, 44).
		float sy = (int)(kb.getKeyHeight(sizeIndex) * 1.5f);
		float sx = (int)(kb.getKeyWidth(sizeIndex) * 2.0f);
		float columnWidth = 2.0f * this.scale;
		int column = (int)(sx/columnWidth);		
		int row = (int)(sy/2.0f);
		int startColumn = column;
		int startRow = row;
		// Grid limits come from this view's current size. Rows are 2 pixels tall and columns are 2
		// times scale wide.
		int maxRows = this.getHeight()/2;
		int maxCols = (int)(this.getWidth()/columnWidth);
		
		
		// scan the grid for a free spot, wrapping around until back at the start
		float x = 0;
		float y = 0;
		do{
			x = column * columnWidth;
			y = row * 2;
			KeyGroupView key = findKeyAt(x, y, width, height);
			if (key != null) {
				column++;
				// Past the last column the scan moves to the next row, and past the last row it
				// goes back to row 0. A 100-pixel wide view at scale 1 has columns 0 to 49.
				if (column > maxCols - 1) {
					column = 0;
					row++;
					if (row > maxRows - 1){
						row = 0;
					}
				}
				
				// After a full lap the scan stops here. x and y still hold the last cell tested,
				// so the key is placed there even though that cell is occupied.
				if (column == startColumn && row == startRow) {
					break;
				}
			}else{
				break;
			}
		}while(true);
		
		
		Log.e(TAG, "addkey left:" + x +" top:" + y + " width:" + width + " height:" + height );
		addView(kb, new LinearLayout.LayoutParams((int)width, (int)height));
		
		ViewGroup.MarginLayoutParams margin = (MarginLayoutParams) kb.getLayoutParams();
		if (margin != null) {
			margin.setMargins((int)x, (int)y, 0, 0);
			kb.setLayoutParams(margin);
		}else {
			Log.e(TAG, "addkey margin null!");
		}
		 
		if (editMode) {
			kb.enableKeyTouch(false, null);
		}else {
			kb.enableKeyTouch(true, null);
		}
		// Here x, y and the content size are used as pixels directly, with no density factor as in
		// loadKeyboard.
		kb.bounds = new Rect((int)x, (int)y, (int)(x + width), (int)(y + height));
		this.keys.add(kb);
	}

	/**
	 * Applies only outside edit mode and only to keys present now. Keys added afterwards keep the
	 * null listener from addKey.
	 */
	public final void setOnKeyTouchListener(OnTouchListener listener) {
		if (!editMode) {
			Iterator iterator = keys.iterator();
			while (iterator.hasNext()) {
				KeyGroupView key = (KeyGroupView) iterator.next();
				key.enableKeyTouch(true, listener);
			}

		}
	}

	/**
	 * Serialises alpha and every key in keys into one 4096-byte buffer and writes it under the
	 * given name. The folder chosen matches the lookup order in loadKeyboardData.
	 */
	public final void saveKeyboard(String name) {
		KeyboardData keyboard = new KeyboardData();
		int size = this.keys.size();
		keyboard.alpha = this.alpha;
		keyboard.keyCount = size;
		keyboard.columnCount = 1;
		Iterator iterator = this.keys.iterator();
		while (iterator.hasNext()) {
			KeyGroupView view = (KeyGroupView) iterator.next();
			KeyDef key = new KeyDef();
			key.type = view.type;
			key.keyCode = view.code;
			// loadKeyboard passes sizeIndex and modifiers back in
			// that order to the same constructor slots used by addKey.
			key.sizeIndex = view.sizeIndex;
			key.modifiers = view.modifiers;
			ViewGroup.MarginLayoutParams margin = (MarginLayoutParams) view.getLayoutParams();
			// Margins are in pixels and are stored divided by density. With density 2, a margin of
			// 20 is saved as 10. loadKeyboard multiplies by density again.
			key.x = margin.leftMargin/view.density;
			key.y = margin.topMargin/view.density;
			key.width = margin.width / view.density;
			key.height = margin.height / view.density;

			keyboard.addKey(key);
		}

		String path = this.context.getFilesDir().getAbsolutePath();
		ByteBuffer bbuf = ByteBuffer.allocate(4096);
		keyboard.writeTo(bbuf);
		String keyboardFolder = path + "/defaultkeyboards";

		File file = new File(keyboardFolder, name);
		// A name already in defaultkeyboards is overwritten there. Any other name goes to
		// userkeyboards.
		if (file.exists()) {
			try {
				file.createNewFile();
				FileOutputStream outputStream = new FileOutputStream(file);
				// Always writes the full 4096-byte buffer, so every saved file is 4096 bytes. That
				// exactly fills the read buffer in loadKeyboardData.
				try {
					outputStream.write(bbuf.array(), 0, bbuf.array().length);
				} finally {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			}
		}else {
			String keyboardFolder1 = path + "/userkeyboards";
			
			File userFolder = new File(keyboardFolder1);
			// mkdirs also returns false when the folder already exists, so this log does not by
			// itself mean the write below will fail.
			if (!userFolder.mkdirs()) {
				Log.e(TAG, "can't mkdir user keyboard folder");
			}

			File userFile = new File(keyboardFolder1, name);

			try {
				userFile.createNewFile();
				FileOutputStream outputStream = new FileOutputStream(userFile);
				try {
					outputStream.write(bbuf.array(), 0, bbuf.array().length);
				} finally {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Reports the key alpha stored here, not the view's own alpha.
	 */
	@Override
	public float getAlpha() {
		return this.alpha;
	}

	/**
	 * Shows the rubber band at frame, creating its view on first use. With shouldShow false the
	 * frame argument is ignored and may be null.
	 */
	private void setSelectionFrame(boolean shouldShow, Rect frame) {
		if (shouldShow) {
			View selectionView = this.selectionView;
			if (selectionView == null) {
				 selectionView = new View(this.context);
				this.selectionView = selectionView;
				selectionView.setBackgroundResource(R.drawable.selection);
				addView(selectionView, new RelativeLayout.LayoutParams(frame.width(), frame.height()));
				
				ViewGroup.MarginLayoutParams margin = (MarginLayoutParams) selectionView.getLayoutParams();
				margin.setMargins(frame.left, frame.top, 0, 0);
				selectionView.setLayoutParams(margin);
				
			}
			else {
				ViewGroup.MarginLayoutParams margin = (MarginLayoutParams) selectionView.getLayoutParams();
				margin.setMargins(frame.left, frame.top, 0, 0);
				margin.width = frame.width();
				margin.height = frame.height();
				selectionView.setLayoutParams(margin);
			}
			// Runs on every update, so keys raised by a touch never cover the band.
			bringChildToFront(selectionView);
		}else if (selectionView != null) {
			ViewGroup.MarginLayoutParams margin = (MarginLayoutParams) selectionView.getLayoutParams();
			// The frame is hidden by shrinking it to zero size and is kept for reuse, never
			// removed.
			margin.setMargins(0, 0, 0, 0);
			margin.width = 0;
			margin.height = 0;
			selectionView.setLayoutParams(margin);
		}
	}
	

	/**
	 * Draws a rounded outline for each remembered selection rect. During a blocked drag these stay
	 * behind the keys and mark where the keys will land on release.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		if (selectionRects != null && selectionRects.size() > 0) {
			Iterator iterator = selectionRects.iterator();
			while (iterator.hasNext()) {
				Rect rect = (Rect) iterator.next();
				RectF rectf = new RectF(rect);
				canvas.drawRoundRect(rectf, 6, 6, selectionPaint);
			}
		}
	}

	/**
	 * Does not call the View method, so this container's own alpha is unchanged. The value is kept
	 * for saving and pushed to every current key.
	 */
	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
		Iterator iterator = this.keys.iterator();
		while (iterator.hasNext()) {
			KeyGroupView key = (KeyGroupView) iterator.next();
			key.setAlpha(alpha);
		}
	}
}
