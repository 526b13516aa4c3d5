/*
 * Handles taps on list rows whose adapters store the row's item as its tag and its position as its
 * id. A device row starts capture through StreamControlView. A folder row pushes a list level and
 * then either reloads the recently viewed list or selects the folder.
 */
package com.ralbera.AVStreamer;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralbera.AVStreamer.info.FolderInfo;
import com.ralbera.AVStreamer.info.DeviceInfo;

final class ItemClickListener implements AdapterView.OnItemClickListener
{
    ItemClickListener(StreamControlView streamControlView)
    {
        browser = streamControlView;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Object tag = view.getTag();
        // Rows without a tag are ignored.
        if (tag != null)
        {
            // The adapters set each row's id to its position, so this matches the position
            // argument.
            int rowId = view.getId();
            // This is an exact class match, so a subclass of DeviceInfo or FolderInfo would be
            // ignored.
            if (DeviceInfo.class.equals(tag.getClass()))
            {
                DeviceInfo device = (DeviceInfo)tag;
                Log.e(StreamControlView.TAG, (new StringBuilder("click device:")).append(device.getName()).append(" index:").append(rowId).toString());
                // A source of -1 means the tap is only logged and nothing is started.
                if (device.getSource() != -1)
                    browser.startCapture(device.getType(), device.getSource(), device.getName());
            } else
            if (FolderInfo.class.equals(tag.getClass()))
            {
                FolderInfo folder = (FolderInfo)tag;
                Log.e(StreamControlView.TAG, (new StringBuilder("click movie dir:")).append(folder.getName()).append(" index:").append(rowId).toString());
                // The recently viewed entry is recognised only by comparing its name with the
                // localized string, so a folder with that exact name is handled the same way.
                if (browser.context.getResources().getString(R.string.recently_viewed).equals(folder.getName()))
                {
                    browser.pushList("", -1);
                    browser.reloadRecentlyViewed();
                } else
                {
                    // The index is one less than the row, so the folder in row 3 is passed as 2.
                    browser.pushList("", rowId - 1);
                    browser.selectFolder(null, rowId - 1);
                }
            }
        }
    }

    final StreamControlView browser;
}
