/*
 * Notifies the config view when a selection popup should close and when a keyboard has been picked
 * from the list.
 */
package com.ralbera.AVStreamer.keyboard;

public interface KeyboardSelectionCallback 
{
	public abstract void onPopupClosed();

	public abstract void onKeyboardChosen();
}
