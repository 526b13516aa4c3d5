/*
 * Click listener that calls deleteChecked on the view at index 0 of the StreamControlView's
 * viewStack, looked up on each click rather than at construction.
 */
package com.ralbera.AVStreamer;

import android.view.View;

final class DeleteCheckedClickListener
    implements android.view.View.OnClickListener
{
    DeleteCheckedClickListener(StreamControlView streamControlView)
    {
        browser = streamControlView;
    }

    /**
     * Assumes the bottom view on the stack is a FileListView; any other type throws
     * ClassCastException.
     */
    public final void onClick(View view)
    {
        ((FileListView)browser.viewStack.get(0)).deleteChecked();
    }

    final StreamControlView browser;
}
