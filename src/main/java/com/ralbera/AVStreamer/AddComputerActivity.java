/*
 * Collects a new computer's name, security code, IP address and port, checks them, and returns
 * them as a ComputerData in the result Intent under "data" to the activity that started this one.
 * The save button listener and the options menu both lead to save(). A second button clears stored
 * preferences shaped like MAC addresses and closes the screen without setting a result.
 */
package com.ralbera.AVStreamer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralbera.AVStreamer.info.ComputerData;

public class AddComputerActivity extends Activity
{
	private EditText nameEdit;
	private EditText securityEdit;
	private EditText ipEdit;
	private EditText portEdit;

	/**
	 * Each check shows a toast and returns, so only the first failing field is reported and the
	 * screen stays open. Only when every check passes is a result set and the activity finished.
	 */
	final void save()
	{
		if (nameEdit.getText().toString() == null
				|| nameEdit.getText().toString().length() == 0)
		{
			Toast.makeText(this, "Computer Name is required", Toast.LENGTH_SHORT).show();
			return;
		}
		if (ipEdit.getText().toString() == null
				|| ipEdit.getText().toString().length() == 0)
		{
			Toast.makeText(this, "IP Address is required.", Toast.LENGTH_SHORT).show();
			return;
		}
		if (portEdit.getText().toString() == null
				|| portEdit.getText().toString().length() == 0)
		{
			Toast.makeText(this, "Port is required.", Toast.LENGTH_SHORT).show();
			return;
		}
		// Text containing a decimal point is refused with the integer message before any parse is
		// tried.
		if (portEdit.getText().toString().contains("."))
		{
			Toast.makeText(this, "Port must be integer.", Toast.LENGTH_SHORT).show();
			return;
		}
		int port;
		try
		{
			port = Integer.parseInt(portEdit.getText().toString());
		}
		catch (NumberFormatException e)
		{
			Toast.makeText(this, "Port must be integer.", Toast.LENGTH_SHORT).show();
			return;
		}
		// Bounds are inclusive: 80 or 1023 is refused, while 1024 and 65535 are accepted.
		if (port < 1024 || port > 65535)
		{
			Toast.makeText(this, "Port must be between 1024 ~ 65535", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		String security = securityEdit.getText().toString();
		if (security == null)
			security = "";

		// The one name fills both name and nickname, and the one IP and port fill the main,
		// private and user slots alike. Index, connect types and WoL port get fixed starting
		// values. Reparsing the port is safe here because it already parsed above.
		ComputerData computerData = new ComputerData();
		computerData.m_nIndex = -1;
		computerData.m_szName = nameEdit.getText().toString();
		computerData.m_szNickName = nameEdit.getText().toString();
		computerData.m_szPassword = security;
		computerData.m_szAddress = ipEdit.getText().toString();
		computerData.m_nPort = Integer.parseInt(portEdit.getText().toString());
		computerData.m_szPrivateAddress = ipEdit.getText().toString();
		computerData.m_nPrivatePort = Integer.parseInt(portEdit.getText().toString());
		computerData.m_szUserAddress = ipEdit.getText().toString();
		computerData.m_nUserPort = Integer.parseInt(portEdit.getText().toString());
		computerData.m_nConnectType = 2;
		computerData.m_nLastConnectType = 2;
		computerData.m_nWolPort = 9;

		Intent intent = new Intent();
		intent.putExtra("data", computerData);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Scans every default preference and removes those whose string value has the 17-character
	 * xx-xx-xx-xx-xx-xx shape, then closes the activity.
	 */
	static void removeSavedMacAddresses(AddComputerActivity activity)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = preferences.edit();
		for (String key : preferences.getAll().keySet())
		{
			try
			{
				// A non-string value makes getString throw ClassCastException. The catch logs it
				// and moves on, so such entries are kept.
				String value = preferences.getString(key, "");
				// drop stored values formatted like a MAC address (xx-xx-xx-xx-xx-xx)
				if (value.length() == 17 && value.charAt(2) == '-' && value.charAt(5) == '-'
						&& value.charAt(8) == '-' && value.charAt(11) == '-'
						&& value.charAt(14) == '-')
				{
					// Removals are only staged in the editor and take effect at commit, so the key
					// set being iterated does not change during the loop.
					editor.remove(key);
				}
			}
			catch (Exception e)
			{
				Log.e("cast?", e.getMessage());
			}
		}
		editor.commit();
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add);

		this.nameEdit = (EditText) findViewById(R.id.add_name);
		this.securityEdit = (EditText) findViewById(R.id.add_security);
		this.ipEdit = (EditText) findViewById(R.id.add_ip);
		this.portEdit = (EditText) findViewById(R.id.add_port);
		Button saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(new AddComputerClickListener(this));
		Button deleteButton = (Button) findViewById(R.id.btn_delete_remove_list);
		deleteButton.setOnClickListener(new ClearMacsClickListener(this));
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, R.string.save).setIcon(android.R.drawable.ic_menu_save);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Item id 0 is the save item added in onCreateOptionsMenu. Returning true marks every
		// selection as handled.
		if (item.getItemId() == 0)
			save();
		return true;
	}

}
