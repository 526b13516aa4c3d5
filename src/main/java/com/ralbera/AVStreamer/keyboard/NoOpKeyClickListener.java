/*
 * Gives a key a click listener whose onClick ignores the click, leaving any response to the touch
 * listener that enableKeyTouch sets beside it.
 */
package com.ralbera.AVStreamer.keyboard;

import android.view.View;

/**
 * Click listener attached to every key when enableKeyTouch enables touch.
 */
final class NoOpKeyClickListener implements android.view.View.OnClickListener
{

	final KeyGroupView owner;
	
    NoOpKeyClickListener(KeyGroupView group)
    {
        owner = group;
    }

    @Override
    public final void onClick(View view)
    {
    }
}
