package com.ralbera.AVStreamer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbera.AVStreamer.info.DeviceInfo;

import java.util.List;

/**
 * Adapter for DeviceInfo rows. Each row's id is its position and its tag is the device, which
 * ItemClickListener reads on click.
 */
public final class DeviceAdapter extends BaseAdapter
{

    public DeviceAdapter(Context context, List list)
    {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = list;
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int position)
    {
        return items.get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    /**
     * A new row is inflated on every call; the recycled view is never reused.
     */
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        DeviceInfo device = (DeviceInfo)items.get(position);
        View row = inflater.inflate(R.layout.list_device, parent, false);
        // Id and tag must stay set, because click handling relies on both.
        row.setId(position);
        row.setTag(device);
        ImageView imageview = (ImageView)row.findViewById(R.id.device_image);
        TextView titleText = (TextView)row.findViewById(R.id.device_title);
        TextView subText = (TextView)row.findViewById(R.id.device_sub);
        titleText.setText(device.getName());
        // The type picks the icon and subtitle: 2 gives TV, 4 gives HDTV, and 3 gives CAM
        // with the HDTV icon. Any other value leaves the layout defaults.
        int deviceType = device.getType();
        if (deviceType == 2)
        {
            imageview.setImageResource(R.drawable.content_icon_tv);
            subText.setText("TV");
        } else
        if (deviceType == 4)
        {
            imageview.setImageResource(R.drawable.content_icon_hdtv);
            subText.setText("HDTV");
        } else
        if (deviceType == 3)
        {
            imageview.setImageResource(R.drawable.content_icon_hdtv);
            subText.setText("CAM");
        }
        return row;
    }

    private LayoutInflater inflater;
    private List items;
}
