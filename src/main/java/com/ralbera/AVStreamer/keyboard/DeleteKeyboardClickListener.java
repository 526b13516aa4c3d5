/*
 * Each click of the view it is set on logs under the popup's tag, then calls the owning
 * KeyPopupView's onDelete.
 */
package com.ralbera.AVStreamer.keyboard;

import android.util.Log;
import android.view.View;

/**
 * Forwards delete button clicks straight to the popup's onDelete, with no confirmation step.
 */
final class DeleteKeyboardClickListener implements View.OnClickListener 
{
	/**
	 * The popup whose onDelete every click calls; it is set once, at construction.
	 */
	final KeyPopupView owner;
	
	DeleteKeyboardClickListener(KeyPopupView owner) 
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) 
	{
		Log.e(KeyPopupView.TAG, "delete keyboard!!");
		owner.onDelete();
	}
}
