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
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        items = list;
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int i)
    {
        return items.get(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    /**
     * A new row is inflated on every call; the recycled view is never reused.
     */
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        DeviceInfo device = (DeviceInfo)items.get(i);
        View view1 = inflater.inflate(R.layout.list_device, viewgroup, false);
        // Id and tag must stay set, because click handling relies on both.
        view1.setId(i);
        view1.setTag(device);
        ImageView imageview = (ImageView)view1.findViewById(R.id.device_image);
        TextView textview = (TextView)view1.findViewById(R.id.device_title);
        TextView textview1 = (TextView)view1.findViewById(R.id.device_sub);
        textview.setText(device.getName());
        // The type picks the icon and subtitle: 2 gives TV, 4 gives HDTV, and 3 gives CAM
        // with the HDTV icon. Any other value leaves the layout defaults.
        int j = device.getType();
        if (j == 2)
        {
            imageview.setImageResource(R.drawable.content_icon_tv);
            textview1.setText("TV");
        } else
        if (j == 4)
        {
            imageview.setImageResource(R.drawable.content_icon_hdtv);
            textview1.setText("HDTV");
        } else
        if (j == 3)
        {
            imageview.setImageResource(R.drawable.content_icon_hdtv);
            textview1.setText("CAM");
        }
        return view1;
    }

    private LayoutInflater inflater;
    private List items;
}
