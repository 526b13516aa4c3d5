package com.ralbera.AVStreamer.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralbera.AVStreamer.R;
import com.ralbera.AVStreamer.StreamerService;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class KeyGroupView extends RelativeLayout {
	
	@SuppressWarnings("unused")
	private static final String TAG = KeyGroupView.class.getSimpleName();
	
	public int type;
	public char code;
	public int sizeIndex;
	public int modifiers;
	
	private List keys;
	private int contentWidth;
	private int contentHeight;
	public float density;
	private Context context;
	private CustomKeyboardView keySource;
	private JoystickView joystick;
	private boolean locked;
	public Rect bounds;
	
	public final void setLocked(boolean locked)
	{
		this.locked = locked;
		Iterator iterator = this.keys.iterator();
        while(iterator.hasNext()) {
        	((KeyView)iterator.next()).setSelectedState(locked);
		}
	}
	
	public final boolean isLocked()
	{
		return this.locked;
	}
	
	@Override
	public void setAlpha(float alpha) {
		Iterator iterator = this.keys.iterator();
        while(iterator.hasNext()) {
        	((KeyView)iterator.next()).setAlpha(alpha);
		}
	}
	
	public KeyGroupView(Context context, int type, char code, int modifiers, int sizeIndex, float aspectRatio, CustomKeyboardView keySource) {
		super(context);
		this.keys = new LinkedList<Object>();
		this.context = context;
    	DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.density = dm.density;
		int width = (int)(this.getKeyWidth(sizeIndex) * aspectRatio);
		int height = this.getKeyHeight(sizeIndex);
		this.type = type;
		this.code = code;
		this.sizeIndex = sizeIndex;
		this.modifiers = modifiers;
		this.keySource = keySource;
		
		switch(type)
		{
			case 1:
				addKey(0, 0, width, height, code, modifiers, 1, String.format("%c", code));
			break;
			case 2:
				KeyDef keyDef = CustomKeyboardView.getVirtualKeyInfo(code);
				if(keyDef != null)
				{
					addDefinedKey(keyDef, aspectRatio);
				}
			break;
			case 3:
				
				if(code == '\0')
				{
					addDismissKey(aspectRatio);
				}			
				else if(code == '\u0001')
				{
					addDefinedKey(KeyDef.mouseButtons[0], aspectRatio);
				}
				else if(code == '\u0002')
				{
					addDefinedKey(KeyDef.mouseButtons[1], aspectRatio);
				}
				else if(code == '\u0003')
				{
					this.joystick = new JoystickView(this.context);
					int x = (int) (160.0f * density);
					int y = (int) (140.0f * density);
					this.addView(this.joystick, new LayoutParams(x, y));
					this.keys.add(this.joystick);
				}
				else if(code == '\u0004')
				{
					addNumpadKeys(aspectRatio);
				} 
				else if(code == '\u0005')
				{
					addArrowKeys(aspectRatio);
				} 
				else if(code == '\u0006')
				{
					addWasdKeys(aspectRatio);
				}
				
			break;
		}
		
		// The content size is the bottom-right extent of all keys
		int maxX = 0;
		int maxY = 0;
		
		for (Iterator iterator = this.keys.iterator(); iterator.hasNext();)
        {
        	KeyView key = (KeyView)iterator.next();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) key.getLayoutParams();
            
        	int x = params.leftMargin;
			int y = params.topMargin;
			int w = params.width;
			int h = params.height;
			
			if(maxX < x + w)
			{
				maxX = x + w;
			}
			
			if(maxY < y + h)
			{
				maxY = y + h;
			}
        }
		
		this.contentWidth = maxX;
		this.contentHeight = maxY;
	}

	private void addWasdKeys(float aspectRatio) {
		KeyDef[] keyDefs = KeyDef.wasdKeys;
		for(int i = 0; i < keyDefs.length; i++)
		{
			addDefinedKey(keyDefs[i], aspectRatio);
		}
	}
	
	private void addKey(int x, int y, int width, int height, char character, int modifiers,  int keyCode, String label)
	{
		KeyView keyView = new KeyView(this.context);
		
		if(keyCode == 2)
		{
			if (character == '\0')
			{
				keyView.setIcon(R.drawable.key_dismiss);
			} else if(character == '\u0001')
			{
				keyView.setIcon(R.drawable.desk_bt_mouseleft_click);
				keyView.setBackgroundColor(Color.TRANSPARENT);
				keyView.clearNormalBackground();
				keyView.clearPressedBackground();
			} else if(character == '\u0002')
			{
				keyView.setIcon(R.drawable.desk_bt_mouseright_click);
				keyView.setBackgroundColor(Color.TRANSPARENT);
				keyView.clearNormalBackground();
				keyView.clearPressedBackground();
			}
		} else if(keyCode == 0)
		{
			if(character == '[')
			{
				if(StreamerService.getConnectServerIsWindows())
				{
					keyView.setIcon(R.drawable.key_window);
				} else {
					keyView.setIcon(R.drawable.key_command_click);
				}
			} else if(character == '\u0012')
			{
				if(!StreamerService.getConnectServerIsWindows())
				{
					keyView.setIcon(R.drawable.key_option_click);
				}
			} else if(character == '\b')
			{
				keyView.setIcon(R.drawable.key_backspace_click);
			} else if(character == '%')
			{
				keyView.setIcon(R.drawable.key_arrowleft);
			} else if(character == '\'')
			{
				keyView.setIcon(R.drawable.key_arrowright);
			} else if(character == '&')
			{
				keyView.setIcon(R.drawable.key_arrowup);
			} else if(character == '(')
			{
				keyView.setIcon(R.drawable.key_arrowdown);
			} else
			{
				keyView.setLabel(label);
			}
		} else
		{
			keyView.setLabel(label);
		}
		
		keyView.character = character;
		keyView.keyCode = keyCode;
		keyView.setModifiers(modifiers);
		
		this.addView(keyView, new LayoutParams(width, height));
		this.keys.add(keyView);

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) keyView.getLayoutParams();
		params.setMargins(x, y, 0, 0);
		keyView.setLayoutParams(params);
	}
	
	private void addDefinedKey(KeyDef keyDef, float aspectRatio)
	{
		int keyWidth = (int)(this.getKeyWidth(this.sizeIndex) * aspectRatio);
		int keyHeight = this.getKeyHeight(this.sizeIndex);
		
		addKey((int)(keyWidth * keyDef.x), (int)(keyHeight * keyDef.y), (int)(keyWidth * keyDef.width), (int)(keyHeight * keyDef.height), 
				keyDef.keyCode, keyDef.modifiers, keyDef.type, keyDef.label);
	}
	
	private void addArrowKeys(float aspectRatio)
	{
		KeyDef[] keyDefs = KeyDef.arrowKeys;
		for(int i = 0; i < keyDefs.length; i++)
		{
			addDefinedKey(keyDefs[i], aspectRatio);
		}
	}
	
	private void addNumpadKeys(float aspectRatio)
	{
		KeyDef[] keyDefs = KeyDef.numpadKeys;
		for(int i = 0; i < keyDefs.length; i++)
		{
			addDefinedKey(keyDefs[i], aspectRatio);
		}
	}
	
	private void addDismissKey(float aspectRatio)
	{
		KeyDef[] keyDefs = KeyDef.dismissKeys;
		for(int i = 0; i < keyDefs.length; i++)
		{
			addDefinedKey(keyDefs[i], aspectRatio);
		}
	}

	public final KeyView findKeyAt(float x, float y)
	{
		Iterator iterator = this.keys.iterator();
        while(iterator.hasNext()) {
        	KeyView key = (KeyView)iterator.next();
        	
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)key.getLayoutParams();
			if(params.leftMargin < (int)x && (int)x < params.leftMargin + params.width)
			{
				if(params.topMargin < (int)y && (int)y < params.topMargin + params.height)
				{
					return key;
				}
			}
		}
	    return null;
	}

	public final void setKeysPressed(boolean pressed)
	{
		Iterator iterator = this.keys.iterator();
        while(iterator.hasNext()) {
        	((KeyView)iterator.next()).setPressedState(pressed);
		}
	}
	
	public final void enableKeyTouch(boolean enabled, View.OnTouchListener touchListener)
	{
		setClickable(enabled);
		
		if(enabled)
		{
			Iterator iterator = this.keys.iterator();
	        while(iterator.hasNext()) {
	        	KeyView keyView = ((KeyView)iterator.next());
	        	keyView.setClickable(true);
				keyView.setOnTouchListener(touchListener);
				keyView.setOnClickListener(new NoOpKeyClickListener(this));
			}
		} else
		{
			Iterator iterator = this.keys.iterator();
	        while(iterator.hasNext()) {
	        	KeyView keyView = ((KeyView)iterator.next());
				keyView.setOnTouchListener(null);
				keyView.setOnClickListener(null);
				keyView.setClickable(false);
			}
		}
	}

	public final int getContentWidth() {
		return this.contentWidth;
	}
	
	public final int getContentHeight() {
		return this.contentHeight;
	}

	public final int getKeyWidth(int sizeType)
	{
		int result = 0;
		switch(sizeType)
		{
			case 0:
				result = (int)(30.0f * this.density);
			break;
			case 1:
				result = (int)(50.0f * this.density);
			break;
			case 2:
				result = (int)(60.0f * this.density);
			break;
			case 3:
				result = (int)(50.0f * this.density);
			break;
		}
		return result;
	}
	
	public final int getKeyHeight(int sizeType)
	{
		int result = 0;
		switch(sizeType)
		{
			case 0:
				result = (int)(40.0f * this.density);
			break;
			case 1:
				result = (int)(50.0f * this.density);
			break;
			case 2:
				result = (int)(60.0f * this.density);
			break;
			case 3:
				result = (int)(40.0f * this.density);
			break;
		}
		return result;
	}
}
