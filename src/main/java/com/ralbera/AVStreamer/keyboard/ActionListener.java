/*
 * A callback with no arguments and no result, for an action to run on demand.
 */
package com.ralbera.AVStreamer.keyboard;

public interface ActionListener {

    public void perform();
}
