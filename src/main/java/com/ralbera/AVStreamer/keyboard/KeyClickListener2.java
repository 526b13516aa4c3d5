package com.ralbera.AVStreamer.keyboard;

import android.view.View;

/**
 * Click listener attached to every key when enableKeyTouch enables touch.
 */
final class KeyClickListener2 implements android.view.View.OnClickListener
{

	final KeyGroupView owner;
	
    KeyClickListener2(KeyGroupView keyboardlayout)
    {
        owner = keyboardlayout;
    }

    @Override
    public final void onClick(View view)
    {
    }
}
