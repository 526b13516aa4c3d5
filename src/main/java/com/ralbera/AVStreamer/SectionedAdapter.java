/*
 * Merges several list adapters into one list, with a header row showing each section's caption
 * before it. Sections are kept in insertion order in a LinkedHashMap. The captions also go into an
 * ArrayAdapter that renders the header rows. Every lookup walks the sections from the start,
 * subtracting each section's size (header plus items) until the position falls inside one.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SectionedAdapter extends BaseAdapter
{
    /**
     * Keyed by caption. A duplicate caption replaces that section's adapter in place, while
     * headerAdapter gets an extra entry at its end.
     */
    private final Map sections = new LinkedHashMap();
    private final ArrayAdapter headerAdapter;

    public SectionedAdapter(final Context context)
    {
        this.headerAdapter = new ArrayAdapter(context, R.layout.list_header);
    }

    public final void addSection(final String caption, final Adapter adapter)
    {
        this.headerAdapter.add(caption);
        this.sections.put(caption, adapter);
    }

    public final int getCount()
    {
        int total = 0;
        final Iterator adapters = this.sections.values().iterator();

        while (adapters.hasNext())
        {
            final Adapter adapter = (Adapter)adapters.next();
            // Each section adds its header row plus its items: sections with 2 and 3 items give 3
            // + 4 = 7.
            total += 1 + adapter.getCount();
        }

        return total;
    }

    public final Object getItem(int position)
    {
        final Iterator captions = this.sections.keySet().iterator();
        Object caption;
        Adapter adapter;
        int size;

        while (captions.hasNext())
        {
            caption = captions.next();
            adapter = (Adapter)this.sections.get(caption);
            size = 1 + adapter.getCount();

            if (position == 0)
            {
                return caption;
            }

            // Positions 1 to size-1 map to item position-1 in this section. With section sizes 3
            // and 4, position 4 becomes 1 after subtracting 3, which is the second section's first
            // item.
            if (position < size)
            {
                return adapter.getItem(position - 1);
            }

            position -= size;
        }

        // Positions past the end return null.
        return null;
    }

    public final long getItemId(final int position)
    {
        return position;
    }

    public final int getItemViewType(int position)
    {
        // Type 0 is the header. Each section's types are shifted by 1 plus the type counts of
        // earlier sections, so no two sections share a type. An out-of-range position gives -1.
        int result = -1;
        int type = 1;
        final Iterator captions = this.sections.keySet().iterator();

        while (captions.hasNext())
        {
            final Object caption = captions.next();
            final Adapter adapter = (Adapter)this.sections.get(caption);
            final int size = 1 + adapter.getCount();

            if (position == 0)
            {
                result = 0;
                break;
            }

            if (position < size)
            {
                result = type + adapter.getItemViewType(position - 1);
                break;
            }

            position -= size;
            type += adapter.getViewTypeCount();
        }

        return result;
    }

    public final View getView(int position, final View convertView, final ViewGroup parent)
    {
        View result = null;
        int section = 0;
        final Iterator captions = this.sections.keySet().iterator();

        while (captions.hasNext())
        {
            final Object caption = captions.next();
            final Adapter adapter = (Adapter)this.sections.get(caption);
            final int size = 1 + adapter.getCount();

            if (position == 0)
            {
                // section counts the sections already passed, which is also this header's index in
                // headerAdapter.
                result = this.headerAdapter.getView(section, convertView, parent);
                break;
            }

            if (position < size)
            {
                result = adapter.getView(position - 1, convertView, parent);
                break;
            }

            position -= size;
            ++section;
        }

        return result;
    }

    public final int getViewTypeCount()
    {
        // One type for headers plus every section's own types, matching the offsets used in
        // getItemViewType.
        int total = 1;
        final Iterator adapters = this.sections.values().iterator();

        while (adapters.hasNext())
        {
            final Adapter adapter = (Adapter)adapters.next();
            total += adapter.getViewTypeCount();
        }

        return total;
    }
}
