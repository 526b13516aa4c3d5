/*
 * Declares a callback that receives a view; GestureClickListener passes the gesture picker list
 * through it.
 */
package com.ralbera.AVStreamer;

import android.view.View;

public interface ViewCallback {
	void onViewClicked(View view);
}
