/*
 * Creates the computers.db SQLite file at version 1, holding the single computers table that
 * ComputerDao reads and writes.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ComputerDbHelper extends SQLiteOpenHelper
{

	public ComputerDbHelper(Context context) {
		super(context, "computers.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
        // The column order here sets the cursor indexes used in ComputerDao.loadComputers. idx
        // autoincrements, and connectAuto, directConnectType, wolPort and isOffLine take their
        // defaults when an insert leaves them out.
        db.execSQL("CREATE TABLE computers (idx INTEGER PRIMARY KEY autoincrement,name TEXT NOT NULL,nickname TEXT NOT NULL,password TEXT,publicAddr TEXT NOT NULL,publicPort INTEGER NOT NULL,privateAddr TEXT NOT NULL,privatePort INTEGER NOT NULL,userAddr TEXT NOT NULL,userPort INTEGER NOT NULL,capability INTEGER,macAddr TEXT,osversion INTEGER,desc TEXT,lastConnectDate INTEGER,lastUpdateDate INTEGER,connectType INTEGER,lastConnectType INTEGER,connectAuto INTEGER DEFAULT 1,directConnectType INTEGER DEFAULT 0,wolPort INTEGER DEFAULT 9,isOffLine INTEGER DEFAULT 0);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Any version change drops the table and recreates it empty, so stored rows do not carry
		// over.
		db.execSQL("DROP TABLE IF EXISTS computers");
        db.execSQL("CREATE TABLE computers (idx INTEGER PRIMARY KEY autoincrement,name TEXT NOT NULL,nickname TEXT NOT NULL,password TEXT,publicAddr TEXT NOT NULL,publicPort INTEGER NOT NULL,privateAddr TEXT NOT NULL,privatePort INTEGER NOT NULL,userAddr TEXT NOT NULL,userPort INTEGER NOT NULL,capability INTEGER,macAddr TEXT,osversion INTEGER,desc TEXT,lastConnectDate INTEGER,lastUpdateDate INTEGER,connectType INTEGER,lastConnectType INTEGER,connectAuto INTEGER DEFAULT 1,directConnectType INTEGER DEFAULT 0,wolPort INTEGER DEFAULT 9,isOffLine INTEGER DEFAULT 0);");
	}

}
