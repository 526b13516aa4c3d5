/*
 * Callback that receives one typed character at a time from KeyInputConnection.
 */
package com.ralbera.AVStreamer;

public interface CharInputListener
{

    public abstract void onCharInput(char c);
}
