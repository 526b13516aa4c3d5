package com.ralbera.AVStreamer;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralbera.AVStreamer.info.FolderInfo;
import com.ralbera.AVStreamer.info.DeviceInfo;

/**
 * Click handler for the device and folder lists. It dispatches on the exact class of the row's
 * tag, which the adapters set.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener
{
    ItemClickListener(StreamControlView streamControlView)
    {
        browser = streamControlView;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Object obj = view.getTag();
        if (obj != null)
        {
            int j = view.getId();
            // This is an exact class match, so a subclass of DeviceInfo or FolderInfo would be
            // ignored.
            if (DeviceInfo.class.equals(obj.getClass()))
            {
                DeviceInfo device = (DeviceInfo)obj;
                Log.e(StreamControlView.TAG, (new StringBuilder("click device:")).append(device.getName()).append(" index:").append(j).toString());
                // A source of -1 means the tap is only logged and nothing is started.
                if (device.getSource() != -1)
                    browser.startDesktop(device.getType(), device.getSource(), device.getName());
            } else
            if (FolderInfo.class.equals(obj.getClass()))
            {
                FolderInfo folderinfo = (FolderInfo)obj;
                Log.e(StreamControlView.TAG, (new StringBuilder("click movie dir:")).append(folderinfo.getName()).append(" index:").append(j).toString());
                // The recently viewed row is recognized by its localized name and pushes -1
                // instead of a folder index.
                if (browser.context.getResources().getString(R.string.recently_viewed).equals(folderinfo.getName()))
                {
                    browser.pushList("", -1);
                    browser.reloadRecentlyViewed();
                } else
                {
                    // The row id is the adapter position, and folders are addressed one lower: a
                    // tap on position 1 selects folder 0.
                    browser.pushList("", j - 1);
                    browser.selectFolder(null, j - 1);
                }
            }
        }
    }

    final StreamControlView browser;
}
