/*
 * Lets the user enter hub credentials, log in through StreamerService, change the password and
 * keep these settings in default preferences. onResume loads the saved values, hands the handler
 * to the service and binds to it, and onPause undoes both, so the two must stay balanced. Outcomes
 * arrive through the LoginMessageHandler and listeners, which call the static helpers here. Those
 * helpers save and finish, show the change-password dialog, report failures or apply a new
 * password. Dialog ids 0 to 2 are built on demand by onCreateDialog.
 */
package com.ralbera.AVStreamer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.ralbera.AVStreamer.info.HubConnectionData;

public class LoginActivity extends Activity
{
	static final String TAG = LoginActivity.class.getSimpleName();
	EditText userIdEdit;
	EditText passwordEdit;
	CheckBox useHubCheck;
	/**
	 * Created once with the activity, so bindService and unbindService always receive the same
	 * object.
	 */
	private ServiceConnection connection = new LoginServiceConnection(this);
	private Handler handler;
	/**
	 * Read when the text of dialog 1 is built or refreshed, so it must be set before that dialog
	 * is shown.
	 */
	int errorCode;
	Dialog changePasswordDialog;
	/**
	 * The value applyNewPassword stores and puts into the password field.
	 */
	String newPassword;

	/**
	 * Maps error codes to string resources. Codes outside 1 to 7, including 0, give an empty
	 * string, so dialog 1 then shows just "Error:".
	 */
	final String getErrorMessage(int errorcode)
	{
		String errorstr = "";
		switch (errorcode)
		{
			case 4:
				errorstr = getResources().getString(R.string.server_found);
				break;
			case 5:
				errorstr = getResources().getString(R.string.server_not_found);
				break;
			case 6:
				errorstr = getResources().getString(R.string.server_already_exist);
				break;
			case 1:
				errorstr = getResources().getString(R.string.user_not_found);
				break;
			case 3:
				errorstr = getResources().getString(R.string.user_password_not_match);
				break;
			case 2:
				errorstr = getResources().getString(R.string.user_already_exist);
				break;
			case 7:
				errorstr = getResources().getString(R.string.not_connected);
				break;
		}
		return errorstr;
	}

	/**
	 * Wi-Fi is checked first, and the mobile network only if Wi-Fi is not connected. A connected
	 * network must also pass StreamerService.checkInternet before the credentials are sent.
	 * Otherwise dialog 2 is shown and nothing is sent.
	 */
	final void login()
	{
		boolean connected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null && info.isConnected())
			connected = true;
		else
			info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info != null && info.isConnected())
			connected = true;
		if (connected)
			connected = StreamerService.checkInternet();
		if (!connected)
			showDialog(2);
		if (connected)
		{
			String userId = this.userIdEdit.getText().toString();
			String password = this.passwordEdit.getText().toString();
			HubConnectionData connectionData = new HubConnectionData(userId, password);
			StreamerService.loginToHub(connectionData);
		}
	}

	static void showChangePasswordDialog(LoginActivity activity)
	{
		activity.changePasswordDialog.show();
	}

	static void notifyChangePasswordFailed(LoginActivity activity, int errorCode)
	{
		Log.e(TAG, "notiChangePasswordFailed");
		Toast.makeText(activity, activity.getErrorMessage(errorCode), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Stores the id, password and hub flag, then returns "Refresh" true with RESULT_OK and
	 * finishes.
	 */
	static void saveLoginAndFinish(LoginActivity activity)
	{
		String userId = activity.userIdEdit.getText().toString();
		String password = activity.passwordEdit.getText().toString();
		boolean useHub = activity.useHubCheck.isChecked();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		editor.putString("UserID", userId);
		editor.putString("UserPassword", password);
		editor.putBoolean("UseHUBServer", useHub);
		editor.commit();
		Intent intent = new Intent();
		intent.putExtra("Refresh", true);
		activity.setResult(RESULT_OK, intent);
		activity.finish();
	}

	/**
	 * Writes only the password key and copies it into the field, so a later saveLoginAndFinish
	 * stores the new value too.
	 */
	static void applyNewPassword(LoginActivity activity)
	{
		String newPassword = activity.newPassword;
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		editor.putString("UserPassword", newPassword);
		editor.commit();
		activity.passwordEdit.setText(newPassword);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		this.userIdEdit = ((EditText) findViewById(R.id.et_userid));
		this.passwordEdit = ((EditText) findViewById(R.id.et_userpassword));
		this.passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(this));

		this.useHubCheck = ((CheckBox) findViewById(R.id.cb_usehub));
		this.useHubCheck.setOnCheckedChangeListener(new HubServerCheckListener(this));

		Button saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(new LoginClickListener(this));
		Button changePasswordButton = (Button) findViewById(R.id.btn_change_password);
		changePasswordButton.setOnClickListener(new ShowChangePasswordListener(this));

		// The handler must exist before onResume passes it to the service.
		handler = new LoginMessageHandler(this);
		{
			// The change-password dialog is built once and reused. Its view goes to both the
			// confirm listener and the dismiss listener, so they work on the same input fields.
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_password,
					null);
			this.changePasswordDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.change_password)
					.setView(view)
					.setPositiveButton(R.string.change, new ChangePasswordClickListener(this, view))
					.setNegativeButton(android.R.string.cancel, new NoOpDialogListenerFour(this))
					.create();
			changePasswordDialog.setOnDismissListener(new PasswordDialogDismissListener(this,
					view));
		}
	}

	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
			case 0:
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.hub_connect_failed)
						.setPositiveButton(android.R.string.ok, new NoOpDialogListenerOne(this))
						.create();
				break;
			case 1:
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.hub_connect_failed)
						.setMessage("Error:" + getErrorMessage(errorCode))
						.setPositiveButton(android.R.string.ok, new NoOpDialogListenerTwo(this))
						.create();
				break;
			case 2:
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.unable_to_connect)
						.setMessage(R.string.unable_to_connect_msg)
						.setPositiveButton(android.R.string.ok, new NoOpDialogListenerThree(this))
						.create();
				break;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, R.string.save);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == 0)
			login();
		return true;
	}

	/**
	 * Undoes exactly what onResume set up: the service handler is cleared and the binding is
	 * released.
	 */
	protected void onPause()
	{
		super.onPause();
		StreamerService.setHandler(null);
		unbindService(connection);
	}

	/**
	 * Activity keeps each dialog by id, so onCreateDialog runs only once per id. The message for
	 * id 1 is reset here on every showing so it matches the current errorCode.
	 */
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
	{
		switch (id)
		{
			case 1:
				((AlertDialog) dialog).setMessage("Error:" + getErrorMessage(errorCode));
		}
	}

	protected void onResume()
	{
		super.onResume();
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
		String userId = preference.getString("UserID", "");
		String password = preference.getString("UserPassword", "");
		userIdEdit.setText(userId);
		userIdEdit.selectAll();
		passwordEdit.setText(password);
		// Hub use defaults to checked when nothing has been saved.
		boolean useHub = preference.getBoolean("UseHUBServer", true);
		useHubCheck.setChecked(useHub);
		StreamerService.setHandler(handler);
		Intent intent = new Intent(this, StreamerService.class);
		// BIND_AUTO_CREATE creates the service if needed. Binding on every resume pairs with the
		// unbind in onPause.
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
}
