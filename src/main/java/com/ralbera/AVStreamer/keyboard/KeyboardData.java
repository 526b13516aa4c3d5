/*
 * Holds one keyboard's settings and its ordered key definitions, and copies them to and from a
 * ByteBuffer. writeTo and readFrom both rewind, then use the same field order: a 16-byte header
 * (three ints and one float, four bytes each) followed by the key records. A buffer written by one
 * reads back with the other only if keyCount matches the list. A buffer too small for the header
 * plus every record makes a put or get throw partway. readFrom drops any keys held before.
 */
package com.ralbera.AVStreamer.keyboard;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Binary record in fixed order: int enabled (1 or 0), float alpha, int keyCount, int columnCount,
 * then one KeyDef record per key.
 */
public final class KeyboardData 
{
	public boolean enabled;
	public float alpha;
	public int keyCount;
	public int columnCount;
	
	/**
	 * KeyDef entries in insertion order; getKey and writeTo walk this order.
	 */
	private List keys;
	
	public KeyboardData()
	{
		keys = new ArrayList();
	}
	
	/**
	 * A negative index passes the size check, so the list's get throws for it.
	 */
	public final KeyDef getKey(int index)
	{
		// An index at or past the end returns null instead of throwing.
		return keys.size() > index? (KeyDef)keys.get(index):null;
	}
	
	/**
	 * keyCount is left unchanged here and has to be kept in step with the list separately.
	 */
	public final void addKey(KeyDef key)
	{
		keys.add(key);
	}

	
    public final void writeTo(ByteBuffer bytebuffer)
    {
        if(bytebuffer != null)
        {
            // Both write and read start from position 0, whatever the buffer's position was.
            bytebuffer.rewind();

            bytebuffer.putInt(enabled?1:0);
            bytebuffer.putFloat(alpha);
            bytebuffer.putInt(keyCount);
            bytebuffer.putInt(columnCount);

            // Every key in the list is written regardless of keyCount. keyCount must equal
            // keys.size() for readFrom to read the same records back.
            if(keys.size() > 0)
            	for(Iterator iterator = keys.iterator(); iterator.hasNext();)
            		((KeyDef)iterator.next()).writeTo(bytebuffer);         
        }
    }
    
    public final void readFrom(ByteBuffer bytebuffer)
    {
        if(bytebuffer == null)
            return;
        bytebuffer.rewind();
               
        // Any value other than 1 reads as disabled.
        enabled = bytebuffer.getInt()==1;
        alpha = bytebuffer.getFloat();
        keyCount = bytebuffer.getInt();
        columnCount = bytebuffer.getInt();
        keys.clear();
               
        // A zero or negative keyCount leaves the key list empty.
        if(keyCount > 0)
        	for(int i=0; i<keyCount; i++)
        	{
        		// After the header reads, the buffer position sits at byte 16, where writeTo put
        		// the first key record.
        		KeyDef key = new KeyDef();
        		key.readFrom(bytebuffer);
        		keys.add(key);
        	}
    }
}
