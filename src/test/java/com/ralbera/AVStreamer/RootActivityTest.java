package com.ralbera.AVStreamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;

import com.ralbera.AVStreamer.info.ComputerData;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {
	/**
	 * JUnit makes a new instance per test, so each test gets its own driver.
	 */
	final AppDriver app = new AppDriver();

	@After
	public void clearProperties() {
		System.clearProperty("avstreamer.offline");
		System.clearProperty("avstreamer.pc0.code");
	}

	/**
	 * Wi-Fi is set before launch so the root screen starts without the mobile-data notice.
	 */
	private RootActivity launchOnWifi() {
		app.useWifi();
		return (RootActivity) app.launch();
	}

	/**
	 * Reads the database afresh on each call and closes the DAO before scanning its loaded list;
	 * returns the first computer with that nickname, or null when there is none.
	 */
	private ComputerData stored(String nickname) {
		ComputerDao dao = new ComputerDao(app.top());
		dao.loadComputers();
		dao.close();
		for (Object data : dao.getComputers())
			if (((ComputerData) data).m_szNickName.equals(nickname))
				return (ComputerData) data;
		return null;
	}

	/**
	 * Connect type 2 is the value the add-computer test finds on a computer added by hand, so this
	 * stands for one saved from the Add screen.
	 */
	private static void saveManually(String name) {
		ComputerData data = new ComputerData();
		data.m_szName = data.m_szNickName = name;
		data.m_szAddress = "127.0.0.9";
		data.m_nConnectType = 2;
		ComputerDao dao = new ComputerDao(RuntimeEnvironment.getApplication());
		dao.saveComputer(data);
		dao.close();
	}

	/**
	 * Sends straight to the activity's handler; callers must settle before the message has any
	 * effect.
	 */
	private static void post(RootActivity root, int what, int arg1, Object obj) {
		root.uiHandler.sendMessage(Message.obtain(null, what, arg1, 0, obj));
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app.top());
	}

	@Test
	public void launcherShowsTheComputerListAndTheLicenceRefusalFinishesIt() {
		Activity root = app.launch();
		assertTrue(root instanceof RootActivity);
		assertTrue(root.findViewById(R.id.server_list).isShown());
		assertEquals(root.getString(R.string.auth_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(root.isFinishing());
	}

	@Test
	public void discoveryListsAndStoresTheFoundComputer() {
		launchOnWifi();
		String screen = app.screen();
		// The heading line directly followed by this row shows PC1 as the first entry under Local
		// Network; discovery stores it with connect type 1.
		assertTrue(screen, screen.contains("\"Local Network\"\n  TextView #server_name \"PC1\""));
		assertFalse(app.top().findViewById(R.id.offline_msg).isShown());
		assertEquals(1, stored("PC1").m_nConnectType);
	}

	@Test
	public void offlineShowsTheMessageAndStillFindsBroadcastComputers() {
		System.setProperty("avstreamer.offline", "true");
		launchOnWifi();
		assertTrue(app.top().findViewById(R.id.offline_msg).isShown());
		assertTrue(app.screen().contains("\"PC1\""));
	}

	@Test
	public void hubLoginSplitsTheListIntoItsThreeSections() {
		app.useWifi();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("UserID", "alice").putString("UserPassword", "secret").commit();
		saveManually("Desk");
		app.launch();
		String screen = app.screen();
		// indexOf gives -1 for a missing heading, which the 0 < manual check rejects.
		int manual = screen.indexOf("Added Manually"), remote = screen.indexOf("Remote Network"),
				local = screen.indexOf("Local Network");
		// PC1 appears twice, first under Remote Network from the hub and then under Local Network
		// from discovery, so the last occurrence must come after the Local heading.
		assertTrue(screen, 0 < manual && manual < screen.indexOf("Desk") && screen.indexOf("Desk") < remote
				&& remote < screen.indexOf("PC1") && screen.indexOf("PC1") < local
				&& local < screen.lastIndexOf("PC1"));
	}

	@Test
	public void addComputerChecksItsFieldsThenListsItAsManuallyAdded() {
		launchOnWifi();
		app.click("Add");
		app.click("btn_save");
		assertEquals("Computer Name is required", ShadowToast.getTextOfLatestToast());
		app.type("add_name", "Desk");
		app.click("btn_save");
		assertEquals("IP Address is required.", ShadowToast.getTextOfLatestToast());
		app.type("add_ip", "127.0.0.1");
		app.click("btn_save");
		assertEquals("Port is required.", ShadowToast.getTextOfLatestToast());
		app.type("add_port", "8.5");
		app.click("btn_save");
		assertEquals("Port must be integer.", ShadowToast.getTextOfLatestToast());
		app.type("add_port", "99999999999");
		app.click("btn_save");
		assertEquals("Port must be integer.", ShadowToast.getTextOfLatestToast());
		app.type("add_port", "80");
		app.click("btn_save");
		assertEquals("Port must be between 1024 ~ 65535", ShadowToast.getTextOfLatestToast());
		app.type("add_port", "8300");
		app.click("btn_save");
		assertTrue(app.top() instanceof RootActivity);
		assertTrue(app.screen().contains("\"Added Manually\"\n  TextView #server_name \"Desk\""));
		assertEquals(2, stored("Desk").m_nConnectType);
	}

	@Test
	public void clearingSavedMacAddressesKeepsOtherSettingsAndCloses() {
		launchOnWifi();
		prefs().edit().putString("mac", "01-23-45-67-89-ab").putString("UserID", "alice").commit();
		app.click("Add");
		app.click("btn_delete_remove_list");
		assertTrue(app.top() instanceof RootActivity);
		assertFalse(prefs().contains("mac"));
		assertEquals("alice", prefs().getString("UserID", null));
	}

	@Test
	public void editStoresTheNewSettingsAndTheListShowsThem() {
		launchOnWifi();
		app.click("Edit");
		app.type("computer_name_edit", "");
		app.click("btn_save_computer");
		assertEquals("Computer Name is required.", ShadowToast.getTextOfLatestToast());
		app.type("computer_name_edit", "Office");
		app.type("computer_port_edit", "80");
		app.click("btn_save_computer");
		assertEquals("Port must be between 1024~65535", ShadowToast.getTextOfLatestToast());
		app.type("computer_port_edit", "99999999999");
		app.click("btn_save_computer");
		assertEquals("Port must be between 1024~65535", ShadowToast.getTextOfLatestToast());
		app.type("computer_port_edit", "8200");
		app.type("computer_security_code_edit", "1234");
		app.click("btn_save_computer");
		assertTrue(app.screen().contains("#server_name \"Office\""));
		assertEquals("1234", stored("Office").m_szPassword);
	}

	@Test
	public void editShowsTheAutomaticConnectAddressWithItsOwnPort() {
		ComputerData data = new ComputerData();
		data.m_szName = data.m_szNickName = "Desk";
		data.m_szAddress = "127.0.0.9";
		data.m_nPort = 8200;
		data.m_szUserAddress = "10.0.0.9";
		data.m_nUserPort = 8300;
		// With automatic connect on, the edit screen must show m_szAddress and m_nPort, not the
		// user address and port also stored.
		data.m_nConnectType = 2;
		data.m_nConnectAuto = 1;
		ComputerDao dao = new ComputerDao(RuntimeEnvironment.getApplication());
		dao.saveComputer(data);
		dao.close();
		launchOnWifi();
		app.click("Edit");
		assertTrue(app.screen(), app.screen().contains("#computer_ip_edit \"127.0.0.9\""));
		assertTrue(app.screen(), app.screen().contains("#computer_port_edit \"8200\""));
	}

	@Test
	public void deleteAsksThenRemovesTheComputerFromListAndDatabase() {
		saveManually("Desk");
		launchOnWifi();
		app.click("Edit");
		app.click("btn_delete_computer");
		app.click("OK");
		assertTrue(app.top() instanceof RootActivity);
		assertFalse(app.screen().contains("Desk"));
		assertNull(stored("Desk"));
		assertTrue(ShadowStreamerService.sent.contains("deleteServer 127.0.0.9"));
	}

	@Test
	public void wakeOnLanSendsTheMagicPacketToTheWolPort() throws Exception {
		launchOnWifi();
		// Port 0 binds a free port, and the 5 s timeout makes receive fail instead of hanging if
		// no packet comes.
		try (DatagramSocket socket = new DatagramSocket(0)) {
			socket.setSoTimeout(5000);
			app.click("Edit");
			// With the port cleared, the button sends nothing useful and the edit screen stays
			// open.
			app.type("wol_port_edit", "");
			app.click("btn_wake_on_lan");
			assertTrue(app.top() instanceof ComputerActivity);
			app.type("wol_port_edit", String.valueOf(socket.getLocalPort()));
			app.click("btn_wake_on_lan");
			DatagramPacket packet = new DatagramPacket(new byte[200], 200);
			socket.receive(packet);
			// A magic packet is six 0xFF bytes followed by the target MAC sixteen times, 6 + 16 *
			// 6 = 102 bytes; index 5 is the last 0xFF and index 101 the last byte of the final MAC
			// copy.
			assertEquals(102, packet.getLength());
			assertEquals((byte) 0xFF, packet.getData()[5]);
			assertEquals((byte) 0x01, packet.getData()[101]);
		}
	}

	@Test
	public void onMobileDataWithout3GTheConnectIsRefusedAndSettingsOpenTheSidePanel() {
		// Without useWifi the launch shows the mobile-data notice, dismissed with OK; connecting
		// then gives a refusal dialog whose Settings button opens the side panel on the same
		// activity.
		app.launch();
		app.click("OK");
		app.click("PC1");
		assertNotNull(app.dialog());
		app.click("Settings");
		assertTrue(app.top().findViewById(R.id.check_use_cell_network).isShown());
		assertTrue(app.top() instanceof RootActivity);
	}

	@Test
	public void connectAsksTheSecurityCodeThenOpensTheSessionAndStoresTheDate() {
		// Makes the first discovered computer require this code.
		System.setProperty("avstreamer.pc0.code", "1234");
		launchOnWifi();
		app.click("PC1");
		assertEquals("PC1", RootActivity.selectedServerName);
		app.type("computer_security", "9999");
		// A wrong code brings the dialog back, so two answers are sent in all; only the right one
		// opens the session and stores a last connect date.
		app.click("OK");
		assertNotNull(app.dialog());
		app.type("computer_security", "1234");
		app.click("OK");
		assertTrue(app.top() instanceof ScreenActivity);
		List<String> answers = ShadowStreamerService.sent;
		assertEquals(2, answers.stream().filter(s -> s.startsWith("clickedPasswordAlert")).count());
		assertTrue(stored("PC1").m_nLastConnectDate > 0);
	}

	@Test
	public void backCancelsAConnectInProgress() {
		System.setProperty("avstreamer.pc0.code", "1234");
		launchOnWifi();
		app.click("PC1");
		// Cancelling the code dialog leaves the connecting message up; back then removes it and
		// sends cancelConnect.
		app.click("Cancel");
		assertNotNull(app.top().findViewById(R.id.connect_msg));
		app.back();
		assertNull(app.top().findViewById(R.id.connect_msg));
		assertTrue(ShadowStreamerService.sent.contains("cancelConnect"));
	}

	@Test
	public void sidePanelOpensAndClosesRepeatedlyAndStoresItsOptions() {
		launchOnWifi();
		// Opened and closed twice to show the panel can be reopened; after back its views are gone
		// from the hierarchy.
		for (int i = 0; i < 2; i++) {
			app.click("Settings");
			assertFalse(app.top().findViewById(R.id.config_computer).isShown());
			app.back();
			assertNull(app.top().findViewById(R.id.check_use_cell_network));
		}
		app.click("Settings");
		// Each checkbox writes its preference at once: Allow3G on, DisplayHint off.
		app.click("check_use_cell_network");
		app.click("check_display_hint");
		assertTrue(prefs().getBoolean("Allow3G", false));
		assertFalse(prefs().getBoolean("DisplayHint", true));
		app.click("config_customkeyboard");
		assertTrue(app.top().findViewById(R.id.custom_keyboard_list).isShown());
	}

	@Test
	public void engineMessagesShowTheirDialogsAndRepliesGoBack() {
		RootActivity root = launchOnWifi();
		// Each engine message is posted and run by settle; the test expects a dialog for 16
		// answered true with OK and one for 17 answered false with Cancel, a toast with the text
		// of message 8, and the security and mode alerts for messages 0 and 3.
		post(root, 16, 0, null);
		app.settle();
		app.click("OK");
		post(root, 17, 0, null);
		app.settle();
		app.click("Cancel");
		assertTrue(ShadowStreamerService.sent.containsAll(List.of("responseUpdateAlert true", "responseUpdateAlert false")));
		post(root, 8, 3, "Hub busy");
		app.settle();
		assertEquals("Hub busy", ShadowToast.getTextOfLatestToast());
		post(root, 0, 0, stored("PC1"));
		app.settle();
		assertTrue(app.screen().contains(root.getString(R.string.security_mode_alert)));
		app.click("OK");
		post(root, 3, 0, null);
		app.settle();
		assertTrue(app.screen().contains(root.getString(R.string.mode_alert)));
	}

	@Test
	public void theFifthSessionAsksOnceAndTheMobileNoticeCanBeTurnedOff() {
		// A stored count of 5 makes the launch ask once; Later resets the count to 0, and the
		// mobile-data notice shown next is turned off with "Don't show again".
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("NormalConnectionCount", 5).commit();
		app.launch();
		assertTrue(app.screen().contains(app.top().getString(R.string.connection_count_msg)));
		app.click("Later");
		assertEquals(0, prefs().getInt("NormalConnectionCount", -1));
		app.click("Don't show again");
		assertFalse(prefs().getBoolean("Show3GAlert", true));
	}
}
