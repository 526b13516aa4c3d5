/*
 * Custom layout that inflates the connect layout into itself from either constructor and lets
 * callers set the message text. Connection cancelling is passed on to StreamerService.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ConnectView extends RelativeLayout
{

	public ConnectView(Context context)
	{
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.connect, this, true);
	}

	public ConnectView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.connect, this, true);
	}

	public final void setMessage(String msg)
	{
		TextView msgView = (TextView) findViewById(R.id.connect_msg);
		msgView.setText(msg);
	}

	/**
	 * This is static and tied to no view instance; the cancel goes straight to the service.
	 */
	public static void cancelConnect()
	{
		StreamerService.cancelConnect();
	}
}
