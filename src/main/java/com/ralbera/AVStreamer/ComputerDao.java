/*
 * Stores saved computers in the SQLite table computers through ComputerDbHelper and mirrors them
 * into an in-memory list. loadComputers clears and refills that list in idx order, and
 * getComputers returns the same list object, so callers see the next load. Rows are matched in
 * three ways: by idx for settings and system info, by MAC address, connect type and name for
 * existence and address updates, and by nickname and connect type. saveComputer inserts only after
 * hasComputer finds no match; otherwise it records the last connection instead. Several methods
 * replace null strings before writing because many columns are NOT NULL.
 */
package com.ralbera.AVStreamer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbera.AVStreamer.info.ComputerData;

import java.util.ArrayList;
import java.util.List;

public class ComputerDao {
	private static final String TAG = ComputerDao.class.getSimpleName();
	
    private Context context;
    private ComputerDbHelper dbHelper;
    /**
     * Rows from the last loadComputers call. It is assigned only in the constructor and is cleared
     * and refilled in place.
     */
    private List computers;
    
    
    
    public ComputerDao(Context context) {
        this.context = context;
        dbHelper = new ComputerDbHelper(this.context);
        computers = new ArrayList();
    }
    
   
    /**
     * Reports whether a row with this idx exists. The cursor is closed on both branches before
     * returning.
     */
    private boolean hasIndex(int nIdx)
    {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The int goes through %d, so only digits reach the SQL text.
        Cursor cursor = db.rawQuery(String.format("SELECT * FROM computers WHERE idx='%d'", nIdx), null);
        cursor.moveToFirst();
        if(!cursor.isAfterLast()){
            cursor.close();
        }else{
            cursor.close(); 
            return false;
        }
        
        return true;
    }
    
    
    /**
     * Closes the helper's open database. The get*Database calls in the other methods open it again
     * on demand.
     */
    public final void close()
    {
    	dbHelper.close();
    }
    
    
    /**
     * Deletes the row with this idx. The cached list keeps the old entry until loadComputers runs
     * again.
     */
    public final void deleteByIndex(int idx)
    {
    	String where = "idx=?";
    	String[] whereValue = {Integer.toString(idx)};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("computers", where, whereValue);
    }
    
   
    /**
     * Queries rows with the same MAC and connect type, then walks the cursor until one's name
     * column equals the given name. For example, rows named A and B sharing a MAC and type 0 match
     * a lookup for A but not for C. A null MAC on the caller's object is overwritten in place, so
     * the object is changed even when the result is false.
     */
    public final boolean hasComputer(ComputerData csdata)
    {
        // A missing MAC is stored as an empty string, so it is looked up as one.
        if(csdata.m_szMACAddress == null)
            csdata.m_szMACAddress = "";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The connect type is an int concatenated into the SQL. The MAC is passed as a bind
        // argument.
        Cursor cursor = db.rawQuery("SELECT * FROM computers WHERE macAddr=? and connectType=" + csdata.m_nConnectType, new String[] {String.valueOf(csdata.m_szMACAddress)});
        cursor.moveToFirst();
        do
        {
            if(cursor.isAfterLast())
                break;
            // Column 1 is name, which the schema declares NOT NULL, so equals is called on a
            // non-null string.
            if(cursor.getString(1).equals(csdata.m_szName))
            {
                cursor.close();
                return true;
            }
            cursor.moveToNext();
        } while(true);
        cursor.close();
        
        return false;
    }
    
    
    /**
     * Returns the live cached list, not a copy. It stays empty until loadComputers is called.
     */
    public final List getComputers()
    {
        return computers;
    }
    
    
    /**
     * True if any row has this nickname under the same connect type. Name and MAC are not
     * compared.
     */
    public  final boolean hasNickname(ComputerData csdata)
    {
        boolean found;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM computers WHERE nickname=? and connectType=" + csdata.m_nConnectType, new String[] {String.valueOf(csdata.m_szNickName)});
        cursor.moveToFirst();
        if(!cursor.isAfterLast())
        {
            cursor.close();
            found = true;
        } else
        {
            cursor.close();
            found = false;
        }
        return found;
    }
    
    
    
    
    /**
     * Column indexes 0 to 21 follow the column order of the CREATE TABLE in ComputerDbHelper
     * because the query uses SELECT *. Adding or reordering columns there must be matched here.
     */
    public final void loadComputers()
    {
        // Clearing first keeps repeated loads from duplicating entries.
        computers.clear();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM computers ORDER BY idx ASC", null);
        cursor.moveToFirst();
        do
        {
            if(cursor.isAfterLast())
                break;
            ComputerData csdata = new ComputerData();
            csdata.m_nIndex = cursor.getInt(0);
            csdata.m_szName = cursor.getString(1);
            csdata.m_szNickName = cursor.getString(2);
            csdata.m_szPassword = cursor.getString(3);
            csdata.m_szAddress = cursor.getString(4);
            csdata.m_nPort = cursor.getInt(5);
            csdata.m_szPrivateAddress = cursor.getString(6);
            csdata.m_nPrivatePort = cursor.getInt(7);
            csdata.m_szUserAddress = cursor.getString(8);
            csdata.m_nUserPort = cursor.getInt(9);
            csdata.m_nCapability = cursor.getInt(10);
            csdata.m_szMACAddress = cursor.getString(11);
            csdata.m_nOSVersion = cursor.getInt(12);
            csdata.m_szDescription = cursor.getString(13);
            csdata.m_nLastConnectDate = cursor.getInt(14);
            csdata.m_nLastUpdateDate = cursor.getInt(15);
            csdata.m_nConnectType = cursor.getInt(16);
            csdata.m_nLastConnectType = cursor.getInt(17);
            csdata.m_nConnectAuto = cursor.getInt(18);
            csdata.m_nLastDirectConnectType = cursor.getInt(19);
            csdata.m_nWolPort = cursor.getInt(20);
            csdata.m_nIsOffline = cursor.getInt(21);
            computers.add(csdata);
            cursor.moveToNext();
        } while(true);
        cursor.close();
    }
    
    
    /**
     * Inserts a new row, or only refreshes the last-connection fields when hasComputer already
     * finds name, MAC and connect type.
     */
    public  final void saveComputer(ComputerData csdata)
    {
        if(hasComputer(csdata))
        {
            updateLastConnect(csdata);
            return;
        }
        if(csdata.m_szAddress == null)
        {
            csdata.m_szAddress = csdata.m_szPrivateAddress;
            if(csdata.m_szAddress == null)
                csdata.m_szAddress = csdata.m_szUserAddress;
            if(csdata.m_szAddress == null)
                csdata.m_szAddress = "127.0.0.1";
        }
        if(csdata.m_szPrivateAddress == null)
        {
            csdata.m_szPrivateAddress = csdata.m_szAddress;
            if(csdata.m_szPrivateAddress == null)
                csdata.m_szPrivateAddress = csdata.m_szUserAddress;
            if(csdata.m_szPrivateAddress == null)
                csdata.m_szPrivateAddress = "127.0.0.1";
        }
        if(csdata.m_szUserAddress == null)
        {
            csdata.m_szUserAddress = csdata.m_szAddress;
            if(csdata.m_szUserAddress == null)
                csdata.m_szUserAddress = csdata.m_szPrivateAddress;
            if(csdata.m_szUserAddress == null)
                csdata.m_szUserAddress = "127.0.0.1";
        }
        // Zero ports are filled from the other slots. For example, port 0, private 0 and user 5000
        // give port 5000, and then private takes the user port 5000.
        if(csdata.m_nPort == 0)
        {
            csdata.m_nPort = csdata.m_nPrivatePort;
            if(csdata.m_nPort== 0)
                csdata.m_nPort = csdata.m_nUserPort;
        }
        if(csdata.m_nPrivatePort == 0)
        {
            csdata.m_nPrivatePort = csdata.m_nUserPort;
            if(csdata.m_nPrivatePort == 0)
                csdata.m_nPrivatePort = csdata.m_nPort;
        }
        if(csdata.m_nUserPort == 0)
        {
            csdata.m_nUserPort = csdata.m_nPrivatePort;
            if(csdata.m_nUserPort == 0)
                csdata.m_nPort = csdata.m_nUserPort;
        }
        // These fields are replaced with empty strings. nickname in particular is NOT NULL in the
        // schema.
        if(csdata.m_szPassword == null)
            csdata.m_szPassword = "";
        if(csdata.m_szMACAddress == null)
            csdata.m_szMACAddress = "";
        if(csdata.m_szDescription == null)
            csdata.m_szDescription = "";
        if(csdata.m_szNickName == null)
            csdata.m_szNickName = "";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("name", csdata.m_szName);
        contentvalues.put("nickname", csdata.m_szNickName);
        contentvalues.put("password", csdata.m_szPassword);
        contentvalues.put("publicAddr", csdata.m_szAddress);
        contentvalues.put("publicPort", csdata.m_nPort);
        contentvalues.put("privateAddr", csdata.m_szPrivateAddress);
        contentvalues.put("privatePort", csdata.m_nPrivatePort);
        contentvalues.put("userAddr", csdata.m_szUserAddress);
        contentvalues.put("userPort", csdata.m_nUserPort);
        contentvalues.put("capability", csdata.m_nCapability);
        contentvalues.put("macAddr", csdata.m_szMACAddress);
        contentvalues.put("osversion", csdata.m_nOSVersion);
        contentvalues.put("desc", csdata.m_szDescription);
        contentvalues.put("lastConnectDate", csdata.m_nLastConnectDate);
        contentvalues.put("lastUpdateDate", csdata.m_nLastUpdateDate);
        contentvalues.put("connectType", csdata.m_nConnectType);
        contentvalues.put("lastConnectType", csdata.m_nLastConnectType);
        contentvalues.put("connectAuto", csdata.m_nConnectAuto);
        contentvalues.put("directConnectType", csdata.m_nLastDirectConnectType);
        contentvalues.put("wolPort", csdata.m_nWolPort);
        contentvalues.put("isOffline", csdata.m_nIsOffline);
        // idx is omitted, so SQLite assigns it through autoincrement. csdata.m_nIndex is not
        // updated here; it gets the new value on the next loadComputers.
        db.insert("computers", null, contentvalues);
    }
    
    
    /**
     * Makes sure the row exists, then writes the address and port pair selected by the connect
     * type: 0 writes the public pair, 1 the private pair and 2 the user pair. Any other type
     * writes no address. Capability, OS, description, update date, connect type and offline flag
     * are written in every case.
     */
    public  final void updateAddress(ComputerData csdata)
    {
        if(!hasComputer(csdata))
        {
            saveComputer(csdata);
        } 
        
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        switch(csdata.m_nConnectType)
        {
        case 0:
            if(csdata.m_szAddress == null)
                csdata.m_szAddress = "";
            contentvalues.put("publicAddr", csdata.m_szAddress);
            contentvalues.put("publicPort", csdata.m_nPort);
            break;
            
        case 1:
            if(csdata.m_szPrivateAddress == null)
                csdata.m_szPrivateAddress = "";
            contentvalues.put("privateAddr", csdata.m_szPrivateAddress);
            contentvalues.put("privatePort", csdata.m_nPrivatePort);
            break;
            
        case 2:
            if(csdata.m_szUserAddress == null)
                csdata.m_szUserAddress = "";
            contentvalues.put("userAddr", csdata.m_szUserAddress);
            contentvalues.put("userPort", csdata.m_nUserPort);
            break;
        }
        if(csdata.m_szDescription == null)
            csdata.m_szDescription = "";
        contentvalues.put("capability", csdata.m_nCapability);
        contentvalues.put("osversion", csdata.m_nOSVersion);
        contentvalues.put("desc", csdata.m_szDescription);
        contentvalues.put("lastUpdateDate", csdata.m_nLastUpdateDate);
        contentvalues.put("connectType", csdata.m_nConnectType);
        // For type 0 the private port is written as well, alongside the public pair.
        if(csdata.m_nConnectType == 0)
            contentvalues.put("privatePort", csdata.m_nPrivatePort);
        contentvalues.put("isOffline", csdata.m_nIsOffline);
        // hasComputer at the top has already replaced a null MAC, so this bind argument is not
        // null.
        String where = "name=? AND macAddr=? AND connectType=?";
        String whereArgs[] = {
            csdata.m_szName, csdata.m_szMACAddress, String.format("%d", csdata.m_nConnectType)
        };
        db.update("computers", contentvalues, where, whereArgs);
    }
    
    
    /**
     * Keyed by idx. An unknown idx falls back to saveComputer, whose own duplicate check then
     * applies; a known idx rewrites only the fields listed below.
     */
    public final void updateSettings(ComputerData csdata)
    {
        if(!hasIndex(csdata.m_nIndex))
        {
            saveComputer(csdata);
        } else
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if(csdata.m_szUserAddress == null)
                csdata.m_szUserAddress = "";
            if(csdata.m_szPassword == null)
                csdata.m_szPassword = "";
            if(csdata.m_szNickName == null)
                csdata.m_szNickName = "";
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("password", csdata.m_szPassword);
            contentvalues.put("userAddr", csdata.m_szUserAddress);
            contentvalues.put("userPort", csdata.m_nUserPort);
            contentvalues.put("lastConnectType", csdata.m_nLastConnectType);
            contentvalues.put("connectAuto", csdata.m_nConnectAuto);
            contentvalues.put("nickname", csdata.m_szNickName);
            contentvalues.put("wolPort", csdata.m_nWolPort);
            // SQLite matches column names case-insensitively, so this key and the isOffline key in
            // the other methods address the same column.
            contentvalues.put("isOffLine", csdata.m_nIsOffline);
            String where = "idx=?";
            String whereArgs[] = {
                Integer.toString(csdata.m_nIndex)
            };
            db.update("computers", contentvalues, where, whereArgs);
        }
    }
    
    
    
    /**
     * Records the last connection. The user connect type (2) with no date yet gets the current
     * time in seconds, but only when its nickname is already stored. That branch matches rows
     * by name alone, across every MAC and connect type.
     */
    public final  void updateLastConnect(ComputerData csdata)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        if(csdata.m_nConnectType == 2 && csdata.m_nLastConnectDate == 0)
        {
            if(!hasNickname(csdata))
                return;
            contentvalues.put("lastConnectDate", Long.valueOf(System.currentTimeMillis() / 1000L));
            contentvalues.put("lastConnectType", csdata.m_nLastConnectType);
            contentvalues.put("directConnectType", csdata.m_nLastDirectConnectType);
            contentvalues.put("macAddr", csdata.m_szMACAddress);
            contentvalues.put("capability", csdata.m_nCapability);
            contentvalues.put("osversion", csdata.m_nOSVersion);
            String where = "name=?";
            String whereArgs[] = {
                csdata.m_szName
            };
            db.update("computers", contentvalues, where, whereArgs);
        } else
        if(hasComputer(csdata))
        {
            contentvalues.put("lastConnectDate", csdata.m_nLastConnectDate);
            contentvalues.put("lastConnectType", csdata.m_nLastConnectType);
            contentvalues.put("directConnectType", csdata.m_nLastDirectConnectType);
            String where = "name=? AND macAddr=?";
            String whereArgs[] = {
                csdata.m_szName, csdata.m_szMACAddress
            };
            db.update("computers", contentvalues, where, whereArgs);
        }
    }
    
    
    /**
     * Refreshes capability, OS version and MAC for an existing idx. Unlike updateSettings, an
     * unknown idx is ignored rather than inserted.
     */
    public final void updateSystemInfo(ComputerData csdata)
    {
        if(hasIndex(csdata.m_nIndex))
        {
            ContentValues contentvalues = new ContentValues();
            if(csdata.m_szMACAddress == null)
                csdata.m_szMACAddress = "";
            contentvalues.put("capability", csdata.m_nCapability);
            contentvalues.put("osversion", csdata.m_nOSVersion);
            contentvalues.put("macAddr", csdata.m_szMACAddress);
            String where = "idx=?";
            String whereArgs[] = {
                Integer.toString(csdata.m_nIndex)
            };
            dbHelper.getWritableDatabase().update("computers", contentvalues, where, whereArgs);
        }
    }
    
    
}
