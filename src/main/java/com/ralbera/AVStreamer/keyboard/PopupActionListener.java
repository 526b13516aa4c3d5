/*
 * Actions a key popup reports: a new alpha from its seek bar, in hundredths from 0 to 1, and a
 * delete request.
 */
package com.ralbera.AVStreamer.keyboard;

public interface PopupActionListener 
{
	void onAlphaChanged(float alpha);
	void onDelete();
}
