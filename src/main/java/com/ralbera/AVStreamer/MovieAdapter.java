package com.ralbera.AVStreamer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbera.AVStreamer.info.FolderInfo;

import java.util.List;

/**
 * Adapter for FolderInfo rows. The row id is the position and the tag is the folder;
 * ItemClickListener reads both.
 */
public final class MovieAdapter extends BaseAdapter
{

    public MovieAdapter(Context context, List list)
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
     * A fresh row is inflated on every call. Every row gets the folder icon and the fixed "Root
     * Folder" subtitle, whatever the item is.
     */
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        FolderInfo folderinfo = (FolderInfo)items.get(i);
        View view1 = inflater.inflate(R.layout.list_movie, viewgroup, false);
        view1.setId(i);
        view1.setTag(folderinfo);
        ImageView imageview = (ImageView)view1.findViewById(R.id.movie_image);
        TextView textview = (TextView)view1.findViewById(R.id.movie_title);
        TextView textview1 = (TextView)view1.findViewById(R.id.movie_sub);
        textview.setText(folderinfo.getName());
        imageview.setImageResource(R.drawable.content_icon_folder);
        textview1.setText("Root Folder");
        return view1;
    }

    private LayoutInflater inflater;
    private List items;
}
