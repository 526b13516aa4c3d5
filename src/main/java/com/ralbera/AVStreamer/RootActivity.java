package com.ralbera.AVStreamer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.vending.licensing.LicenseChecker;
import com.ralbera.AVStreamer.info.ComputerData;
import com.ralbera.AVStreamer.info.HubConnectionData;
import com.ralbera.AVStreamer.keyboard.KeyDef;
import com.ralbera.AVStreamer.keyboard.KeyboardData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the computer list in three sections (manually added, remote network, local
 * network), discovery, the settings side panel and the connection to a selected computer.
 * Dialog ids: 1 security code, 2 3G notice, 3 mode alert, 4 3G blocked, 5 connection count,
 * 6 and 7 update alerts.
 */
public class RootActivity extends Activity {
	static final String logTag = RootActivity.class.getSimpleName();
	static String selectedServerName;

	Handler uiHandler;
	ViewGroup rootLayout;
	PopupOverlayClearer overlayView;
	PopupLayout sidePanel;
	View touchBlocker;
	View welcomeView;
	ConnectView connectView;
	ListView serverListView;
	ComputerData selectedComputer;
	boolean useHubServer;
	boolean securityCodeAnswered;

	private ComputerDao dao;
	// [0] manually added (connect type 2), [1] remote network (0), [2] local network (1).
	private List[] sections = { new ArrayList(), new ArrayList(), new ArrayList() };
	private ComputerListAdapter adapter;
	private ServiceConnectionListener connection = new ServiceConnectionListener(this);

	/**
	 * Writes the default keyboards Default and Mouse when they are missing; existing files are
	 * never overwritten. Touches no views, so it runs on any thread.
	 */
	static void initKeyboardFolder(Context context) {
		File folder = new File(context.getFilesDir(), "defaultkeyboards");
		folder.mkdirs();
		// Type 3 keys are presets: 0 the dismiss key, 1 and 2 the mouse buttons, 5 the arrows.
		writeKeyboard(new File(folder, "Default"), new KeyDef[] { presetKey('\0', 0, 0, 60, 60),
				presetKey('\u0005', 80, 0, 180, 120) });
		writeKeyboard(new File(folder, "Mouse"), new KeyDef[] { presetKey('\u0001', 0, 200, 72, 84),
				presetKey('\u0002', 100, 200, 72, 84) });
	}

	private static KeyDef presetKey(char code, float x, float y, float width, float height) {
		KeyDef key = new KeyDef();
		key.type = 3;
		key.keyCode = code;
		key.x = x;
		key.y = y;
		key.width = width;
		key.height = height;
		key.sizeIndex = 2;
		return key;
	}

	private static void writeKeyboard(File file, KeyDef[] keys) {
		if (file.exists())
			return;
		KeyboardData keyboard = new KeyboardData();
		keyboard.alpha = 0.8f;
		keyboard.keyCount = keys.length;
		keyboard.columnCount = 1;
		for (int i = 0; i < keys.length; i++)
			keyboard.addKey(keys[i]);
		ByteBuffer buffer = ByteBuffer.allocate(4096);
		keyboard.writeTo(buffer);
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(buffer.array());
			out.close();
		} catch (IOException e) {
			Log.e(logTag, "initKeyboardFolder: " + e.getMessage());
		}
	}

	/**
	 * True when the mobile network is connected or connecting.
	 */
	boolean isMobileNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * Wi-Fi or mobile must be connected, and then the service must reach the Internet. Runs the
	 * network check, so it is called off the UI thread.
	 */
	boolean checkInternetConnection() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean connected = (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
		return connected && StreamerService.checkInternet();
	}

	void showOfflineMessage(final boolean offline) {
		final View offlineView = findViewById(R.id.offline_msg);
		offlineView.post(new Runnable() {
			public void run() {
				offlineView.setVisibility(offline ? View.VISIBLE : View.GONE);
			}
		});
	}

	private void runConnectionCheck() {
		new Thread(new ConnectionCheckRunnable(this)).start();
	}

	/**
	 * Reloads the saved computers into the three sections and redraws the list.
	 */
	private void reloadList() {
		int count = adapter.getCount();
		dao.loadComputers();
		for (int i = 0; i < sections.length; i++)
			sections[i].clear();
		List computers = dao.getComputers();
		for (int i = 0; i < computers.size(); i++) {
			ComputerData data = (ComputerData) computers.get(i);
			sections[(data.m_nConnectType + 1) % 3].add(data);
		}
		if (count != adapter.getCount())
			adapter.notifyDataSetChanged();
		else
			uiHandler.post(new RefreshListRunnable(this));
	}

	void onComputerSelected() {
		if (connectView == null) {
			connectView = new ConnectView(this);
			rootLayout.addView(connectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		connectView.setMessage(selectedComputer.m_szNickName);
	}

	void checkConnection(ComputerData data) {
		new Thread(new ConnectToServerRunnable(this, data)).start();
	}

	void closeApp() {
		finish();
	}

	void showSidePanel() {
		if (sidePanel == null) {
			sidePanel = new OverlayClearer(this, this);
			sidePanel.hideComputerItem();
			touchBlocker = new View(this);
			touchBlocker.setOnClickListener(new OverlayClickListener(this));
		}
		// Still attached while its fade-out runs.
		if (sidePanel.getParent() != null)
			return;
		rootLayout.addView(touchBlocker, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		sidePanel.show(rootLayout, null);
	}

	/**
	 * A button of the security-code dialog has answered, so its dismissal must not answer again.
	 */
	void onPasswordAlertClicked() {
		securityCodeAnswered = true;
	}

	void removeOverlayReference() {
		overlayView = null;
	}

	void removeWelcomeReference() {
		welcomeView = null;
	}

	/**
	 * Opens the keyboard editor over the root screen; a null name starts a new keyboard.
	 */
	public void showOverlay(String keyboardName) {
		if (overlayView == null)
			overlayView = new PopupOverlayClearer(this, this);
		uiHandler.post(new AddScreenTask(this, keyboardName));
	}

	void showMode2SecurityAlert(ComputerData data) {
		new AlertDialog.Builder(this).setTitle(data.m_szNickName).setMessage(R.string.security_mode_alert)
				.setPositiveButton(android.R.string.ok, new NoOpRootClickListener(this)).show();
	}

	void showModeAlert() {
		showDialog(3);
	}

	void showHubServerResponse(HubConnectionData data) {
		Toast.makeText(this, getString(R.string.hub_connected) + " " + data.m_szHubUserId, Toast.LENGTH_SHORT).show();
	}

	void openScreen(ComputerData data) {
		dao.updateLastConnect(data);
		if (connectView != null) {
			rootLayout.removeView(connectView);
			connectView = null;
		}
		startActivity(new Intent(this, ScreenActivity.class));
	}

	void handleStatusMessage(int status, String text) {
		Log.i(logTag, "status " + status + ": " + text);
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A computer found by discovery is stored by name, MAC and connect type, then listed.
	 */
	void addFoundComputer(ComputerData data) {
		dao.updateAddress(data);
		reloadList();
	}

	void showRefreshView() {
		findViewById(R.id.root_progress).setVisibility(View.VISIBLE);
	}

	void hideRefreshView() {
		findViewById(R.id.root_progress).setVisibility(View.INVISIBLE);
	}

	/**
	 * Closes the innermost layer first: keyboard editor, side panel, then a connect in progress.
	 */
	@Override
	public void onBackPressed() {
		if (overlayView != null) {
			if (!overlayView.dismissPopup())
				overlayView.onKeyboardClosed();
		} else if (sidePanel != null && sidePanel.isPopupShown()) {
			if (!sidePanel.goBack())
				sidePanel.hide();
		} else if (connectView != null) {
			ConnectView.cancelConnect();
			rootLayout.removeView(connectView);
			connectView = null;
		} else {
			closeApp();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.root);
		uiHandler = new RootHandler(this);
		rootLayout = (ViewGroup) findViewById(R.id.root_layout);
		welcomeView = findViewById(R.id.welcome);
		welcomeView.setOnClickListener(new RemoveViewClickListener(this));
		findViewById(R.id.btn_login).setOnClickListener(new LoginLaunchListener(this));
		findViewById(R.id.btn_add_computer).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(RootActivity.this, AddComputerActivity.class), 1);
			}
		});
		findViewById(R.id.btn_settings).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showSidePanel();
			}
		});
		dao = new ComputerDao(this);
		adapter = new ComputerListAdapter(this, sections);
		serverListView = (ListView) findViewById(R.id.server_list);
		serverListView.setAdapter(adapter);
		serverListView.setOnItemClickListener(new ComputerSelectListener(this));
		reloadList();
		new LicenseChecker(this).checkAccess(new LicenseCallback(this));
		StreamerService.setCellNetwork(isMobileNetworkConnected());
		StreamerService.initSetting(getFilesDir().getAbsolutePath());
		new Thread(new HubNetworkCheckTask(this)).start();
		new Thread(new BroadcastCheckTask(this)).start();
		new Thread(new RootStartTask(this)).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StreamerService.setHandler(uiHandler);
		bindService(new Intent(this, StreamerService.class), connection, Context.BIND_AUTO_CREATE);
		runConnectionCheck();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// After five sessions the connection-count prompt is shown once; its buttons set the
		// count past it (6) or start it again (0).
		if (prefs.getInt("NormalConnectionCount", 0) == 5)
			uiHandler.post(new ShowDialogRunnable(this));
		if (isMobileNetworkConnected() && prefs.getBoolean("Show3GAlert", true))
			showDialog(2);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StreamerService.setHandler(null);
		unbindService(connection);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dao.close();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK || data == null)
			return;
		if (requestCode == 2) {
			if (data.getBooleanExtra("Refresh", false))
				runConnectionCheck();
			return;
		}
		ComputerData computer = (ComputerData) data.getParcelableExtra("data");
		if (requestCode == 1) {
			dao.saveComputer(computer);
		} else if (data.getBooleanExtra("delete", false)) {
			dao.deleteByIndex(computer.m_nIndex);
			StreamerService.deleteServer(computer.m_szAddress);
		} else {
			dao.updateSettings(computer);
		}
		reloadList();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Each showing of the security-code dialog answers once.
		if (id == 1)
			securityCodeAnswered = false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1: {
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_security_code, null);
			dialog = new AlertDialog.Builder(this).setTitle(R.string.security_code).setView(dialogView)
					.setPositiveButton(android.R.string.ok, new PasswordAcceptListener(this, dialogView))
					.setNegativeButton(android.R.string.cancel, new PasswordRejectListener(this, dialogView))
					.create();
			dialog.setOnDismissListener(new PasswordDismissListener(this, dialogView));
			break;
		}
		case 2:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.notice).setMessage(R.string.cell_network_alert)
					.setPositiveButton(android.R.string.ok, new NoOpClickListener(this))
					.setNegativeButton(R.string.dont_show_again, new Disable3GAlertListener(this)).create();
			break;
		case 3:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.notice).setMessage(R.string.mode_alert)
					.setPositiveButton(android.R.string.ok, new CloseRootClickListener(this))
					.setOnCancelListener(new CloseRootCancelListener(this)).create();
			break;
		case 4:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.notice).setMessage(R.string.reconnect_block_msg)
					.setPositiveButton(R.string.settings, new RootActionListener(this))
					.setNegativeButton(android.R.string.cancel, new NoOpPanelClickListener(this)).create();
			break;
		case 5:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.connection_count_msg)
					.setPositiveButton(R.string.dont_show_again, new ConnectionCountDialogListener(this))
					.setNegativeButton(R.string.later, new ResetConnectionCountListener(this)).create();
			break;
		case 6:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.update_alert)
					.setPositiveButton(android.R.string.yes, new UpdateAlertPositiveListener(this))
					.setNegativeButton(android.R.string.no, new UpdateAlertNegativeListener(this))
					.setOnCancelListener(new UpdateAlertCancelListener(this)).create();
			break;
		case 7:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.update_alert_required)
					.setPositiveButton(android.R.string.yes, new UpdateAlertAltPositiveListener(this))
					.setNegativeButton(android.R.string.no, new UpdateAlertAltNegativeListener(this))
					.setOnCancelListener(new UpdateAlertAltCancelListener(this)).create();
			break;
		}
		return dialog;
	}
}
