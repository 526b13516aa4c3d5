/*
 * Edits an existing computer passed in the starting Intent's "data" extra. onCreate fills the
 * fields from that record, and save() checks the edits, writes them back into the same
 * ComputerData and returns it as the result. The shared computer field ties these together, so
 * onCreate must run first. Static helpers used by the listeners send Wake-on-LAN to the port in
 * its own field and resolve the address to target. A delete-confirmation dialog is built under id
 * 0.
 */
package com.ralbera.AVStreamer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralbera.AVStreamer.info.ComputerData;

public class ComputerActivity extends Activity
{
	private static String TAG = ComputerActivity.class.getSimpleName();

	/**
	 * Used when the record's WoL port is 0.
	 */
	private static int defaultWolPort = 9;
	private EditText nameEdit;
	private EditText securityEdit;
	private EditText ipEdit;
	private EditText portEdit;
	EditText wolPortEdit;
	/**
	 * Record read in onCreate. save() changes and returns this same object, and the static helpers
	 * read it.
	 */
	ComputerData computer;
	int connectAuto;
	private int lastConnectType;

	final void save()
	{
		if (nameEdit.getText().toString() == null
				|| nameEdit.getText().toString().length() == 0)
		{
			Toast.makeText(this, "Computer Name is required.", Toast.LENGTH_SHORT).show();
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
		int port;
		try
		{
			port = Integer.parseInt(portEdit.getText().toString());
		}
		catch (NumberFormatException e)
		{
			// Unparseable text becomes 0, so it fails the range check below and gets that message.
			port = 0;
		}
		if (port < 1024 || port > 65535)
		{
			Toast.makeText(this, "Port must be between 1024~65535", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Starts from the stored public and private entries. The typed address and port always
		// become the user entry.
		String publicAddr = computer.m_szAddress;
		String privateAddr = computer.m_szPrivateAddress;
		String userAddr = ipEdit.getText().toString();
		int publicPort = computer.m_nPort;
		int privatePort = computer.m_nPrivatePort;
		int userPort = Integer.parseInt(portEdit.getText().toString());

		if (publicAddr == null || publicAddr.length() == 0)
		{
			if (userAddr == null || userAddr.length() == 0)
			{
				publicAddr = privateAddr;
				publicPort = privatePort;
			}
			else
			{
				publicAddr = userAddr;
				publicPort = userPort;
			}
		}
		if (privateAddr == null || privateAddr.length() == 0)
		{
			if (userAddr == null || userAddr.length() == 0)
			{
				privateAddr = publicAddr;
				privatePort = publicPort;
			}
			else
			{
				privateAddr = userAddr;
				privatePort = userPort;
			}
		}

		// Only the nickname takes the edited name; the name field of the record is left as it was.
		computer.m_szNickName = nameEdit.getText().toString();
		computer.m_szPassword = securityEdit.getText().toString();
		computer.m_szAddress = publicAddr;
		computer.m_nPort = publicPort;
		computer.m_szPrivateAddress = privateAddr;
		computer.m_nPrivatePort = privatePort;
		computer.m_szUserAddress = userAddr;
		computer.m_nUserPort = userPort;

		Intent intent = new Intent();
		intent.putExtra("data", computer);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * An unparseable WoL port silently does nothing. A port from 0 to 65535 starts WakeupRunnable
	 * on a new thread, so the caller does not wait for it.
	 */
	static void sendWakeOnLan(ComputerActivity activity)
	{
		int port;
		try
		{
			port = Integer.parseInt(activity.wolPortEdit.getText().toString());
		}
		catch (NumberFormatException e)
		{
			return;
		}
		if (port >= 0 && port <= 65535)
			new Thread(new WakeupRunnable(activity, port)).start();
	}

	// address of the computer: main address, else the user-entered one, else the private one
	static String getTargetAddress(ComputerActivity activity)
	{
		String address = activity.computer.m_szAddress;
		if (address == null || address.length() == 0)
		{
			address = activity.computer.m_szUserAddress;
			if (address == null || address.length() == 0)
				address = activity.computer.m_szPrivateAddress;
		}
		// This may still be null or empty when all three addresses are blank.
		return address;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.computer);

		this.nameEdit = (EditText) findViewById(R.id.computer_name_edit);
		this.securityEdit = (EditText) findViewById(R.id.computer_security_code_edit);
		this.ipEdit = (EditText) findViewById(R.id.computer_ip_edit);
		this.portEdit = (EditText) findViewById(R.id.computer_port_edit);

		Button deleteButton = (Button) findViewById(R.id.btn_delete_computer);
		deleteButton.setOnClickListener(new ShowDialogClickListener(this));

		Button saveButton = (Button) findViewById(R.id.btn_save_computer);
		saveButton.setOnClickListener(new SaveComputerClickListener(this));

		this.wolPortEdit = (EditText) findViewById(R.id.wol_port_edit);
		Button wakeOnLanButton = (Button) findViewById(R.id.btn_wake_on_lan);
		wakeOnLanButton.setOnClickListener(new WakeOnLanClickListener(this));
		Intent intent = getIntent();
		this.computer = (ComputerData) intent.getParcelableExtra("data");
		Log.e("ComputerActivity", "Computer Name is " + computer.m_szName);
		if (computer.m_szNickName != null)
			this.nameEdit.setText(computer.m_szNickName);
		if (computer.m_szPassword != null)
			this.securityEdit.setText(computer.m_szPassword);
		String address = computer.m_szAddress;
		int port = computer.m_nPort;
		connectAuto = computer.m_nConnectAuto;
		lastConnectType = computer.m_nLastConnectType;
		if (computer.m_nConnectAuto != 1)
		{
			switch (computer.m_nLastConnectType)
			{
				case 1:
				case 2:
					address = computer.m_szUserAddress;
					port = computer.m_nUserPort;
					if (address == null || address.length() == 0)
					{
						address = computer.m_szPrivateAddress;
						if (address == null || address.length() == 0)
							address = computer.m_szAddress;
					}
					if (port <= 0)
					{
						if (computer.m_nPrivatePort > 0)
						{
							port = computer.m_nPrivatePort;
						}
						else
						{
							port = computer.m_nPort;
						}
					}
					break;
			}
		}
		if (address != null)
			this.ipEdit.setText(address);
		// A port that is still non-positive tries the user, private and main ports in that order.
		// If all of them are non-positive, the port field stays empty.
		if (port <= 0 && computer.m_nUserPort > 0)
			port = computer.m_nUserPort;
		else if (port <= 0 && computer.m_nPrivatePort > 0)
			port = computer.m_nPrivatePort;
		else if (port <= 0 && computer.m_nPort > 0)
			port = computer.m_nPort;
		if (port > 0)
			this.portEdit.setText(port + "");
		// Address and port can be edited only for connect type 2; other types show them read-only.
		setEditable(ipEdit, computer.m_nConnectType == 2);
		setEditable(portEdit, computer.m_nConnectType == 2);
		// A stored WoL port of 0 is replaced in the record itself, so save() also returns the
		// default.
		if (computer.m_nWolPort == 0)
			computer.m_nWolPort = defaultWolPort;
		wolPortEdit.setText(computer.m_nWolPort + "");
	}

	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
			// Only id 0 builds a dialog; any other id returns null.
			case 0:
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.app_name)
						.setMessage(R.string.want_to_delete_this_computer)
						.setPositiveButton(android.R.string.ok, new DeleteDialogListener(this))
						.setNegativeButton(android.R.string.cancel,
								new ComputerDialogListener(this)).create();
		}

		return dialog;
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, R.string.save).setIcon(android.R.drawable.ic_menu_save);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == 0)
			save();
		return true;
	}

	/**
	 * Turning off both focus flags stops the field from taking input while its text stays visible.
	 */
	private static void setEditable(EditText et, boolean editable)
	{
		et.setFocusable(editable);
		et.setFocusableInTouchMode(editable);
	}
}
