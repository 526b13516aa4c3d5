/*
 * List adapter that shows each FolderInfo as a row with a folder icon, its name and the fixed
 * subtitle "Root Folder". Each row's id is its position and its tag is the folder, which
 * ItemClickListener reads when the row is tapped.
 */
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

public final class MovieAdapter extends BaseAdapter
{

    public MovieAdapter(Context context, List list)
    {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The adapter keeps the caller's list itself, so its count and items follow later changes
        // to that list.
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

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        FolderInfo folderinfo = (FolderInfo)items.get(position);
        // A new row is inflated on every call; convertView is not reused.
        View row = inflater.inflate(R.layout.list_movie, parent, false);
        row.setId(position);
        row.setTag(folderinfo);
        ImageView imageview = (ImageView)row.findViewById(R.id.movie_image);
        TextView titleText = (TextView)row.findViewById(R.id.movie_title);
        TextView subText = (TextView)row.findViewById(R.id.movie_sub);
        titleText.setText(folderinfo.getName());
        imageview.setImageResource(R.drawable.content_icon_folder);
        subText.setText("Root Folder");
        return row;
    }

    private LayoutInflater inflater;
    private List items;
}
