/*
 * Declares one no-argument refresh method for implementers to define.
 */
package com.ralbera.AVStreamer;

public interface Refreshable {
	void refresh();
}
